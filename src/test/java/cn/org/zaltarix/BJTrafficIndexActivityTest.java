/*
 * Drives the activity against the files the local server serves. Most tests start a fresh
 * activity, wait only for the part they check, and compare the screen with the served values.
 * Others call updateIndex and the road adapter directly to check the level cut points and trend
 * arrows. The rest call DataUpdater with ids that have no served data to check the failure toasts.
 */
package cn.org.zaltarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.org.vellavan.DataUpdater;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import server.StubServer;

public class BJTrafficIndexActivityTest extends AppHarness {

	@Test
	public void startMakesTheImageFolderAndFillsTheScreen() throws Exception {
		BJTrafficIndexActivity a = start();
		// Checked before any waiting, so the folder must come from onCreate itself and not from a
		// fetch.
		assertTrue(new File(FileUtil.getPngFile(a)).getParentFile().isDirectory());
		waitFor(() -> landed(a));
	}

	@Test
	public void zoneIndexShowsIndexTimeSpeedAndLevel() throws Exception {
		BJTrafficIndexActivity a = start();
		waitFor(() -> text(a, R.id.tvTrafficIndex).length() > 0);
		assertEquals("5.3", text(a, R.id.tvTrafficIndex));
		assertEquals("2026-12-15 08:30", text(a, R.id.tvUpdateTime));
		assertEquals("24.6", text(a, R.id.tvVelocity));
		// 5.3 is at least 4 but below 6, so updateIndex picks level 2: descthree in Jam_Level_3.
		assertEquals("轻度拥堵", text(a, R.id.tvTrafficDescription));
		assertEquals(a.getResources().getColor(R.color.Jam_Level_3),
				((TextView) a.findViewById(R.id.tvTrafficDescription)).getCurrentTextColor());
	}

	@Test
	public void tipIsShownWithoutItsQuotes() throws Exception {
		BJTrafficIndexActivity a = start();
		waitFor(() -> text(a, R.id.tiphead).length() > 0);
		assertEquals("早高峰东三环车多，请提前出行", text(a, R.id.tiphead));
	}

	@Test
	public void chartShowsYesterdayThenToday() throws Exception {
		BJTrafficIndexActivity a = start();
		LinearLayout canvas = (LinearLayout) a.findViewById(R.id.trafficChartCanvas);
		waitFor(() -> canvas.getChildCount() > 0);
		XYMultipleSeriesDataset d = ((GraphicalView) canvas.getChildAt(0)).getDataset();
		assertEquals(2, d.getSeriesCount());
		assertEquals("昨日交通指数", d.getSeriesAt(0).getTitle());
		assertEquals(6, d.getSeriesAt(0).getItemCount());
		assertEquals("当日交通指数", d.getSeriesAt(1).getTitle());
		assertEquals(4, d.getSeriesAt(1).getItemCount());
		assertEquals(8, d.getSeriesAt(1).getX(2), 0);
		assertEquals(6.9, d.getSeriesAt(1).getY(2), 0);
	}

