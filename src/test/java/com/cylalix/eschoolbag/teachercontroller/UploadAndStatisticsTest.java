/*
 * Tests the picture and video uploads and the posting of usage statistics. Pictures and videos
 * come from DeviceMedia, a content provider that connect() registers under the media store's
 * authority. It is backed by real files written in the camera folder, so the picker and recorder
 * screens read them through the normal resolver. Each test drives the screens by clicks and passes
 * activity results on with result() or receiveResult. It then checks what the ClassroomPc received
 * (JPEG bytes, file blocks, numbered commands) or what the StatisticsServer recorded. tearDown
 * restores TYEvent.uploadUrl, which startStatistics repoints, and stops the server and the PC.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.TYEvent.EventData;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.EventService;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.TYEvent;
import com.cylalix.eschoolbag.teachercontroller.activity.PreviewPhotoActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.ShowPicActivity;
import com.cylalix.eschoolbag.teachercontroller.imgutils.UploadImgService;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.pick.MultiplePickActivity;
import com.cylalix.eschoolbag.teachercontroller.pick.video.UserVideoPreviewActivity;
import com.cylalix.eschoolbag.teachercontroller.pick.video.UserVideoRecordActivity;
import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import standin.classroompc.ClassroomPc;
import standin.statistics.StatisticsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures and a video sent from the controller to the PC, and the usage statistics posted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadAndStatisticsTest {

	/**
	 * The phone's media store, as the gallery and the camera app keep it: a row for each picture
	 * and video on the device, with its file and the time it was added.
	 */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * Holds every inserted row of any kind. A row's _ID is its 1-based position in this list,
		 * so images and videos share one numbering.
		 */
		private final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			ContentValues row = new ContentValues(values);
			// _ID is set before the add, so it equals rows.size() after the add and matches the id
			// in the returned uri.
			row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
			// Path segment 1 names the kind. For the external images uri the segments are
			// external, images and media, so the kind is "images"; video rows get "video".
			row.put("kind", uri.getPathSegments().get(1));
			rows.add(row);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		/** The rows of the uri's kind (images, video), or the one row of its id, ordered by "column DESC". */
		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			List<ContentValues> hits = new ArrayList<>();
			for (ContentValues row : rows) {
				// A uri with fewer than four segments selects a whole table. A fourth segment is a
				// row id, and only the row with that _ID matches.
				if (row.getAsString("kind").equals(uri.getPathSegments().get(1)) && (uri.getPathSegments().size() < 4
						|| row.getAsLong(MediaStore.MediaColumns._ID) == ContentUris.parseId(uri))) {
					hits.add(row);
				}
			}
			// Only "column DESC" orders are handled, sorting descending by that column read as a
			// long. Any other order, or none, keeps insertion order.
			if (order != null && order.endsWith(" DESC")) {
				// Strips the five characters of " DESC" to leave the column name, such as
				// "date_added".
				final String column = order.substring(0, order.length() - 5);
				Collections.sort(hits, new Comparator<ContentValues>() {
					@Override
					public int compare(ContentValues a, ContentValues b) {
						return Long.compare(b.getAsLong(column), a.getAsLong(column));
					}
				});
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : hits) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// A projected column that the row lacks becomes null in the cursor.
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final TcHost host = new TcHost();
	private ClassroomPc pc;
	private StatisticsServer statistics;
	/**
	 * Captured when the test instance is made, before any test repoints it, so tearDown can put it
	 * back.
	 */
	private final String uploadUrl = TYEvent.uploadUrl;
	private File camera;

	@After
	public void tearDown() throws Exception {
		TYEvent.uploadUrl = uploadUrl;
		if (statistics != null) {
			statistics.stop();
		}
		if (pc != null) {
			host.shutdown(pc);
		}
	}

	/** The PC running, the phone's media store and camera folder, and the controller connected. */
	private TeacherControllerActivity connect() throws Exception {
		// Version 2.2.0 and authorized, the same case the start tests connect over the encrypted
		// link.
		pc = new ClassroomPc(TcHost.LOCAL, "2.2.0", true);
		pc.start();
		// Registering under MediaStore.AUTHORITY sends both the app's media queries and the test's
		// inserts to DeviceMedia.
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		return host.connect(pc);
	}

	@Test
	public void sixChosenPicturesReachThePcAsJpegsAndBecomeBoardPages() throws Exception {
		shadowOf(host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		TeacherControllerActivity controller = connect();
		// eight pictures on the phone, a width each: IMG_0 200 px … IMG_7 340 px, IMG_7 the newest
		for (int i = 0; i < 8; i++) {
			// Each picture gets its own width, so the PC's JPEGs can later be matched to their
			// sources by width alone.
			BufferedImage image = new BufferedImage(200 + 20 * i, 150, BufferedImage.TYPE_INT_RGB);
			File file = new File(camera, "IMG_" + i + ".jpg");
			ImageIO.write(image, "jpg", file);
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, file.getPath());
			// A later i gives a later DATE_ADDED, so a newest-first gallery lists IMG_7 at
			// position 0 and IMG_0 at position 7.
			row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L + i);
			host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}

		tap(controller, R.id.ov_main1);
		MultiplePickActivity picker = host.startedActivity(MultiplePickActivity.class);
		AdapterView<?> gallery = (AdapterView<?>) picker.findViewById(R.id.pick_grid);
		assertEquals(8, gallery.getAdapter().getCount());
		// Seven taps on positions 0 to 6 pick IMG_7 down to IMG_1. The seventh tap is refused with
		// the six-picture toast, which leaves IMG_7 to IMG_2 chosen.
		for (int i = 0; i < 7; i++) {
			click(gallery, i);
		}
		assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
		TextView ok = (TextView) picker.findViewById(R.id.tv_refresh);
		assertEquals("确定(6/6)", ok.getText().toString());
		ok.performClick();
		final ShowPicActivity show = host.startedActivity(ShowPicActivity.class);
		AdapterView<?> chosen = (AdapterView<?>) show.findViewById(R.id.show_pic_gv);
		assertEquals("six pictures, no add tile", 6, chosen.getAdapter().getCount());
		// One resized copy per chosen picture is written as soon as the pictures are chosen,
		// before any upload.
		assertEquals("a resized copy of each", 6, copies().size());

		// the third (IMG_5) is looked at and deleted
		click(chosen, 2);
		// Peeked rather than taken, so startedActivity can still consume it while the request is
		// kept for handing back the result.
		Intent request = shadowOf(host.app()).peekNextStartedActivity();
		PreviewPhotoActivity preview = host.startedActivity(PreviewPhotoActivity.class);
		preview.findViewById(R.id.iv_delete).performClick();
		// With IMG_5 gone, the five pictures leave room for the add tile, so the count stays 6
		// while the copies drop to 5.
		result(show, request, preview);
		assertEquals("five pictures and the add tile", 6, chosen.getAdapter().getCount());
		assertEquals(5, copies().size());
		for (String copy : copies()) {
			assertTrue("the deleted picture's copy is gone: " + copy, !copy.endsWith("_IMG_5.jpg"));
		}

		// the add tile: one more from the gallery, IMG_1
		click(chosen, 5);
		// Position 5 is now the add tile, placed after the five pictures at positions 0 to 4.
		request = shadowOf(host.app()).peekNextStartedActivity();
		picker = host.startedActivity(MultiplePickActivity.class);
		// Sets the picture screen as the caller, as a launch for a result from that screen would.
		shadowOf(picker).setCallingActivity(show.getComponentName());
		// Position 6 is IMG_1. With five already chosen only one more is allowed, hence the 1/1
		// count.
		click((AdapterView<?>) picker.findViewById(R.id.pick_grid), 6);
		ok = (TextView) picker.findViewById(R.id.tv_refresh);
		assertEquals("确定(1/1)", ok.getText().toString());
		ok.performClick();
		result(show, request, picker);
		assertEquals("six pictures again", 6, chosen.getAdapter().getCount());

		Thread.sleep(1100); // the screen takes one tap a second
		show.findViewById(R.id.uploadPic).performClick();
		ServiceController<UploadImgService> upload = host.startedService(UploadImgService.class);
		// Waits until the PC has received command 400.
		host.received(pc, 400);
		// UploadImgService must stop itself once the sending is over.
		host.stoppedBySelf(upload);
		host.waitFor("the picture screen closed after the PC's new pages", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return show.isFinishing();
			}
		});

		List<Integer> widths = new ArrayList<>();
		// Decodes each JPEG the PC received, in arrival order, to read its width.
		for (byte[] jpeg : pc.pictures) {
			widths.add(ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth());
		}
		// Width 200 + 20·i gives 340 for IMG_7 down to 220 for IMG_1, and 300 (IMG_5) is missing
		// after the delete.
		assertEquals("IMG_7, 6, 4, 3, 2 and 1", Arrays.asList(340, 320, 280, 260, 240, 220), widths);
		AdapterView<?> pages = (AdapterView<?>) controller.findViewById(R.id.hlv_board_pages);
		// WorksCollectionTest shows a fresh PC holding three boards, so the nine pages are those
		// three plus the six pictures.
		assertEquals(9, pages.getAdapter().getCount());
		// After the upload the copy folder is empty, or absent, which copies() also reports as
		// empty.
		assertEquals("the resized copies removed", Collections.emptyList(), copies());
	}

	@Test
	public void aRecordedVideoGoesToThePcOverTheBigFilePort() throws Exception {
		shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA);
		TeacherControllerActivity controller = connect();
		// The video goes to the big-file port, which the app stores under bigFileListenPort.
		// Recording starts only once that stored value matches the PC's port.
		host.waitFor("the PC's big-file port", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PreferencesUtil.getIntData(host.app(), "bigFileListenPort") == pc.bigFilePort();
			}
		});

		tap(controller, R.id.ov_main2);
		UserVideoRecordActivity recorder = host.startedActivity(UserVideoRecordActivity.class);
		// the camera app records: a file in the camera folder, a row in the media store, its uri returned
		Intent request = shadowOf(host.app()).getNextStartedActivity();
		// The recorder launches the camera with ACTION_VIDEO_CAPTURE; the test plays the camera
		// app and returns a media-store uri.
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, request.getAction());
		byte[] recorded = new byte[600000];
		// A fixed seed gives the same 600000 bytes on every run, so the PC's copy can be compared
		// byte for byte.
		new Random(7).nextBytes(recorded);
		File file = new File(camera, "VID_20240305_101500.mp4");
		FileOutputStream out = new FileOutputStream(file);
		out.write(recorded);
		out.close();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Video.Media.DATA, file.getPath());
		row.put(MediaStore.Video.Media.DATE_ADDED, 1700000000L);
		Uri video = host.app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
		// The returned data is the media-store uri, which resolves through DeviceMedia to the
		// file's path.
		shadowOf(recorder).receiveResult(request, Activity.RESULT_OK, new Intent().setData(video));
		assertTrue(recorder.isFinishing());

		final UserVideoPreviewActivity preview = host.startedActivity(UserVideoPreviewActivity.class);
		// A copy-on-write list, so texts appended through the watcher can be read by the test
		// thread.
		final List<String> shown = new CopyOnWriteArrayList<>();
		((TextView) preview.findViewById(R.id.upload_tv)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Records every text shown in the progress line, in order, for comparison with the
				// expected sequence.
				shown.add(s.toString());
			}
		});
		// Leaves time after the screen opens, since clicks that come too close together are
		// refused.
		Thread.sleep(600);
		preview.findViewById(R.id.upload_btn).performClick();
		host.waitFor("the preview closed after the PC's answer", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return preview.isFinishing();
			}
		});

		// Command 560 announces the file before its blocks, and its params carry the name, size
		// and block size.
		JsonObject announced = host.received(pc, 560).params.getAsJsonObject();
		assertEquals(file.getName(), announced.get("fileName").getAsString());
		assertEquals(600000, announced.get("fileSize").getAsInt());
		// 261120 bytes is 255 × 1024. With 600000 bytes, the 43% and 87% steps below correspond to
		// 261120 and 522240 bytes sent, truncated to whole percents.
		assertEquals(261120, announced.get("blockSize").getAsInt());
		assertEquals(1, pc.files.size());
		// The PC reassembled the blocks into exactly the recorded bytes.
		assertArrayEquals(recorded, pc.files.get(file.getName()));
		// a 255 KB block at a time
		assertEquals(Arrays.asList("上传视频...", "已上传完成0%", "已上传完成43%", "已上传完成87%",
				"已上传完成,等待接收完成", "接收完成"), shown);
	}

	@Test
	public void theControllerSessionsCountsArePostedAndTheirFileRemoved() throws Exception {
		// The statistics server must be running and earlier sessions cleared before connecting, so
		// this session's file is the only one.
		EventData events = startStatistics();
		TeacherControllerActivity controller = connect();

		tap(controller, R.id.ov_main8);
		// Waiting for each option's command (130, then 590) also confirms that tap took effect
		// before the next one.
		host.received(pc, 130);
		tap(controller, R.id.ov_main9);
		host.received(pc, 590);
		// Read by reflection now, so the test can wait for the thread to end after the controller
		// is destroyed.
		Thread heartbeat = (Thread) TcHost.field(host.service, "mClassHeartBeatThread");
		controller.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The controller is finishing after the two back presses.
		assertTrue(controller.isFinishing());
		host.destroy(controller);
		// leaving stopped the service's listening: the heartbeat thread ends at the PC's next heartbeat
		heartbeat.join(5000);
		// Leaving wrote exactly one session file.
		assertEquals(1, events.getEventFiles().size());

		// The app started EventService; running it posts the session to the server, and the
		// service stops itself afterwards.
		ServiceController<EventService> upload = host.startedService(EventService.class);
		host.stoppedBySelf(upload);
		assertEquals(1, statistics.sessions.size());
		JsonObject session = statistics.sessions.get(0);
		Map<Integer, Integer> counts = new HashMap<>();
		// Folds the posted data array into a map from dataType to num, so the check does not
		// depend on entry order; a repeated dataType would keep its last num.
		for (JsonElement e : session.getAsJsonArray("data")) {
			counts.put(e.getAsJsonObject().get("dataType").getAsInt(), e.getAsJsonObject().get("num").getAsInt());
		}
		Map<Integer, Integer> expected = new HashMap<>();
		expected.put(EventData.lockTimes, 1);
		expected.put(EventData.pptTimes, 1);
		// Only the lock and PPT counts appear, each at 1, one for each option tapped.
		assertEquals(expected, counts);
		assertEquals("Android", session.get("terminalType").getAsString());
		assertTrue(session.has("startTime") && session.has("endTime"));
		assertTrue("the file removed after the post", events.getEventFiles().isEmpty());
	}

	@Test
	public void aSessionTheServerRefusesIsKeptAndTheUploadGivesUp() throws Exception {
		EventData events = startStatistics();
		// a session without its counts: the server answers another result than 000000
		events.writeEvent("refused", "{\"terminalType\":\"Android\"}");
		TYEvent.startService();

		host.stoppedBySelf(host.startedService(EventService.class));
		// The server recorded no session, and the service still stopped itself, so the upload gave
		// up rather than retrying.
		assertTrue(statistics.sessions.isEmpty());
		assertEquals(Collections.singletonList("refused"), events.getEventFiles());
		// Removed by hand because event files outlive the test within this process.
		events.deleteEvent("refused");
	}

	/** The names of the resized copies of the chosen pictures, made for the upload. */
	/** Starts the statistics server stand-in and removes the sessions left by earlier tests in this process. */
	private EventData startStatistics() throws Exception {
		statistics = new StatisticsServer(TcHost.LOCAL);
		statistics.start(0);
		// From here on the app posts its statistics to this server.
		TYEvent.uploadUrl = statistics.url();
		EventData events = EventData.getEvent();
		List<String> left = events.getEventFiles();
		// A null from getEventFiles is read as no files.
		for (String name : left == null ? Collections.<String>emptyList() : left) {
			events.deleteEvent(name);
		}
		return events;
	}

	private static List<String> copies() {
		// list() returns null when the folder does not exist, which is read as no copies.
		String[] names = new File(FileUtil.getBaseFilePath() + "/data/outclass/").list();
		List<String> list = names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
		// Sorted so that comparisons do not depend on the file system's listing order.
		Collections.sort(list);
		return list;
	}

	private void tap(TeacherControllerActivity controller, int id) throws Exception {
		Thread.sleep(600); // the buttons refuse clicks closer than ButtonClickutil allows
		controller.findViewById(id).performClick();
		// Runs pending main-looper work so the screen the click starts is recorded.
		host.idle();
	}

	private void click(AdapterView<?> grid, int position) {
		// Uses the position as the id as well, with a freshly built view as the clicked item.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		host.idle();
	}

	/** Hands the result of a finished activity to the one that started it for a result, as Android does. */
	private void result(Activity caller, Intent request, Activity callee) {
		// A callee that has not finished would have no result to hand back.
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		// Destroys the callee once its result has been delivered.
		host.destroy(callee);
	}
}
