/*
 * Covers the version check started by onCreate. A newer version offered by the service opens a
 * dialog. Accepting it shows a progress dialog, downloads the apk and hands the file to the
 * package installer. A cancel flag set before the download stops that hand-off, and an installed
 * version code of 2 means no dialog at all.
 */
package cn.org.zaltarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.org.zaltarix.service.DownloadThread;
import cn.org.zaltarix.service.UpdateHandler;
import cn.org.zaltarix.service.UpdateThread;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

public class UpdateTest extends AppHarness {

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		BJTrafficIndexActivity a = start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(notice).getTitle());
		// Confirming the notice starts the download.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait ends once a different dialog is the latest, which is the progress dialog
		// checked next.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(progress.findViewById(R.id.downloadprogressbar));
		// peek leaves the intent in place for getNextStartedActivity below.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File served = new File(StubServer.ROOT, "attachment/trafficindex-2.apk");
		// The file handed to the installer must match the served apk byte for byte.
		assertArrayEquals(Files.readAllBytes(served.toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// One more idle runs any main-looper work queued when the download ended, before checking
		// that the progress dialog is gone.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
	}

	@Test
	public void cancelledDownloadIsNotHandedToTheInstaller() throws Exception {
		BJTrafficIndexActivity a = start();
		// Built directly rather than through the dialog, so the flag can be set before the thread
		// runs.
		DownloadThread download = new DownloadThread(new UpdateHandler(a), "trafficindex-2.apk", a);
		download.setInterceptFlag(true);	// 取消 pressed as the download starts
		download.start();
		// join makes sure the download has ended before checking that no installer was started.
		download.join();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void versionThatIsNotNewerOpensNoDialog() throws Exception {
		// Raises the installed version code before start, so the check finds nothing newer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("cn.org.zaltarix").setLongVersionCode(2);
		BJTrafficIndexActivity a = start();
		UpdateThread check = new UpdateThread(new UpdateHandler(a), a);
		check.start();
		check.join();
		// Idles so that any dialog either check posted would already be showing before the assert.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
