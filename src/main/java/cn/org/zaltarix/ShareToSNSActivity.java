/*
 * Shows a full-screen, title-less WebView that opens a share page. The "shareto" extra picks the
 * service, "qq" or "sina", and the URL-encoded "shareinfo" extra becomes the page's title
 * parameter.
 */
package cn.org.zaltarix;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class ShareToSNSActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置为全屏幕模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs after the window-feature and flag calls, because window features must be requested
		// before content is set.
		setContentView(R.layout.sharetosns);
		Bundle bundle = getIntent().getExtras();
		String shareto = bundle.getString("shareto");
		String shareinfo = bundle.getString("shareinfo");
		WebView wv = (WebView) findViewById(R.id.webview1);
		// The extras bundle and "shareto" are used without null checks, so both must be present.
		// Any other shareto value leaves the WebView blank.
		if(shareto.equals("qq")){
			wv.loadUrl("http://share.v.t.qq.com/index.php?c=share&a=index&f=q2&appkey=%22YOUR_APP_KEY%22&assname=exampleuser&title="+Uri.encode(shareinfo));
		}else if(shareto.equals("sina")){
			wv.loadUrl("http://service.weibo.com/share/share.php?title=" + Uri.encode(shareinfo)  + "&language=zh_cn");
		}
	}
}