	@Test
	public void trafficImageIsDownloadedAndShown() throws Exception {
		BJTrafficIndexActivity a = start();
		ImageView iv = (ImageView) a.findViewById(R.id.ivTrafficGridView);
		waitFor(() -> iv.getDrawable() != null);
		// The saved file matches the served png/j.png byte for byte, so the download writes it
		// unchanged; the 120 comes from decoding that file.
		assertArrayEquals(Files.readAllBytes(new File(StubServer.ROOT, "png/j.png").toPath()),
				Files.readAllBytes(new File(FileUtil.getPngFile(a)).toPath()));
		assertEquals(120, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void roadsAreListedWithDecodedNames() throws Exception {
		BJTrafficIndexActivity a = start();
		ListView list = (ListView) a.findViewById(R.id.roadsListView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("北四环 中路", ((TextView) row.findViewById(R.id.mrilt_road_name)).getText());
		assertEquals("27", ((TextView) row.findViewById(R.id.mrilt_road_speed)).getText());
	}

	@Test
	public void swipeFlipsThePages() throws Exception {
		BJTrafficIndexActivity a = start();
		// A move from x 300 to 50 is a leftward swipe and shows page 1; the move back to 300
		// returns to page 0.
		fling(a, 300, 50);
		assertEquals(1, a.mViewFlipper.getDisplayedChild());
		fling(a, 50, 300);
		assertEquals(0, a.mViewFlipper.getDisplayedChild());
	}

	/**
	 * Three events 20 ms apart cover the distance in 40 ms; 250 px gives about 6250 px/s, well
	 * above a fling's minimum speed. y stays at 200, so the motion is purely horizontal, and each
	 * event goes through the activity's dispatchTouchEvent to reach its GestureDetector.
	 */
	private static void fling(BJTrafficIndexActivity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void refreshRunsTheUpdatesAgain() throws Exception {
		BJTrafficIndexActivity a = start();
		waitFor(() -> landed(a));
		((TextView) a.findViewById(R.id.tvTrafficIndex)).setText("");
		new File(FileUtil.getPngFile(a)).delete();
		a.findViewById(R.id.ibtnRefresh).performClick();
		waitFor(() -> text(a, R.id.tvTrafficIndex).length() > 0);
		waitFor(() -> new File(FileUtil.getPngFile(a)).isFile());
	}

	@Test
	public void indexTheServiceCannotAnswerGivesTheFailureToast() throws Exception {
		BJTrafficIndexActivity a = start();
		// Zone 999 has no served data, so only this fetch's failure can produce the awaited toast.
		new DataUpdater().updateIndex(a, 1, 999);
		waitFor(() -> "指数信息更新失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tipTheServiceCannotGiveGivesTheFailureToast() throws Exception {
		BJTrafficIndexActivity a = start();
		waitFor(() -> landed(a));
		String tip = text(a, R.id.tiphead);
		for (int userid : new int[] { 2, 999 }) {	// user 2's tip is empty; user 999 is unknown (404)
			// The count is taken before each call so the wait matches this call's toast and not
			// the one from the previous pass.
			int shown = ShadowToast.shownToastCount();
			new DataUpdater().updateInfo(a, userid);
			waitFor(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("提示信息更新失败", ShadowToast.getTextOfLatestToast());
			assertEquals(tip, text(a, R.id.tiphead));
		}
	}

	@Test
	public void levelFollowsTheCutPoints() {
		BJTrafficIndexActivity a = start();
		// Each pair sits just below a cut and exactly on it. Because updateIndex uses >=, a value
		// equal to a cut already belongs to the next level; 10 stays at the top level.
		double[] index = { 0, 1.99, 2, 3.99, 4, 5.99, 6, 7.99, 8, 10 };
		String[] desc = { "畅通", "畅通", "基本畅通", "基本畅通", "轻度拥堵", "轻度拥堵", "中度拥堵", "中度拥堵",
				"严重拥堵", "严重拥堵" };
		int[] color = { R.color.Jam_Level_1, R.color.Jam_Level_1, R.color.Jam_Level_2,
				R.color.Jam_Level_2, R.color.Jam_Level_3, R.color.Jam_Level_3, R.color.Jam_Level_4,
				R.color.Jam_Level_4, R.color.Jam_Level_5, R.color.Jam_Level_5 };
		TextView tv = (TextView) a.findViewById(R.id.tvTrafficDescription);
		for (int i = 0; i < index.length; i++) {
			// Called directly on the test thread with no fetch, so the check is immediate.
			a.updateIndex(index[i], "08:00", 30);
			assertEquals("index " + index[i], desc[i], tv.getText().toString());
			assertEquals("index " + index[i], a.getResources().getColor(color[i]), tv.getCurrentTextColor());
		}
	}

	@Test
	public void roadTrendArrowsFollowTheTrend() {
		BJTrafficIndexActivity a = start();
		// " 2 " with spaces must still show the down arrow, and an empty trend falls back to hold
		// like "0".
		String[] trend = { "1", " 2 ", "0", "" };
		int[] arrow = { R.drawable.bjti_traffic_speed_trend_up, R.drawable.bjti_traffic_speed_trend_down,
				R.drawable.bjti_traffic_speed_trend_hold, R.drawable.bjti_traffic_speed_trend_hold };
		ArrayList<roadInformation> roads = new ArrayList<roadInformation>();
		for (String t : trend) {
			roadInformation ri = new roadInformation();
			ri._roadName = "路";
			ri._roadSpeed = "30";
			ri._roadTrend = t;
			roads.add(ri);
		}
		RoadsStatusListViewAdapter adapter = new RoadsStatusListViewAdapter(a, roads);
		for (int i = 0; i < trend.length; i++) {
			// getView with no parent is enough to build a row here.
			ImageView iv = (ImageView) adapter.getView(i, null, null).findViewById(R.id.mrilt_road_trend);
			assertEquals("trend '" + trend[i] + "'", arrow[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
		}
	}
}
