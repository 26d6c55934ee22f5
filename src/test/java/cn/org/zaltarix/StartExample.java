/*
 * Asserts nothing of its own; it fails only if waitFor times out. It reads each part of the screen
 * with the same lookups the other tests use.
 */
package cn.org.zaltarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: the host's part only. Starts the launcher activity with the
 * stand-in services, lets the background work land and prints what the screen shows.
 */
public class StartExample extends AppHarness {

	@Test
	public void run() throws Exception {
		BJTrafficIndexActivity a = start();
		// Also waits for the version check's dialog, so the last line has one to print.
		waitFor(() -> landed(a) && ShadowAlertDialog.getLatestAlertDialog() != null);
		System.out.println("指数 " + text(a, R.id.tvTrafficIndex) + "  " + text(a, R.id.tvTrafficDescription)
				+ "  更新时间 " + text(a, R.id.tvUpdateTime) + "  车速 " + text(a, R.id.tvVelocity));
		System.out.println("提示 " + text(a, R.id.tiphead));
		ListView roads = (ListView) a.findViewById(R.id.roadsListView);
		ListAdapter adapter = roads.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, roads);
			// The trend arrow's resource id, turned below into its entry name such as
			// bjti_traffic_speed_trend_up.
			int arrow = shadowOf(((ImageView) row.findViewById(R.id.mrilt_road_trend)).getDrawable())
					.getCreatedFromResId();
			System.out.println("路段 " + ((TextView) row.findViewById(R.id.mrilt_road_name)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.mrilt_road_speed)).getText() + "  "
					+ a.getResources().getResourceEntryName(arrow));
		}
		XYMultipleSeriesDataset chart = ((GraphicalView) ((LinearLayout) a
				.findViewById(R.id.trafficChartCanvas)).getChildAt(0)).getDataset();
		// One line per series, with its title and point count.
		for (int i = 0; i < chart.getSeriesCount(); i++)
			System.out.println("图表 " + chart.getSeriesAt(i).getTitle() + "  " + chart.getSeriesAt(i).getItemCount() + " 点");
		Bitmap image = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivTrafficGridView)).getDrawable()).getBitmap();
		System.out.println("路况图 " + image.getWidth() + "x" + image.getHeight());
		System.out.println("提示框 " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert dialog is the one the wait above required.
		System.out.println("对话框 " + shadowOf(dialog).getTitle() + "：" + shadowOf(dialog).getMessage());
	}
}
