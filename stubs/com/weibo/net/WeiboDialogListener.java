/*
 * Stand-in for the Weibo SDK's com.weibo.net.WeiboDialogListener (the SDK, a sign-in and posting
 * service, is not to be had here): told when a sign-in completes.
 */
package com.weibo.net;

import android.os.Bundle;

/**
 * Only onComplete here; the SDK's listener also reports errors and cancel.
 */
public interface WeiboDialogListener {
	void onComplete(Bundle values);
}
