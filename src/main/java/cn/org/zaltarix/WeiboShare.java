/*
 * Uploads the status and image file through the shared Weibo instance and counts any answer
 * without the text "error_code" as success; a WeiboException from upload goes to the caller.
 */
package cn.org.zaltarix;

import android.app.Activity;

import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

/**
 * Posts a status with a picture to Sina Weibo under the given access token.
 */
public class WeiboShare {

	public boolean share2weibo(Activity act, String token, String secret, String content,
			String pngFile) throws WeiboException {
		String rlt = Weibo.getInstance().upload(new AccessToken(token, secret), content, pngFile);
		return !rlt.contains("error_code");
	}
}
