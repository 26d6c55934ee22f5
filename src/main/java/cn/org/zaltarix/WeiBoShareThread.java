/*
 * For type 1, waits on a background thread until BJTrafficIndexActivity.bSinaOk is set, checking
 * once a second. It then posts the text and image through WeiboShare with the Weibo singleton's
 * access token, shows a success or failure toast on the UI thread, and clears the flag. Other
 * types do nothing. mType, mContent and mPngFile are static, so a newer instance overwrites what
 * an older, still-waiting thread will send.
 */
package cn.org.zaltarix;

import android.app.Activity;
import android.widget.Toast;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

public class WeiBoShareThread extends Thread {

	public static int mType;
	public static String mContent;
	public static String mPngFile;
	public Activity mAct;

	public WeiBoShareThread(Activity act, int type, String content,
			String pngFile) {
		mType = type;
		mContent = content;
		mPngFile = pngFile;
		mAct = act;
	}

	@Override
	public void run() {
		boolean bSendOK = true;
		if (mType == 1) {	// share to weibo
			// The loop ends after exactly one attempt, and the flag is cleared even when
			// share2weibo throws.
			while (bSendOK) {

				if (BJTrafficIndexActivity.bSinaOk) {
					try {
						WeiboShare ws = new WeiboShare();
						Weibo weibo = Weibo.getInstance();
						boolean bSuc = ws.share2weibo(mAct, weibo
								.getAccessToken().getToken(), weibo
								.getAccessToken().getSecret(), mContent,
								mPngFile);						
						mAct.runOnUiThread(new Runnable() {
							public void run() {
								if (bSuc)
									Toast.makeText(mAct.getApplicationContext(), "微博分享成功",
											Toast.LENGTH_LONG).show();
								else
									Toast.makeText(mAct.getApplicationContext(), "微博分享失败",
											Toast.LENGTH_LONG).show();
							}
						});
					} catch (WeiboException e) {
						e.printStackTrace();
					}
					// Clearing the flag makes the next share wait until the flag is set again.
					BJTrafficIndexActivity.bSinaOk = false;
					bSendOK = false;

				} else {
					// wait a second before checking again
					try {
						// An interrupt is only logged and the loop keeps waiting, so only the flag
						// ends the wait.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}
}
