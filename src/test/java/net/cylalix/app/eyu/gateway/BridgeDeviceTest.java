/*
 * Drives the app's web bridge under Robolectric with native graphics. Each test signs in, opens
 * the bridge page in SystemWebActivity, calls a bridge method by name through JsBridge, and plays
 * the screen the bridge opens through EyuHost: camera, gallery, file picker, recorder, scanner,
 * marking, pen or face screen. It then checks the javascript: script the page received, or the
 * upload the backend stored. The two shadows listed in @Config give every recording a fixed size
 * and keep each script loaded into the page. The private helpers build pictures, files and QR
 * codes on the device storage, tap list rows, and cut the quoted argument out of a script.
 */
package net.cylalix.app.eyu.gateway;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.bluetoothpen.ui.MainPenActivity;
import com.czt.mp3recorder.MP3Recorder;
import com.dtr.zbar.scanqr.CaptureZbarActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.article.UploadAudioFrequencyActivity;
import net.cylalix.app.eyu.ui.facedetect.FaceDetectActivity;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivity;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivityV6;
import net.cylalix.app.eyu.ui.gateway.SystemWebActivity;
import net.cylalix.app.eyu.ui.imagepreview.GraffitiImagePreviewActivity;
import net.cylalix.app.eyu.ui.loacl.media.audio.AudioRecordActivityV6;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoRecordActivity;
import net.cylalix.app.eyu.ui.mark.NativeMarkActivity;
import net.cylalix.app.eyu.ui.review.MarkingTest;
import net.cylalix.app.eyu.ui.review.NativeCorrectionActivity;
import net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV7;
import net.cylalix.app.eyu.ui.tabspec.camero.CameraActivity;
import net.cylalix.app.eyu.ui.work.VideoUploadActivity;
import net.cylalix.app.eyu.work.VideoTest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.eyubackend.EyuBackend;
import standin.eyubackend.WorkEndpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge's device jobs: pictures and files, audio, location and Wi-Fi, QR codes, marking and painting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {BridgeDeviceTest.DeviceRecorder.class, BridgeDeviceTest.PageView.class})
public class BridgeDeviceTest {

    /** 2 seconds of sound, by EyuHost's media lengths. */
    private static final int RECORDING_BYTES = 2 * 65536;

