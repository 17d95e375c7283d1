/*
 * Drives the QR-code connection in Robolectric against a ClassroomPc running on TcHost.LOCAL.
 * openScanner starts the PC and the app's service, opens the login screen, grants the camera
 * permission and taps scan. answerCamera then plays the camera app: it writes a picture to the
 * requested output file and returns RESULT_OK. One test feeds a QR code made from the PC's own
 * text and checks the controller's extras, the current class and the keepalives. The other feeds a
 * blank picture and checks that nothing starts and the PC sees no connection.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cylalix.eschoolbag.teachercontroller.newversion.activity.LoginActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting by the classroom's QR code: login screen, scanner (a camera picture), scan port, controller. */
@RunWith(RobolectricTestRunner.class)
public class QrConnectTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own host.
	 */
	private final TcHost host = new TcHost();
	private ClassroomPc pc;

	@After
	public void tearDown() throws Exception {
		host.shutdown(pc);
	}

	@Test
	public void aPictureOfTheQrCodeConnectsToTheClassroom() throws Exception {
		CaptureActivity capture = openScanner();
		answerCamera(capture, qrCode(pc.qrText()));
		// The scan result must have started the controller, and the extras must carry the same
		// address and control port the PC used.
		TeacherControllerActivity controller = host.startedActivity(TeacherControllerActivity.class);
		Intent intent = controller.getIntent();
		assertEquals(TcHost.LOCAL, intent.getStringExtra("teacherIp"));
		assertEquals(pc.controlPort(), intent.getIntExtra("teacherPort", 0));
		assertEquals("高一(3)班", intent.getStringExtra("teacherName"));
		assertEquals(TcHost.LOCAL, GlobalApplication.getCurrentClassInfo().getClassIp());
		assertTrue(capture.isFinishing());
		// The link comes up on background threads, so the test polls until the PC has recorded at
		// least two keepalives instead of asserting at once.
		host.waitFor("the link and two keepalives", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.keepalives.size() >= 2;
			}
		});
		// the controller's link and mobclass's
		assertEquals(2, pc.connections);
	}

	@Test
	public void aPictureWithoutAQrCodeLeavesWithoutConnecting() throws Exception {
		CaptureActivity capture = openScanner();
		// A new TYPE_INT_RGB image has all-zero pixels, so this 200×200 picture is plain black and
		// holds no code.
		answerCamera(capture, new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));

		assertTrue(capture.isFinishing());
		assertEquals("未识别到教室的二维码", ShadowToast.getTextOfLatestToast());
		// This is null only if nothing was started after answerCamera took the camera request off
		// the queue.
		assertNull(shadowOf(host.app()).peekNextStartedActivity());
		assertEquals(0, pc.connections);
	}

	/** The PC running, the login screen open, the camera allowed and the scan button tapped. */
	private CaptureActivity openScanner() throws Exception {
		pc = new ClassroomPc(TcHost.LOCAL, "2.2.0", true);
		pc.start();
		host.prepare();
		host.startService();
		LoginActivity login = host.open(LoginActivity.class);
		shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA);
		login.findViewById(R.id.iv_login_scan).performClick();
		host.idle();
		return host.startedActivity(CaptureActivity.class);
	}

	/** Plays the camera app: writes the picture to EXTRA_OUTPUT and returns RESULT_OK. */
	private void answerCamera(CaptureActivity capture, BufferedImage picture) throws Exception {
		// getNextStartedActivity removes the camera request from the queue, so a later peek sees
		// only what the scan result starts.
		Intent request = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the file provider's "cache" path: the app's cache folder
		assertEquals("cache", output.getPathSegments().get(0));
		// The file is named after the URI's last segment and written into the scanner's cache
		// folder. PNG keeps the pixels lossless.
		ImageIO.write(picture, "png", new File(capture.getCacheDir(), output.getLastPathSegment()));
		// The result carries no data intent, so the picture reaches the scanner only through the
		// file written above.
		shadowOf(capture).receiveResult(request, Activity.RESULT_OK, null);
		host.idle();
	}

	private static BufferedImage qrCode(String text) throws Exception {
		// The matrix is 300×300 as requested. Each set bit becomes a black pixel and each clear
		// bit a white one.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		return image;
	}
}
