/*
 * Base for the app's Robolectric tests. The local HTTP server starts before each class's tests,
 * start builds a fully set-up activity, and waitFor, text and landed let a test poll the screen
 * until the background fetches have reached it.
 */
package cn.org.zaltarix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Starts the stand-in services and the launcher activity, and lets background work land. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	@BeforeClass
	public static void startServices() throws IOException {
		// Later calls return at once, so a second test class does not try to bind the same ports
		// again.
		StubServer.start();
	}

	static BJTrafficIndexActivity start() {
		// setup runs the activity through create, start and resume, so onCreate's fetches and the
		// version check are already under way on return.
		return Robolectric.buildActivity(BJTrafficIndexActivity.class).setup().get();
	}

	/** Handles the main looper's messages until done holds; fails after ten seconds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round runs whatever has been posted to the main looper, then checks, so a result
		// handled in this round counts at once. 200 rounds with 50 ms sleeps give the ten seconds.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("background work did not land");
	}

	static String text(BJTrafficIndexActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** True once all five data updates have reached the screen. */
	static boolean landed(BJTrafficIndexActivity a) {
		// An empty index or tip counts as not yet arrived, so a test that clears one of them can
		// wait for a fetch to fill it again.
		return text(a, R.id.tvTrafficIndex).length() > 0 && text(a, R.id.tiphead).length() > 0
				&& ((LinearLayout) a.findViewById(R.id.trafficChartCanvas)).getChildCount() > 0
				&& ((ImageView) a.findViewById(R.id.ivTrafficGridView)).getDrawable() != null
				&& ((ListView) a.findViewById(R.id.roadsListView)).getAdapter() != null;
	}
}