    /** The device's microphone: the recording is in the output file when recording stops. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Replaces MediaRecorder.stop for every recorder the app creates while these tests run, so
         * any recording the app stops has a known size.
         */
        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop runs first so its recorder state changes as usual. The output
            // file is written only after that.
            super.stop();
            // FileOutputStream truncates an existing file, so the output ends up with exactly
            // RECORDING_BYTES bytes (131072), all zero, whatever was there before.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[RECORDING_BYTES]);
            } catch (java.io.IOException e) {
                // stop() cannot declare the checked IOException, so a write failure is rethrown
                // unchecked and fails the test that stopped the recorder.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The page's WebView, keeping every script the app loads into the page, in order. */
    @Implements(WebView.class)
    public static class PageView extends ShadowWebView {
        /**
         * Holds every URL the WebView was asked to load, in call order, including each javascript:
         * script. One test records the list size before a bridge call and scans only the entries
         * added after it.
         */
        final List<String> scripts = new ArrayList<>();

        /**
         * Overrides loadUrl on every WebView in the test, the bridge page included.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Calling super keeps ShadowWebView's own record of loaded URLs working, so helpers
            // that read the last loaded URL still work alongside this list.
            super.loadUrl(url);
            scripts.add(url);
        }
    }

    // JUnit builds a new test instance per test method, so each test gets its own host. setUp
    // starts it and tearDown shuts it down.
    private final EyuHost host = new EyuHost();
    private SystemWebActivity web;

    @Before
    public void setUp() throws Exception {
        // The host must be started before signing in, because signedIn needs it running to hand
        // back the signed-in home screen.
        host.start();
        MainActivity home = host.signedIn("zhaolaoshi");
        // The page address is the signed-in user's H5 app URL with /bridge.html appended, opened
        // from the home screen with the true flag.
        MainNewFragmentV7.enterX5BrowserActivity(home, EyuApplication.I.getJyUser().getH5AppUrl() + "/bridge.html", true);
        // Every test reads this field, so it must be set before any bridge call.
        web = host.startedActivity(SystemWebActivity.class);
        // Waits up to 10000 ms until JsBridge reports a page URL. Bridge calls made before the
        // page loads would have nothing to answer.
        host.waitFor("the page", 10000, () -> JsBridge.pageUrl(web) != null);
    }

    @After
    public void tearDown() {
        // Runs after each test, including failed ones, so one test's host does not leak into the
        // next.
        host.shutdown();
    }

    @Test
    public void aShotAPickedPictureAndPickedFilesGoToThePage() throws Exception {
        // A red 40 by 30 PNG under Pictures/. It is added to the media store only later, for the
        // gallery steps.
        File shot = picture("shot.png", 40, 30);
        // Asks for a capture with flag id f-1. The flag id comes back in the setPicture JSON,
        // which is how the page tells answers apart.
        JsBridge.call(web, "sysCapture", "f-1", false);
        Activity camera = host.resultScreen(web);
        assertTrue(camera instanceof UseCameraActivity);
        // cameraApp plays the device camera for that screen, then answer returns the screen's
        // result to the web activity.
        host.cameraApp(camera);
        host.answer(camera);
        // This answer arrives through loadUrl, so loadedScript is read. The gallery answers below
        // arrive through evaluated scripts, and reading the wrong channel would fail the
        // assertion.
        JSONObject set = new JSONObject(argument(JsBridge.loadedScript(web), "mothed.setPicture"));
        assertEquals("f-1", set.getString("flagId"));
        // The picture must be 64 by 48, the camera step's size, not the 40 by 30 of the shot file.
        assertPicture(set.getJSONArray("pic").getString(0), 64, 48);

        // Now the media store has two pictures: the 40 by 30 shot and a 20 by 10 one.
        host.inMediaStore(shot, picture("b.png", 20, 10));
        JsBridge.call(web, "gainPicture", "f-2", "3");
        Activity gallery = host.resultScreen(web);
        // The page's "3" arrives at the gallery as the integer extra max_count 3.
        assertEquals(3, gallery.getIntent().getIntExtra("max_count", 0));
        // Picks cells 2 and 1. Cell 0 is the 拍照 cell, as the next step shows. The second entry of
        // pic is asserted to be the 20 by 10 picture.
        host.pick(gallery, 2, 1);
        set = new JSONObject(argument(JsBridge.evaluatedScript(web), "mothed.setPicture"));
        assertEquals("f-2", set.getString("flagId"));
        assertEquals("image", set.getString("fileType"));
        assertPicture(set.getJSONArray("pic").getString(1), 20, 10);
        // the picker's 拍照 cell: the photo is the picked picture
        JsBridge.call(web, "gainPicture", "f-3", "3");
        gallery = host.resultScreen(web);
        host.tapCell(gallery, 0);
        // The camera screen is started by the gallery, not by the web activity. So the camera
        // answers the gallery first, and the gallery then answers the page, which is the order of
        // the two answer calls.
        Activity shoot = host.resultScreen(gallery, UseCameraActivity.class, -1);
        host.cameraApp(shoot);
        host.answer(shoot);
        host.answer(gallery);
        set = new JSONObject(argument(JsBridge.evaluatedScript(web), "mothed.setPicture"));
        assertEquals("f-3", set.getString("flagId"));
        assertPicture(set.getJSONArray("pic").getString(0), 64, 48);

        // a file on the device and one of the net disk's (the other is over the page's 30000 bytes)
        file("Download/notes.txt", "hi");
        // Opens the file chooser with 3 and a 30000 byte limit. The request code it uses is 1003.
        JsBridge.call(web, "chooseFile", 3, 30000L);
        FileManageActivityV6 files = host.resultScreen(web, FileManageActivityV6.class, 1003);
        // Each tapRow waits for the row to be listed. ".." goes back up from Download/ so the
        // 我的网盘/ folder can be entered in the same picker session.
        tapRow(files, "Download/");
        tapRow(files, "notes.txt");
        tapRow(files, "..");
        tapRow(files, "我的网盘/");
        tapRow(files, "分数的初步认识.pptx");
        tapRow(files, "口算练习.pdf");
        // btn_ok confirms the selection collected across both folders. answer then hands the
        // picker's result back to the web activity.
        host.click(files.findViewById(R.id.btn_ok));
        host.answer(files);
        JSONArray chosen = new JSONArray(argument(JsBridge.evaluatedScript(web), "mothed.setFile"));
        // Three rows were tapped but only two entries come back. The first is the device file and
        // the second is the net disk resource.
        assertEquals(2, chosen.length());
        JSONObject file = chosen.getJSONObject(0);
        assertEquals("notes.txt", file.getString("name"));
        assertEquals("txt", file.getString("fileExt"));
        // For a device file, localFilePath is compared with a fixed string, not with the file's
        // path.
        assertEquals("aGk=", file.getString("localFilePath"));
        JSONObject resource = chosen.getJSONObject(1);
        // The four fields are joined into one string so a failure shows all of them at once: name,
        // resId, fileExt and size.
        assertEquals("口算练习.pdf c-5002 pdf 20480", resource.getString("name") + " " + resource.getString("resId")
                + " " + resource.getString("fileExt") + " " + resource.getLong("size"));
    }

    @Test
    public void aRecordingGoesToThePageAndPlaysToItsEnd() throws Exception {
        // Recording goes through MediaRecorder, so DeviceRecorder fixes the file size when
        // stopRecord stops it.
        JsBridge.call(web, "startRecord");
        host.passes(2000);
        JsBridge.call(web, "stopRecord");
        // The recording reaches the page base64-encoded inside vm.recordCallback. Decoded, it must
        // be exactly the bytes DeviceRecorder wrote.
        String recording = argument(JsBridge.loadedScript(web), "vm.recordCallback");
        assertEquals(RECORDING_BYTES, Base64.decode(recording, Base64.DEFAULT).length);
        // Playback is treated as 2 seconds long. At 1900 ms the last loaded script is still the
        // record callback, and by 2100 ms it is the end-of-play call.
        JsBridge.call(web, "playAudio");
        host.passes(1900);
        assertTrue(JsBridge.loadedScript(web).startsWith("javascript:vm.recordCallback("));
        host.passes(200);
        assertEquals("javascript:vm.endPlayCallback()", JsBridge.loadedScript(web));

        // the record dialog: recording stops by itself at the longest length
        JsBridge.call(web, "openRecordDialog", "vm.onRecorded", 5);
        // The dialog's 开始录音 button starts recording. Nothing stops it except the 5 second limit
        // passed to openRecordDialog.
        host.tapInDialog("开始录音");
        host.passes(5000);
        String script = JsBridge.loadedScript(web);
        // The script carries two numbers before the quoted data, 0 and then the limit 5, so
        // argument() cannot be used here.
        assertTrue(script, script.startsWith("javascript:vm.onRecorded(0,5,'"));
        // Cuts from just after the first quote to two characters before the end, dropping the
        // closing "')". Decoded, this again gives RECORDING_BYTES bytes.
        assertEquals(RECORDING_BYTES, Base64.decode(script.substring(script.indexOf('\'') + 1, script.length() - 2), Base64.DEFAULT).length);
    }

    @Test
    public void theWifiAndTheLocationGoToThePage() throws Exception {
        // Permissions and an enabled GPS provider are set up before any call, so neither the Wi-Fi
        // nor the location path has to ask for them.
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) host.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("EYU-School");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        // The connection info the app reads from WifiManager is this SSID and BSSID pair.
        shadowOf(wifi).setConnectionInfo(info);
        JsBridge.call(web, "getConnectedWifiInfo");
        // Compared as an exact string, so both the key order and the escaped quotes of the JSON
        // matter.
        assertEquals("javascript:mothed.setWifiInfo('{\"ssid\":\"EYU-School\",\"bssid\":\"aa:bb:cc:dd:ee:ff\"}')", JsBridge.loadedScript(web));
        // This bridge method answers through its return value, which JsBridge.call hands back, not
        // through a script.
        assertEquals(true, JsBridge.call(web, "getWifiConnectedStatus"));

        // Tian'anmen on a Chinese map (GCJ-02); the page gets GPS coordinates (WGS-84)
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.90872);
        here.setLongitude(116.39748);
        here.setTime(System.currentTimeMillis());
        // The simulated fix is fed to the LocationManager before getGeolocation, so the app can
        // use it as soon as it asks.
        shadowOf(locations).simulateLocation(here);
        JsBridge.call(web, "getGeolocation");
        // The setGeolocation argument is "latitude,longitude", split on the comma.
        String[] latLon = argument(JsBridge.evaluatedScript(web), "mothed.setGeolocation").split(",");
        // The expected values are 0.0014 degrees lower in latitude and 0.00623 degrees lower in
        // longitude than the input, each checked to within 0.0003 degrees.
        assertEquals(39.90732, Double.parseDouble(latLon[0]), 0.0003);
        assertEquals(116.39125, Double.parseDouble(latLon[1]), 0.0003);

        // location refused: the page is told
        shadowOf(host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JsBridge.call(web, "getGeolocation");
        // With the permissions denied, the bridge asks for them with request code 8888.
        assertEquals(8888, shadowOf(web).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests itself, so the test delivers a denial of
        // coarse location by hand with the same code.
        web.onRequestPermissionsResult(8888, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the posted work so the failure toast script has been evaluated before it is read.
        host.idle();
        assertEquals("javascript:mothed.showToast('获取位置失败')", JsBridge.evaluatedScript(web));
    }

    @Test
    public void aScannedCodeGoesToThePage() throws Exception {
        JsBridge.call(web, "scanQRCode", 1);
        // The apostrophe in the scanned text comes back as \' inside the script. That keeps it
        // from closing the single-quoted JavaScript string around it.
        assertEquals("javascript:scanQRcodeResult('http://eyu.example/it\\'s')", scan(1004, "http://eyu.example/it's"));

        // Page scanning uses request code 15. Its answer is the JSON built from the query
        // parameters, passed to getClassByScan.
        JsBridge.call(web, "startPageScanning");
        JSONObject classCode = new JSONObject(argument(scan(15,
                "http://eyu.example/join?classType=0&classCode=C-7&loginPlatformCode=lpc&platformCode=pc&type=2"), "getClassByScan"));
        // classType, classCode, loginPlatformCode and type are checked. platformCode is in the URL
        // but not asserted.
        assertEquals("0", classCode.getString("classType"));
        assertEquals("C-7", classCode.getString("classCode"));
        assertEquals("lpc", classCode.getString("loginPlatformCode"));
        assertEquals("2", classCode.getString("type"));
    }

    @Test
    public void theMarkingAndPaintScreensOpenAndAnswerThePage() throws Exception {
        // Each marking call starts NativeCorrectionActivity directly, not for a result. Its type
        // extra is 1, 2 and 3 for the three calls, in that order.
        JsBridge.call(web, "getByAnswerSheetItemIdWeb", "e-1", "q-1", "s-1", "3");
        assertMarking(1, "examId", "e-1", "answerSheetItemId", "q-1", "personId", "s-1", "questionNumber", "3");
        JsBridge.call(web, "getByPerson", "e-1", "q-1", "s-1", "李小明", "sheet-1");
        assertMarking(2, "examId", "e-1", "personName", "李小明", "sheetId", "sheet-1");
        JsBridge.call(web, "getByAnswerSheetItemId", "e-2", "q-2", "s-2", "4");
        assertMarking(3, "examId", "e-2", "answerSheetItemId", "q-2", "questionNumber", "4");
        // The image list is passed on as the same JSON string, in the imagePathList extra. The
        // index 0 is not checked.
        JsBridge.call(web, "preGraffitiImageList", "[\"http://eyu.example/a.png\"]", 0);
        Intent preview = shadowOf(web).getNextStartedActivity();
        assertEquals(GraffitiImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("[\"http://eyu.example/a.png\"]", preview.getStringExtra("imagePathList"));

        // The param is one JSON object whose sourceImgList holds a single picture, at the
        // backend's SLICES path, with resource id r-1.
        String param = "{\"sourceImgList\":[{\"resourceUrl\":\"http://res.schoolcloud.example" + EyuBackend.SLICES
                + "7001.png\",\"resourceId\":\"r-1\"}]}";
        JsBridge.call(web, "callNativePaint", param);
        // The paint screen is started for a result with request code 22 and gets the param string
        // unchanged.
        NativeMarkActivity paint = host.resultScreen(web, NativeMarkActivity.class, 22);
        assertEquals(param, paint.getIntent().getStringExtra("param"));
        ViewGroup layout = paint.findViewById(R.id.layout);
        // Waits until the layout's first child exists and has been measured, since drawing on a
        // zero-width view would have nothing to hit.
        host.waitFor("the picture", 10000, () -> layout.getChildCount() > 0 && layout.getChildAt(0).getWidth() > 0);
        MarkingTest.draw(layout.getChildAt(0), 40, 80, 200, 80);
        host.click(paint.findViewById(R.id.tv_finish));
        // After tv_finish the screen finishes by itself once its work is done. The test only waits
        // for that, up to 10000 ms, and then returns the result.
        host.waitFor("the upload", 10000, paint::isFinishing);
        host.answer(paint);
        String data = shadowOf(paint).getResultIntent().getStringExtra("data");
        assertEquals("r-1", new JSONArray(data).getJSONObject(0).getString("resourceId"));
        // The page receives exactly the data string from the result intent, whose first entry
        // keeps the resource id r-1.
        assertEquals("javascript:mothed.paintCompleted('" + data + "')", JsBridge.evaluatedScript(web));

        // A refresh_h5 message on the default EventBus makes the page get markFinishCallBack. idle
        // lets the delivery and the evaluated script run first.
        EventBus.getDefault().post(new EventMessage("refresh_h5"));
        host.idle();
        assertEquals("javascript:mothed.markFinishCallBack('000000')", JsBridge.evaluatedScript(web));
    }

    @Test
    public void aFileInputGetsThePickedPictureOrFile() throws Exception {
        File shot = picture("shot.png", 40, 30);
        // Only the 40 by 30 shot is in the media store for the first input.
        host.inMediaStore(shot);
        List<Uri[]> values = new ArrayList<>();
        // onShowFileChooser returns true when the app's WebChromeClient takes the request. The
        // chosen Uris arrive later through the callback.
        assertTrue(chooseFile(values, "image/*"));
        Activity gallery = host.resultScreen(web);
        // A file input allows one picture, so max_count is 1 here, against the 3 the page asked
        // for earlier.
        assertEquals(1, gallery.getIntent().getIntExtra("max_count", 0));
        // Cell 1 is the first picture, since cell 0 is the 拍照 cell. The input gets the picture
        // file's Uri.
        host.pick(gallery, 1);
        assertArrayEquals(new Uri[]{Uri.fromFile(shot)}, values.get(0));

        File notes = file("Download/notes.txt", "hi");
        assertTrue(chooseFile(values, ".txt"));
        // An input accepting .txt opens FileManageActivity with request code 188, not the V6
        // picker used by the bridge's own chooser.
        FileManageActivity files = host.resultScreen(web, FileManageActivity.class, 188);
        tapRow(files, "Download/");
        tapRow(files, "notes.txt");
        host.click(files.findViewById(R.id.btn_ok));
        host.answer(files);
        assertArrayEquals(new Uri[]{Uri.fromFile(notes)}, values.get(1));

        // a picker left without a choice answers the input with nothing, so it can be used again
        assertTrue(chooseFile(values, "image/*"));
        gallery = host.resultScreen(web);
        host.click(gallery.findViewById(R.id.left_back));
        host.answer(gallery);
        // Each answer adds one entry, even a cancel, so the third entry exists and is null.
        assertEquals(3, values.size());
        assertEquals(null, values.get(2));

        // an image input with capture takes a photo from the camera app, handed on compressed
        shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an app that answers ACTION_IMAGE_CAPTURE, so the capture path finds a camera
        // app to start.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.example";
        cameraApp.activityInfo.name = "camera.example.Shoot";
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        assertTrue(chooseFile(values, "image/*", true));
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        // The camera intent is started with request code 7778. Action and code are checked
        // together in one string.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " 7778", camera.intent.getAction() + " " + camera.requestCode);
        // Plays the camera app by writing a 64 by 48 JPEG to the EXTRA_OUTPUT Uri the app
        // supplied.
        try (OutputStream out = web.getContentResolver().openOutputStream(
                (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the app must find the photo at the Uri it passed
        // in.
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The fourth value arrives asynchronously, so the test waits up to 10000 ms for it.
        host.waitFor("the photo", 10000, () -> values.size() == 4);
        assertEquals(1, values.get(3).length);
        // The single Uri must point to a non-empty file on disk.
        assertTrue(new File(values.get(3)[0].getPath()).length() > 0);
    }

    @Test
    public void theShootingSheetAndTheUploadsTakePhotosAndVideos() throws Exception {
        // 65536 NUL characters encode to 65536 bytes in UTF-8, so the album video decodes back to
        // exactly 65536 bytes.
        File video = file("clip.mp4", new String(new char[65536]));
        host.inMediaStore(picture("p.png", 30, 20), video);
        // 拍摄: the camera screen's video goes to the page
        JsBridge.call(web, "TakephotoShooting", 0, 7, 1);
        host.tapInDialog("拍摄");
        Activity camera = host.resultScreen(web);
        // The camera screen is switched to video by clicking the view showing 录像 before the camera
        // step.
        host.click(camera.getWindow().getDecorView(), "录像");
        host.cameraApp(camera);
        host.answer(camera);
        JSONObject set = new JSONObject(argument(JsBridge.evaluatedScript(web), "mothed.setPicture"));
        assertEquals("video", set.getString("fileType"));
        // The expected 2 * 65536 bytes equals RECORDING_BYTES, the size DeviceRecorder writes when
        // a recording stops.
        assertEquals(2 * 65536, Base64.decode(set.getJSONArray("pic").getString(0), Base64.DEFAULT).length);
        // 从相册选取: pictures or a video, here the album's video
        JsBridge.call(web, "TakephotoShooting", 0, 7, 1);
        host.tapInDialog("从相册选取");
        // Cell 1 of the album is its video here, which comes back with fileType video.
        host.pick(host.resultScreen(web), 1);
        set = new JSONObject(argument(JsBridge.evaluatedScript(web), "mothed.setPicture"));
        assertEquals("video", set.getString("fileType"));
        assertEquals(65536, Base64.decode(set.getJSONArray("pic").getString(0), Base64.DEFAULT).length);

        // uploadImage: the chosen picture is uploaded, the page gets its id
        JsBridge.call(web, "uploadImage", 10L);
        host.pick(host.resultScreen(web), 1);
        host.waitFor("fixResId", 10000, () -> String.valueOf(JsBridge.loadedScript(web)).startsWith("javascript:fixResId"));
        // The name given to argument() includes a trailing space, to match a script of the form
        // "javascript:fixResId ('…')".
        JSONObject res = new JSONObject(argument(JsBridge.loadedScript(web), "fixResId "));
        // The upload keeps the picked file's name, p.png, and the page is told resType 5.
        assertEquals("p.png 5", host.backend.work.uploads.get(0).get("resourceOldName").getAsString() + " " + res.getInt("resType"));
        // The fid sent to the page is the one the backend stored for the first upload.
        assertEquals(host.backend.work.uploads.get(0).get("fid").getAsString(), res.getString("fid"));
        // chooseFileUploadNew: a photo of the camera screen (8), the album's video (5)
        JsBridge.call(web, "chooseFileUploadNew", "{\"fileType\":8}");
        camera = host.resultScreen(web);
        host.click(camera.getWindow().getDecorView(), "拍照");
        // 拍照 on the camera screen starts a further screen for the photo. Answers go innermost
        // first: that screen, then the camera screen.
        Activity shoot = host.resultScreen(camera);
        host.cameraApp(shoot);
        host.answer(shoot);
        host.answer(camera);
        host.waitFor("the photo uploaded", 10000, () -> host.backend.work.uploads.size() == 2);
        // The photo's upload name ends in .jpg, unlike the PNG files the test writes itself.
        assertTrue(host.backend.work.uploads.get(1).get("resourceOldName").getAsString().endsWith(".jpg"));
        // fileType 5 with isMuti 2 goes to the album, and cell 1 is clip.mp4, the third upload.
        JsBridge.call(web, "chooseFileUploadNew", "{\"fileType\":5,\"isMuti\":2}");
        host.pick(host.resultScreen(web), 1);
        host.waitFor("the video uploaded", 10000, () -> host.backend.work.uploads.size() == 3);
        assertEquals("clip.mp4", host.backend.work.uploads.get(2).get("resourceOldName").getAsString());
    }

    /** 拍摄 without the camera permission asks for it; granted, the camera screen opens. */
    @Test
    public void theShootingSheetOpensTheCameraOnceItIsAllowed() throws Exception {
        shadowOf(host.app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        JsBridge.call(web, "TakephotoShooting", 0, 7, 1);
        host.tapInDialog("拍摄");
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        shadowOf(host.app()).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, and PERMISSION_GRANTED is 0, so every requested permission is
        // answered as granted.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The camera screen opening at all is the whole assertion.
        host.resultScreen(web, CameraActivity.class, -1);
    }

    /** chooseFileUploadNew 3 on a fresh page (no uploadImage before): a device file and a 我的网盘 resource, both to the page. */
    @Test
    public void aFileAndANetDiskResourceReachTheFreshPage() throws Exception {
        file("Download/notes.txt", "hi");
        // Shadow.extract gives the PageView for the bridge WebView. Its list is recorded before
        // the call so only later scripts are scanned.
        List<String> scripts = ((PageView) Shadow.extract(JsBridge.webView(web))).scripts;
        int from = scripts.size();
        JsBridge.call(web, "chooseFileUploadNew", "{\"fileType\":3}");
        // fileType 3 opens the V6 picker with request code 1008.
        FileManageActivityV6 files = host.resultScreen(web, FileManageActivityV6.class, 1008);
        tapRow(files, "Download/");
        tapRow(files, "notes.txt");
        tapRow(files, "..");
        tapRow(files, "我的网盘/");
        tapRow(files, "口算练习.pdf");
        host.click(files.findViewById(R.id.btn_ok));
        host.answer(files);
        List<String> fids = new ArrayList<>();
        // The collection is rebuilt on each poll. Without the clear, repeated polls would count
        // the same scripts again.
        host.waitFor("both at the page", 10000, () -> {
            fids.clear();
            for (String script : scripts.subList(from, scripts.size())) {
                if (script.startsWith("javascript:fixResId")) {
                    fids.add(new JSONObject(argument(script, "fixResId ")).getString("fid"));
                }
            }
            return fids.size() == 2;
        });
        JsonObject notes = host.backend.work.uploads.get(0);
        // The net disk resource's fid, f-5002, reaches the page first, then the fid of the device
        // file's upload.
        assertEquals(list("f-5002", notes.get("fid").getAsString()), fids);
        // The backend keeps uploaded bytes keyed by md5, and the stored bytes for notes.txt must
        // decode to "hi".
        assertEquals("hi", new String(host.backend.files.get(notes.get("md5").getAsString()), "UTF-8"));
    }

    @Test
    public void aDownloadOnThePageOpensAfterTheWarning() throws Exception {
        WebView view = JsBridge.webView(web);
        // Plays the WebView's download listener for a 10-byte PDF, as the page would trigger it.
        // idle lets the warning dialog show.
        shadowOf(view).getDownloadListener().onDownloadStart("http://files.example/a.pdf", "Mozilla", "attachment", "application/pdf", 10);
        host.idle();
        host.tapInDialog("前往下载！");
        // After the dialog's button, the app hands the same URL to an ACTION_VIEW intent.
        Intent download = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://files.example/a.pdf", download.getDataString());
    }

    @Test
    public void thePensPagesGoToThePage() throws Exception {
        JsBridge.call(web, "reqBlueToothPen", "pen-1");
        // The pen screen is started for a result with request code 19. The writing surface is the
        // first child of pen_paper.
        MainPenActivity pen = host.resultScreen(web, MainPenActivity.class, 19);
        View paper = ((ViewGroup) pen.findViewById(R.id.pen_paper)).getChildAt(0);
        // Page one gets a stroke from (10, 10) to (60, 40). pen_next then turns to a new page for
        // the stroke from (20, 50) to (20, 90).
        write(paper, 10, 10, 60, 40);
        host.click(pen.findViewById(R.id.pen_next));
        write(paper, 20, 50, 20, 90);
        host.click(pen.findViewById(R.id.rightText));
        host.answer(pen);
        JSONObject set = new JSONObject(argument(JsBridge.evaluatedScript(web), "mothed.setPicture"));
        assertEquals("pen-1", set.getString("flagId"));
        JSONArray pics = set.getJSONArray("pic");
        assertEquals(2, pics.length());
        // (35, 25) is the middle point of the first stroke and (20, 70) of the second. Each is
        // black only on its own page and white on the other.
        assertEquals(Color.BLACK, pixel(pics.getString(0), 35, 25));
        assertEquals(Color.WHITE, pixel(pics.getString(0), 20, 70));
        assertEquals(Color.BLACK, pixel(pics.getString(1), 20, 70));
        assertEquals(Color.WHITE, pixel(pics.getString(1), 35, 25));
    }

    @Test
    public void aCollectedFaceGoesToThePageSignsInAndIsFound() throws Exception {
        JyUser me = EyuApplication.I.getJyUser();
        // The face is a 300 by 400 light-blue picture with a skin-coloured oval, two black eyes
        // and a black mouth. wall is the same background with nothing on it.
        Bitmap face = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(173, 216, 230));
        Canvas canvas = new Canvas(face);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(new RectF(50, 50, 250, 350), paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(115, 150, 12, paint);
        canvas.drawCircle(185, 150, 12, paint);
        canvas.drawRect(120, 270, 180, 280, paint);
        Bitmap wall = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        wall.eraseColor(Color.rgb(173, 216, 230));

        // type 0: a shot without a face is taken again; the face goes to the page
        collectFace(0, wall, face);
        assertTrue(ShadowToast.showedToast("没有检测到人脸，请重新拍摄"));
        String image = argument(JsBridge.evaluatedScript(web), "setFaceImage");
        assertPicture(image, 300, 400);
        // type 1: the face is uploaded, its address goes to the page, and (once the page has it) registered
        collectFace(1, face);
        host.waitFor("the face's address", 10000, () -> JsBridge.evaluatedScript(web).startsWith("javascript:setFaceImageUrl"));
        // The type 1 upload goes to the face folder under a file name made of the user's login
        // platform code followed by the person id.
        JsonObject upload = host.received(WorkEndpoints.UPLOAD);
        assertEquals("face", upload.get("folder").getAsString());
        assertEquals(me.getLoginPlatformCode() + me.getPersonid(), upload.get("fileName").getAsString());
        JsonObject stored = host.backend.work.uploads.get(host.backend.work.uploads.size() - 1);
        // The page gets the stored resource's download URL and its fid, joined by a comma.
        assertEquals(host.backend.work.resource(stored.get("fid").getAsString()).get("downUrl").getAsString() + ","
                + stored.get("fid").getAsString(), argument(JsBridge.evaluatedScript(web), "setFaceImageUrl"));
        // Answers the last evaluateJavascript call with "null" as the page's reply. The following
        // second lets the registration that waits on it run.
        shadowOf(JsBridge.webView(web)).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        host.passes(1000);
        // types 2 and 3: the same face signs in and is found among the registered faces
        collectFace(2, face);
        host.toast(me.getName() + " 您好！");
        // Clears the toasts recorded so far, before the type 3 attempt.
        ShadowToast.reset();
        collectFace(3, face);
        host.toast(me.getName() + " 您好！");
        // another face does not sign in
        canvas.drawCircle(150, 220, 20, paint);
        collectFace(2, face);
        host.toast("人脸校验不通过,请确认是否已注册");
    }

    /** The page collects a face (type): the face screen gets the shots from the camera screen, one after another. */
    private void collectFace(int type, Bitmap... shots) throws Exception {
        // The face screen is started for a result with request code 666.
        JsBridge.call(web, "faceCollect", type);
        FaceDetectActivity screen = host.resultScreen(web, FaceDetectActivity.class, 666);
        for (Bitmap shot : shots) {
            // Each shot gets its own camera screen, started by the face screen and answered before
            // the next shot, in the given order.
            Activity camera = host.resultScreen(screen, UseCameraActivity.class, -1);
            host.cameraApp(camera, shot);
            host.answer(camera);
        }
        // The face screen answers the page only after all shots are taken.
        host.answer(screen);
    }

    /** The finger writes a stroke from (x0, y0) to (x1, y1) on the view. */
    private void write(View view, float x0, float y0, float x1, float y1) {
        // All three events share the down time t and are spaced 10 ms apart. The single move lands
        // exactly on the stroke's middle point.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The colour of a pixel of a base64 picture. */
    private static int pixel(String base64, int x, int y) {
        // Decodes the base64 text, then the image bytes, and reads the ARGB colour at (x, y).
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(x, y);
    }

    @Test
    public void videosChosenOnTheDeviceGoToTheInputOrAreUploaded() throws Exception {
        // Two device videos are set up. The chooser answers with videos[1], the file at cell 1.
        File[] videos = VideoTest.deviceVideos(host, "a.mp4", "b.mp4");
        List<Uri[]> values = new ArrayList<>();
        assertTrue(chooseFile(values, "video/*"));
        VideoChooseActivity choose = host.resultScreen(web, VideoChooseActivity.class, 1001);
        VideoTest.pick(host, choose, 1);
        host.click(choose.findViewById(R.id.btn_upload));
        host.answer(choose);
        host.close(choose);
        assertArrayEquals(new Uri[]{Uri.fromFile(videos[1])}, values.get(0));

        // the page's uploadVideo, at most 1.5 s long: b.mp4 (2 s) is refused, a.mp4 uploaded
        VideoTest.deviceVideos(host, "a.mp4", "b.mp4");
        // uploadVideo is called with 1500, and its chooser uses request code 1006.
        JsBridge.call(web, "uploadVideo", 1500L);
        choose = host.resultScreen(web, VideoChooseActivity.class, 1006);
        VideoTest.pick(host, choose, 1);
        VideoTest.pick(host, choose, 0);
        host.click(choose.findViewById(R.id.btn_upload));
        host.answer(choose);
        // uploadedNames lists every upload request the backend received, and a.mp4 is the only
        // one.
        assertEquals(list("a.mp4"), uploadedNames());
    }

    @Test
    public void aVideoRecordedUpToItsLengthIsUploadedAfterItsPreview() throws Exception {
        // fileType 7 with maxDurationTime 2000 opens the recorder with request code 152.
        JsBridge.call(web, "chooseFileUploadNew", "{\"fileType\":7,\"maxDurationTime\":2000}");
        VideoRecordActivity record = host.resultScreen(web, VideoRecordActivity.class, 152);
        // The recorder's preview surface must exist, and the screen be shown, before its record
        // button is pressed.
        host.surfaceCreated(record, R.id.surfaceview);
        host.show(record);
        record.findViewById(R.id.btn_record).performClick();
        // 3000 ms is past the 2000 ms limit, so the recording ends without a stop tap and the
        // preview opens from the recorder with request code 100.
        host.passes(3000);
        VideoUploadActivity preview = host.resultScreen(record, VideoUploadActivity.class, 100);
        host.click(preview.findViewById(R.id.btn_upload));
        host.answer(preview);
        host.answer(record);
        // The uploaded name must be the file name of the preview's OutputFilePath extra.
        assertEquals(list(new File(preview.getIntent().getStringExtra("OutputFilePath")).getName()), uploadedNames());
    }

    @Test
    public void aVoiceRecordedOrChosenGoesToThePage() throws Exception {
        // the page's uploadVoice: recorded up to its 3 s, uploaded, the file id to the page
        JsBridge.call(web, "uploadVoice", 3000L);
        // uploadVoice is called with 3000, and its recorder uses request code 1007.
        AudioRecordActivityV6 record = host.resultScreen(web, AudioRecordActivityV6.class, 1007);
        host.show(record);
        record.findViewById(R.id.recordBtn).performClick();
        // 5000 ms passes, well past the 3000 ms limit, before the recorder is answered.
        host.passes(5000);
        host.answer(record);
        JSONObject recorded = uploadedVoice();
        assertEquals(6, recorded.getInt("resType"));
        // The MP3 length becomes a duration as bytes divided by FRAME_BYTES, times FRAME_MS, using
        // whole-number division. It must be within 36 ms of 3000.
        assertEquals(3000, new File(recorded.getString("localpath")).length() / MP3Recorder.FRAME_BYTES * MP3Recorder.FRAME_MS, 36);

        // the page's audio input, then its uploadLocalVoice: a voice on the device
        File voice = file("Music/voice.mp3", "ID3");
        // A second, non-audio file sits in the same folder as the voice.
        file("Music/notes.txt", "hi");
        List<Uri[]> values = new ArrayList<>();
        assertTrue(chooseFile(values, "audio/*"));
        UploadAudioFrequencyActivity audio = host.resultScreen(web, UploadAudioFrequencyActivity.class, 1002);
        tapRow(audio, "Music/");
        assertEquals(2, ((ListView) audio.findViewById(R.id.file_list)).getCount());
        tapRow(audio, "voice.mp3");
        host.click(audio.findViewById(R.id.btn_ok));
        host.answer(audio);
        assertArrayEquals(new Uri[]{Uri.fromFile(voice)}, values.get(0));

        JsBridge.call(web, "uploadLocalVoice");
        // uploadLocalVoice starts the picker as a plain activity, so it is fetched with
        // startedActivity, not as a result screen.
        audio = host.startedActivity(UploadAudioFrequencyActivity.class);
        tapRow(audio, "Music/");
        tapRow(audio, "voice.mp3");
        host.click(audio.findViewById(R.id.btn_ok));
        // The wait ends once a loaded script mentions the voice file's path.
        host.waitFor("the upload", 10000, () -> String.valueOf(JsBridge.loadedScript(web)).contains(voice.getPath()));
        JSONObject chosen = uploadedVoice();
        assertEquals(6, chosen.getInt("resType"));
        // The voice upload is the backend's second upload, index 1, after the recorded voice.
        assertEquals(host.backend.work.uploads.get(1).get("fid").getAsString(), chosen.getString("fid"));
        // This picker is never answered by the test. It finishes itself after the upload.
        assertTrue(audio.isFinishing());
    }

    /** Taps the row showing text in the file or audio picker's list, once it is listed. */
    private void tapRow(Activity picker, String text) throws Exception {
        // The list may fill asynchronously, so the row is waited for up to 10000 ms before its
        // position is read.
        ListView list = picker.findViewById(R.id.file_list);
        host.waitFor(text, 10000, () -> row(list, text) >= 0);
        int position = row(list, text);
        // The position is passed as both position and id, with no row view. idle then runs the
        // work the click posts.
        list.performItemClick(null, position, position);
        host.idle();
    }

    // Returns the first row whose text equals text, or -1 if none does. It assumes every row view
    // from the adapter is a TextView.
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // getView is called with no view to reuse, so each row is built fresh just to read its
            // text.
            if (text.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The names of the files uploaded to the backend, in order. */
    private List<String> uploadedNames() throws Exception {
        // host.received is called first and its result dropped. The names come from each request's
        // file object, field fileName.
        host.received(WorkEndpoints.UPLOAD);
        List<String> names = new ArrayList<>();
        for (com.google.gson.JsonObject upload : host.backend.received(WorkEndpoints.UPLOAD)) {
            names.add(upload.getAsJsonObject("file").get("fileName").getAsString());
        }
        return names;
    }

    /** What the page's fixResId got for the uploaded voice. */
    private JSONObject uploadedVoice() throws Exception {
        // Waits up to 10000 ms for the last loaded script to be a fixResId call, then parses its
        // quoted argument as JSON.
        host.waitFor("fixResId", 10000, () -> String.valueOf(JsBridge.loadedScript(web)).startsWith("javascript:fixResId"));
        return new JSONObject(argument(JsBridge.loadedScript(web), "fixResId "));
    }

    // extras is read as key and value pairs, so it needs an even length. Each key's string extra
    // must equal its value, and the type extra defaults to 0 when absent.
    private void assertMarking(int type, String... extras) {
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(NativeCorrectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    /** The scanner the bridge started, pointed at a QR code of text; gives the script the page then got. */
    private String scan(int requestCode, String text) throws Exception {
        // Takes the next activity started for a result. It must be the ZBar scanner with the
        // expected request code.
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CaptureZbarActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        CaptureZbarActivity scanner = host.open(CaptureZbarActivity.class, started.intent);
        // Setting the calling activity to the web activity gives the scanner somewhere to send its
        // result.
        shadowOf(scanner).setCallingActivity(web.getComponentName());
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The scanner's camera intent carries EXTRA_OUTPUT. Its last path segment names the file
        // the scanner reads back from its cache directory.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Renders the text as a 300 by 300 QR code, one pixel per matrix cell: black for set cells
        // and white otherwise.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap code = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        save(code, new File(scanner.getCacheDir(), output.getLastPathSegment()));
        // Answers the scanner's camera request with RESULT_OK. idle lets it decode the file and
        // finish.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
        host.idle();
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are passed to the web activity by hand, and idle
        // lets the bridge evaluate its script.
        shadowOf(web).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        host.idle();
        return JsBridge.evaluatedScript(web);
    }

    /** The page's <input type=file accept=…> is tapped; what it gets is added to values. */
    private boolean chooseFile(final List<Uri[]> values, final String accept) {
        // Same as the full form, without capture.
        return chooseFile(values, accept, false);
    }

    // Calls the app's WebChromeClient directly, as the WebView would for a tapped file input. Its
    // return value says whether the client took the request.
    private boolean chooseFile(final List<Uri[]> values, final String accept, final boolean capture) {
        WebView view = JsBridge.webView(web);
        return shadowOf(view).getWebChromeClient().onShowFileChooser(view, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                // Every answer is added, a null included, so values grows by one per answer.
                values.add(value);
            }
        }, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                // MODE_OPEN asks for a single file.
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{accept};
            }

            @Override
            public boolean isCaptureEnabled() {
                return capture;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
    }

    /** The text inside name('…') of a javascript: script. */
    private static String argument(String script, String name) {
        // For name fixResId and script "javascript:fixResId ('{…}')" the start is
        // "javascript:fixResId ('", and the returned text is {…}.
        String start = "javascript:" + name + "('";
        // A null script or one with another shape fails here, with the script as the message,
        // instead of causing an index error below.
        assertTrue(script, script != null && script.startsWith(start) && script.endsWith("')"));
        // Drops the start and the closing two characters "')".
        return script.substring(start.length(), script.length() - 2);
    }

    private static void assertPicture(String base64, int width, int height) {
        // Decodes base64 text to image bytes and checks only the decoded bitmap's width and
        // height.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    private File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every test picture is solid red, saved as PNG over the empty file under Pictures/.
        bitmap.eraseColor(Color.RED);
        return save(bitmap, file("Pictures/" + name, ""));
    }

    private static File save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels written here are the pixels read back.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A file on the device's storage (path under its root). */
    private File file(String name, String text) throws Exception {
        // Paths are relative to the external storage root, for example Download/notes.txt.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates any missing folders so nested names like Music/voice.mp3 can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the text as UTF-8 bytes, replacing any earlier content.
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    private static ArrayList<String> list(String... items) {
        // Returns a modifiable ArrayList, which the face-free fid collection and name lists are
        // compared against.
        return new ArrayList<>(Arrays.asList(items));
    }
}
