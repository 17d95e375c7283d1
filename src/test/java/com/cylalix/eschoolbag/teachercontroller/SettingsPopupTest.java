/*
 * Tests the controller's settings popup in Robolectric against a ClassroomPc and, for update
 * checks, a local UpdateServer whose base URL is given to RestUtils. connect starts one PC per
 * test, reuses it on later calls and keeps the latest controller screen. settingsRow taps the
 * top-right button and finds a row among the windows the window manager holds. updateOffer,
 * showing, next and helpPages search the dialogs Robolectric has recorded. The
 * LegacyStorageRequest shadow, installed by @Config, lets a download request create its directory
 * under legacy storage.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.activity.AboutActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.dialog.HelpDialog;
import com.cylalix.eschoolbag.teachercontroller.newversion.dialog.HelpDialog2;
import com.cylalix.eschoolbag.teachercontroller.newversion.dialog.HelpDialog3;
import com.cylalix.eschoolbag.teachercontroller.newversion.dialog.WaitingDialog;
import com.cylalix.eschoolbag.teachercontroller.service.thread.CommunicationThread;
import com.cylalix.eschoolbag.teachercontroller.update.RestUtils;
import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;
import standin.updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings popup of the controller screen: help, check for update, about, quit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsPopupTest.LegacyStorageRequest.class)
public class SettingsPopupTest {

	/**
	 * A download request as Android makes it for this app. From SDK 29 Robolectric's request wants
	 * one of the standard public directories for every app; Android wants that only of an app that
	 * targets 29 or later or has no legacy external storage, and creates any directory otherwise.
	 * The app targets 28 and downloads to its own directory.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		/**
		 * This is the real Request being shadowed. It is returned so that calls chain as they do
		 * on Android.
		 */
		@RealObject
		private DownloadManager.Request request;

		@Implementation
		@Override
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) throws Exception {
			// Robolectric's own check is kept for the cases where Android also requires a standard
			// directory: a target of 29 or later, or no legacy storage.
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 29
					|| !Environment.isExternalStorageLegacy()) {
				return super.setDestinationInExternalPublicDir(dirType, subPath);
			}
			File dir = Environment.getExternalStoragePublicDirectory(dirType);
			// A missing directory is created. Only a directory that is still absent after mkdirs
			// throws.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IllegalStateException("Unable to create directory: " + dir);
			}
			setDestinationFromBase(dir, subPath);
			return request;
		}
	}

	private final TcHost host = new TcHost();
	private ClassroomPc pc;
	private UpdateServer updateServer;
	/** The controller screen opened last. */
	private TeacherControllerActivity controller;

	@After
	public void tearDown() throws Exception {
		// Only the update tests set updateServer; the others leave it null.
		if (updateServer != null) {
			updateServer.stop();
		}
		host.shutdown(pc);
	}

	@Test
	public void theThreeHelpPagesShowOnTheFirstBoardsAfterInstallOnly() throws Exception {
		TeacherControllerActivity first = connect();
		host.waitFor("the first help page", 10000, showing(HelpDialog.class));
		// On the first link after install, the "help" preference is true once the first page
		// shows. Each next tap then closes one page and opens the one after it.
		assertTrue(PreferencesUtil.getBooleanData(host.app(), "help"));
		next(HelpDialog.class);
		assertTrue(showing(HelpDialog2.class).call());
		next(HelpDialog2.class);
		assertTrue(showing(HelpDialog3.class).call());
		next(HelpDialog3.class);
		// After page 3, none of the three pages is still showing, and three were shown in all.
		assertEquals(0, helpPages(ShadowDialog.getShownDialogs(), true));
		assertEquals(3, helpPages(ShadowDialog.getShownDialogs(), false));

		// the teacher leaves and connects again: the PC pushes its boards again, no help
		first.onBackPressed();
		// Dialogs recorded from this index on belong to the second link, so the first link's help
		// pages are not counted.
		final int before = ShadowDialog.getShownDialogs().size();
		connect();
		host.waitFor("the boards of the second link loaded", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<Dialog> all = ShadowDialog.getShownDialogs();
				for (Dialog d : all.subList(before, all.size())) {
					// A WaitingDialog from the second link that has closed marks that link's
					// boards as loaded.
					if (d instanceof WaitingDialog && !d.isShowing()) {
						return true;
					}
				}
				return false;
			}
		});
		// Two seconds of main-looper clock give any delayed dialog time to show before the count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		List<Dialog> all = ShadowDialog.getShownDialogs();
		assertEquals(0, helpPages(all.subList(before, all.size()), false));
	}

	@Test
	public void aboutOpensTheAboutScreen() throws Exception {
		connect();
		settingsRow(R.id.ll_set).performClick();
		host.idle();
		AboutActivity about = host.startedActivity(AboutActivity.class);
		String shown = TcHost.texts(about.getWindow().getDecorView());
		// The whole screen text is passed as the assertion message, so a failure prints what was
		// shown.
		assertTrue(shown, shown.contains("关于"));
		assertTrue(shown, shown.contains("版本 2.2.0"));
		// The about row is no longer shown, so opening About closed the popup.
		assertNull(shownRow(R.id.ll_set));
	}

	@Test
	public void aNewerVersionOnTheUpdateServerIsOfferedAndDownloaded() throws Exception {
		// The server offers code 221 and name 2.2.1. The other update test uses 220 for the
		// installed 2.2.0, so this is one above it.
		updateServer = updateServer(221, "2.2.1", "板书翻页更流畅");
		// the app targets SDK 28, for which Android keeps the legacy external storage the download goes to
		ShadowEnvironment.setIsExternalStorageLegacy(true);
		connect();
		settingsRow(R.id.ll_check_update).performClick();
		host.waitFor("the update offer", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return updateOffer() != null;
			}
		});
		// The first query the server records is the body of the app's update check.
		assertEquals("{\"update\":\"1\"}", updateServer.queries.get(0));
		AlertDialog offer = updateOffer();
		assertEquals("板书翻页更流畅", ((TextView) offer.findViewById(R.id.content)).getText().toString());

		// Accepting the offer closes it and queues exactly one download.
		offer.findViewById(R.id.updateBtn).performClick();
		host.idle();
		assertFalse(offer.isShowing());
		DownloadManager dm = (DownloadManager) host.app().getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(dm);
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(0));
		Uri uri = request.getUri();
		// The download URL is RestUtils.DOWNLOAD_APP_URL with the server's productId as id.
		assertEquals(RestUtils.DOWNLOAD_APP_URL + "?id=" + updateServer.productId, uri.toString());
		assertEquals("yidongjiangtai", request.getTitle().toString());
		// The destination is the app's own folder and file name, which the shadow above allows
		// under legacy storage.
		assertTrue(request.getDestination().getPath().endsWith("/tianyu_update_apk/TeacherController.apk"));
	}

	@Test
	public void theSameVersionOnTheUpdateServerIsReportedAsNewestAfterANewerOneWasOffered() throws Exception {
		// 2.3.0 (230) is newer than the installed version, so the first check shows the offer,
		// which is then cancelled.
		updateServer = updateServer(230, "2.3.0", "新版本");
		connect();
		settingsRow(R.id.ll_check_update).performClick();
		host.waitFor("the update offer", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return updateOffer() != null;
			}
		});
		updateOffer().findViewById(R.id.cancelBtn).performClick();
		host.idle();

		// the server went back to the installed version: a second check in the same popup tells so
		updateServer.versionCode = 220;
		updateServer.versionName = "2.2.0";
		settingsRow(R.id.ll_check_update).performClick();
		host.waitFor("the answer", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("已经是最新的版本", ShadowToast.getTextOfLatestToast());
		// Two recorded queries show that the second check went to the server again.
		assertEquals(2, updateServer.queries.size());
		assertNull(updateOffer());
	}

	@Test
	public void quitCutsTheLinkAndDeletesTheSavedList() throws Exception {
		connect();
		// An empty list.obj is created under FileUtil's base path so that quit's deletion of it
		// can be seen.
		File list = new File(FileUtil.getBaseFilePath(), "list.obj");
		list.getParentFile().mkdirs();
		assertTrue(list.createNewFile());
		// The service's cmmThread field is read through TcHost.field to get the live socket before
		// quitting.
		Socket link = ((CommunicationThread) TcHost.field(host.service, "cmmThread")).cmmSocket;
		assertNotNull(link);

		settingsRow(R.id.ll_quit).performClick();
		host.idle();
		// Each check below covers a separate effect of quit: the closed socket, the send path, the
		// saved file and the screen.
		assertTrue(link.isClosed());
		assertFalse(host.service.sendData("{}".getBytes()));
		assertFalse(list.exists());
		assertTrue(controller.isFinishing());
	}

	private UpdateServer updateServer(int versionCode, String versionName, String description) throws Exception {
		UpdateServer server = new UpdateServer(TcHost.LOCAL, versionCode, versionName, description);
		server.start(0);
		// RestUtils is pointed at this server so that the app's update requests reach it.
		RestUtils.setBaseUrl(server.baseUrl());
		return server;
	}

	private TeacherControllerActivity connect() throws Exception {
		// The PC is made once per test, and a second connect reuses it, as the help test's second
		// link needs.
		if (pc == null) {
			pc = new ClassroomPc(TcHost.LOCAL, "2.2.0", true);
			pc.start();
		}
		controller = host.connect(pc);
		return controller;
	}

	/** Opens the settings popup from the controller's top-right button and returns one of its rows. */
	private View settingsRow(int id) {
		controller.findViewById(R.id.iv_right).performClick();
		host.idle();
		View row = shownRow(id);
		assertNotNull("the settings popup", row);
		return row;
	}

	/** The view of this id in a window on screen (the popup's rows), or null. */
	private View shownRow(int id) {
		// A popup window is not part of the activity's view tree, so rows are searched among the
		// window manager's views. A row counts only if isShown, so a dismissed popup gives null.
		WindowManager wm = (WindowManager) host.app().getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			View row = view.findViewById(id);
			if (row != null && row.isShown()) {
				return row;
			}
		}
		return null;
	}

	/** The update offer: the AlertDialog SetPopupWindow shows with the new_update_dialog layout. */
	private static AlertDialog updateOffer() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The offer is the showing AlertDialog that has an updateBtn; other alert dialogs are
			// skipped.
			if (d instanceof AlertDialog && d.isShowing() && d.findViewById(R.id.updateBtn) != null) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static Callable<Boolean> showing(final Class<? extends Dialog> type) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					// Matching the exact class means a subclass of type does not count.
					if (d.getClass() == type && d.isShowing()) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/** Presses "next" on the showing help page of this type. */
	private void next(Class<? extends Dialog> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getClass() == type && d.isShowing()) {
				d.findViewById(R.id.btn_next).performClick();
				host.idle();
				// The page pressed must now be hidden; the caller checks the page that follows.
				assertFalse(d.isShowing());
				return;
			}
		}
		// Reached only if no page of this type is showing.
		throw new AssertionError(type.getSimpleName() + " is not showing");
	}

	private static int helpPages(List<Dialog> dialogs, boolean showingOnly) {
		int n = 0;
		for (Dialog d : dialogs) {
			// With showingOnly false, every help page ever recorded counts, shown earlier or still
			// showing.
			if ((d instanceof HelpDialog || d instanceof HelpDialog2 || d instanceof HelpDialog3) && (!showingOnly || d.isShowing())) {
				n++;
			}
		}
		return n;
	}
}
