/*
 * Stand-in for the Weibo SDK's com.weibo.net.AccessToken (the SDK, a sign-in and posting
 * service, is not to be had here): the token and secret that a sign-in gives.
 */
package com.weibo.net;

public class AccessToken {
	private final String token;
	private final String secret;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
