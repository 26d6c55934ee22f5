/*
 * Stand-in for the Weibo SDK's com.weibo.net.WeiboException (the SDK, a sign-in and posting
 * service, is not to be had here): a call to the service that failed.
 */
package com.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
