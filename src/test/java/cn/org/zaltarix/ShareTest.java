/*
 * Checks both share routes, each started from the share button's dialog after the screen has
 * filled, so the status carries the served index. Sina posts go through the Weibo classes and end
 * in a success or failure toast. The other item opens ShareToSNSActivity, whose web view must load
 * the encoded status.
 */
package cn.org.zaltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppHarness {

	/**
	 * Also checks that item 0 is the Sina entry, so index 0 in the tests means Sina.
	 */
	private static void choose(BJTrafficIndexActivity a, int item) {
		a.findViewById(R.id.ibtnSend).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新浪微博", shadowOf(dialog).getItems()[0]);
		shadowOf(dialog).clickOnItem(item);
	}

	@Test
	public void sinaWeiboSignsInAndPostsTheStatusWithTheImage() throws Exception {
		BJTrafficIndexActivity a = start();
		// Waiting for the screen first puts the served 5.3 into the shared text.
		waitFor(() -> landed(a));
		choose(a, 0);
		waitFor(() -> "微博分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The posted text is read back from WeiBoShareThread's static mContent.
		assertTrue(WeiBoShareThread.mContent.contains("5.3"));
		assertFalse(BJTrafficIndexActivity.bSinaOk);
	}

	@Test
	public void sinaWeiboPostWithoutTheImageFileIsRefused() throws Exception {
		BJTrafficIndexActivity a = start();
		waitFor(() -> landed(a));
		// Without the image file, the upload answers with an error_code, so the failure toast is
		// expected.
		new File(FileUtil.getPngFile(a)).delete();
		choose(a, 0);
		waitFor(() -> "微博分享失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tencentWeiboOpensTheSharePageWithTheStatus() throws Exception {
		BJTrafficIndexActivity a = start();
		waitFor(() -> landed(a));
		choose(a, 1);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareToSNSActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("qq", intent.getStringExtra("shareto"));
		String text = intent.getStringExtra("shareinfo");
		// The text carries the index, level and update time the screen showed.
		assertTrue(text, text.contains("5.3") && text.contains("轻度拥堵") && text.contains("2026-12-15 08:30"));
		ShareToSNSActivity share = Robolectric.buildActivity(ShareToSNSActivity.class, intent).setup().get();
		String url = shadowOf((WebView) share.findViewById(R.id.webview1)).getLastLoadedUrl();
		// The loaded address must be the share page with the whole status, Uri-encoded, as its
		// title parameter at the end.
		assertTrue(url, url.startsWith("http://share.v.t.qq.com/") && url.endsWith("title=" + Uri.encode(text)));
	}
}
