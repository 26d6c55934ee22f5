/*
 * Builds the screen, hooks the refresh and share buttons and the swipe gestures, then has the
 * UIDataInterface fetch the index, tip, chart, image and roads for user 1 and zone 1. The public
 * update methods take the fetched values and put them on screen. A version check starts in the
 * background once the first fetches have been asked for. Sharing builds its text from what the
 * screen shows at that moment. It then either posts to Sina through WeiBoShareThread and the
 * shared Weibo instance, or opens ShareToSNSActivity with "qq".
 */
package cn.org.zaltarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.org.vellavan.DataUpdater;
import cn.org.vellavan.Parameter;
import cn.org.vellavan.UIDataInterface;
import cn.org.zaltarix.service.UpdateHandler;
import cn.org.zaltarix.service.UpdateThread;

import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;

import java.util.ArrayList;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;

/**
 * The launcher activity: shows the zone's traffic index, its level, a tip, the two-day chart,
 * the traffic image and the roads, and shares the current status.
 */
public class BJTrafficIndexActivity extends Activity {

	/**
	 * Set true by the sign-in callback in shareToSina. Because it is static, every instance shares
	 * it and it outlives the activity.
	 */
	public static boolean bSinaOk = false;

	/**
	 * Ascending cut points that split the index into five levels. There must be exactly one fewer
	 * cut than entries in LEVEL_DESCS and LEVEL_COLORS, since updateIndex uses the number of cuts
	 * passed as an index into both.
	 */
	private static final double[] LEVEL_CUTS = { Parameter.CHANGTONG_JIBENCHANGTONG,
			Parameter.JIBENCHANGTONG_QINGDUYONGJI, Parameter.QINGDUYONGJI_ZHONGDUYONGJI,
			Parameter.ZHONGDUYONGJI_YANZHONGYONGJI };
	/**
	 * Entries run from the lowest level to the highest, in step with LEVEL_COLORS. Reordering one
	 * without the other pairs a description with the wrong colour.
	 */
	private static final int[] LEVEL_DESCS = { R.string.descone, R.string.desctwo,
			R.string.descthree, R.string.descfour, R.string.descfive };
	private static final int[] LEVEL_COLORS = { R.color.Jam_Level_1, R.color.Jam_Level_2,
			R.color.Jam_Level_3, R.color.Jam_Level_4, R.color.Jam_Level_5 };

	/**
	 * Both ids stay at 1 in this class and go into every fetch. Only updateIndex also takes
	 * zoneid.
	 */
	private int userid = 1;
	private int zoneid = 1;
	/**
	 * Typed as the interface, so another implementation can be put here without touching the
	 * update methods.
	 */
	private UIDataInterface dataUpdater = new DataUpdater();

