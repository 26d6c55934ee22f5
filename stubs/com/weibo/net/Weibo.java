/*
 * Stand-in for the Weibo SDK's com.weibo.net.Weibo (the SDK, a sign-in and posting service, is
 * not to be had here). Plain, with no network: a sign-in completes at once with a new token, and
 * a post is kept in memory. A post is refused without an access token, and answered with an
 * error when its picture can't be read.
 */
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class Weibo {
	private static final Weibo instance = new Weibo();
	private AccessToken accessToken;
	private final List<String> posts = new ArrayList<String>();

	public static Weibo getInstance() {
		return instance;
	}

	/**
	 * Calls onComplete at once with random strings; the SDK's authorize shows a sign-in dialog and
	 * calls back only after the user signs in.
	 */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("access_secret", UUID.randomUUID().toString());
		listener.onComplete(values);
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	/** Posts a status with a picture; answers the service's JSON. */
	public synchronized String upload(AccessToken token, String status, String picPath)
			throws WeiboException {
		if (token == null || token.getToken() == null)
			throw new WeiboException("no access token");
		File pic = new File(picPath);
		if (!pic.isFile() || !pic.canRead())
			return "{\"error_code\":20006,\"error\":" + JSONObject.quote("can't read " + picPath) + "}";
		posts.add(status);
		return "{\"id\":" + posts.size() + ",\"text\":" + JSONObject.quote(status) + "}";
	}
}