	/**
	 * Package-visible rather than private because the tests read its displayed child after a
	 * swipe.
	 */
	ViewFlipper mViewFlipper;
	private GestureDetector mGestureDetector;
	private TextView tvUpdateTime;
	private TextView tvTrafficIndex;
	private TextView tvVelocity;
	private TextView tvTrafficDescription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The start test checks that the folder holding FileUtil.getPngFile's image exists right
		// after onCreate, before any fetch has landed.
		FileUtil.setMkdir(this);
		tvUpdateTime = (TextView) findViewById(R.id.tvUpdateTime);
		tvTrafficIndex = (TextView) findViewById(R.id.tvTrafficIndex);
		tvVelocity = (TextView) findViewById(R.id.tvVelocity);
		tvTrafficDescription = (TextView) findViewById(R.id.tvTrafficDescription);
		mViewFlipper = (ViewFlipper) findViewById(R.id.vfcontent);
		// Fed every touch event by dispatchTouchEvent rather than by a single view.
		mGestureDetector = new GestureDetector(this, new SampleGuest(this));
		findViewById(R.id.ibtnRefresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateAll();
			}
		});
		findViewById(R.id.ibtnSend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShareDialog();
			}
		});
		// The results are not on screen when this returns; the tests have to idle the main looper
		// before they can see them.
		updateAll();
		// The update tests show this check ending in the version dialog when the service offers a
		// newer version.
		new UpdateThread(new UpdateHandler(this), this).start();
	}

	/**
	 * Starts the five fetches in turn, with no dependency between them. Refresh calls this again,
	 * so each update method must replace what it showed before.
	 */
	private void updateAll() {
		dataUpdater.updateIndex(this, userid, zoneid);
		dataUpdater.updateInfo(this, userid);
		dataUpdater.updateIndexChart(this, userid);
		dataUpdater.updateSmallImage(this, userid);
		dataUpdater.updatePathInfo(this, userid);
	}

	/**
	 * Every event goes to the detector before normal dispatch, so a swipe over a child view that
	 * consumes touches still counts. The super result is returned unchanged, so the gesture never
	 * swallows an event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The level is the number of cuts the index reaches, counted with >=. With the served 5.3, it
	 * passes the cuts at 2 and 4 and stops at 6, giving level 2: descthree shown in Jam_Level_3.
	 * An index below the first cut gives level 0, one at or above the last gives 4, and NaN fails
	 * every comparison and gives 0. v is printed as a double, so 30 shows as "30.0".
	 */
	public void updateIndex(double index, String date, double v) {
		int level = 0;
		while (level < LEVEL_CUTS.length && index >= LEVEL_CUTS[level])
			level++;
		tvTrafficIndex.setText(String.valueOf(index));
		tvUpdateTime.setText(date);
		tvVelocity.setText(String.valueOf(v));
		tvTrafficDescription.setText(LEVEL_DESCS[level]);
		tvTrafficDescription.setTextColor(getResources().getColor(LEVEL_COLORS[level]));
	}

	public void updateAutoTip(String tip) {
		((TextView) findViewById(R.id.tiphead)).setText(tip);
	}

	/**
	 * The old chart view is removed first, so a refresh replaces the chart instead of stacking a
	 * second one below it.
	 */
	public void updateIndexChart(XYMultipleSeriesDataset dataset) {
		LinearLayout canvas = (LinearLayout) findViewById(R.id.trafficChartCanvas);
		canvas.removeAllViews();
		canvas.addView(new GraphicalView(this, dataset), new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Re-reads the image file on every call. BitmapFactory.decodeFile gives null when the file is
	 * missing or is not an image.
	 */
	public void updateSmallImage() {
		((ImageView) findViewById(R.id.ivTrafficGridView)).setImageBitmap(BitmapFactory
				.decodeFile(FileUtil.getPngFile(this)));
	}

	/**
	 * A new adapter on every call, so the list shows only the latest roads.
	 */
	public void updatePathInfo(ArrayList<roadInformation> list) {
		((ListView) findViewById(R.id.roadsListView)).setAdapter(new RoadsStatusListViewAdapter(
				this, list));
	}

	/**
	 * The text is read from the TextViews at click time. With the served data it is "交通指数 5.3
	 * 轻度拥堵，更新时间 2026-12-15 08:30". Item 0 of R.array.shareitem posts to Sina, and any other item
	 * opens the "qq" share page.
	 */
	private void showShareDialog() {
		final String text = "交通指数 " + tvTrafficIndex.getText() + " "
				+ tvTrafficDescription.getText() + "，更新时间 " + tvUpdateTime.getText();
		new AlertDialog.Builder(this).setItems(R.array.shareitem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							shareToSina(text);
						} else {
							Intent intent = new Intent(BJTrafficIndexActivity.this,
									ShareToSNSActivity.class);
							intent.putExtra("shareto", "qq");
							intent.putExtra("shareinfo", text);
							startActivity(intent);
						}
					}
				}).show();
	}

	private void shareToSina(String text) {
		new WeiBoShareThread(this, 1, text, FileUtil.getPngFile(this)).start();
		Weibo.getInstance().authorize(this, new WeiboDialogListener() {
			public void onComplete(Bundle values) {
				// Keeps the returned token and secret on the shared Weibo instance, where later
				// calls can read it.
				Weibo.getInstance().setAccessToken(new AccessToken(values.getString("access_token"),
						values.getString("access_secret")));
				bSinaOk = true;
			}
		});
	}
}
