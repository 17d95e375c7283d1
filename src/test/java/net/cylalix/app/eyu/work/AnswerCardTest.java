/*
 * Drives the answer-card flow under Robolectric with native graphics, so real JPEG bitmaps are
 * decoded and drawn. The first test plays the camera app by writing a synthetic card photo into
 * the URI the preview asks for. It then goes through the cut and upload screens, checks the fields
 * sent to PAI_UPLOAD, and drives the result page's JavaScript bridge to submit. The second test
 * picks a photo from the album and checks that it is copied for the preview. photo() draws the
 * card with a real QR code, script() calls the bridge, and between() pulls values out of the
 * page's HTML.
 */
package net.cylalix.app.eyu.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.answercard.CameraActivity;
import net.cylalix.app.eyu.answercard.CutActivity;
import net.cylalix.app.eyu.answercard.PreviewActvity;
import net.cylalix.app.eyu.answercard.UploadActivity;
import net.cylalix.app.eyu.answercard.WebViewActivity;
import net.cylalix.app.eyu.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.eyubackend.WorkEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An answer card: photographed, cut, its QR code read, uploaded, the result page submitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerCardTest {

    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void aParentPhotographsTheChildsCardAndSubmitsTheRecognisedPage() throws Exception {
        // The upload is later expected to carry s-3001, 李小明 and cls-301 for this signed-in
        // account.
        host.signIn("lijiazhang");
        // as the card camera opens it; it hands over to the camera app at once
        PreviewActvity preview = host.open(PreviewActvity.class, new Intent().putExtra("filePath", "ignored.jpg"));
        // Opening the preview immediately starts the camera capture for a result, so that request
        // is the next one recorded.
        Intent camera = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Stands in for the camera app by writing the JPEG into the output URI that the app chose.
        try (OutputStream out = host.app().getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(photo("LP-7001"), "jpg", out);
        }
        // The result carries null data, so the app has to read the photo back from its own
        // EXTRA_OUTPUT URI.
        shadowOf(preview).receiveResult(camera, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) preview.findViewById(R.id.img_preview)).getDrawable());

        preview.findViewById(R.id.btn_conform).performClick();
        final CutActivity cut = host.startedActivity(CutActivity.class);
        // Polls for up to 10000 ms until the cut screen has an image in its preview.
        host.waitFor("the cut card", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) cut.findViewById(R.id.img_preview)).getDrawable() != null;
            }
        });
        cut.findViewById(R.id.btn_conform).performClick();
        UploadActivity upload = host.startedActivity(UploadActivity.class);
        upload.findViewById(R.id.btn_upload).performClick();

        JsonObject sent = host.received(WorkEndpoints.PAI_UPLOAD);
        // LP-7001 can only have come from decoding the QR code drawn by photo().
        assertEquals("LP-7001", sent.get("qrcode").getAsString());
        assertEquals("s-3001", sent.get("personId").getAsString());
        assertEquals("李小明", sent.get("name").getAsString());
        assertEquals("cls-301", sent.get("classId").getAsString());
        WebViewActivity page = host.startedActivity(WebViewActivity.class);
        WebView web = page.findViewById(R.id.webview_result);
        // The HTML handed to the page is read from the intent, and its title and value are then
        // fed to the bridge.
        String html = page.getIntent().getStringExtra("content");
        // Robolectric's web view runs no page, so the page-finished callback is fired by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        // The page title is passed to isError, as the page's script would pass it, and the submit
        // button has to be enabled afterwards.
        script(web, "isError", between(html, "<title>", "</title>"));
        assertTrue(page.findViewById(R.id.btn_submit).isEnabled());

        page.findViewById(R.id.btn_submit).performClick();
        // Submitting is completed by passing the answers from the page's value='…' attribute back
        // through the bridge.
        script(web, "setLessonPageAnswers", between(html, "value='", "'"));
        host.toast("提交成功");
        // lessonPageAnswers is a JSON string inside the request's JSON, so it is parsed a second
        // time.
        JsonObject answers = new com.google.gson.JsonParser().parse(
                host.received(WorkEndpoints.PAI_SUBMIT).get("lessonPageAnswers").getAsString()).getAsJsonObject();
        assertEquals("s-3001", answers.get("personId").getAsString());
        assertEquals(1, host.backend.work.cardSubmissions.size());
        // Both the result page and the original preview must be finishing once the submission
        // succeeds.
        assertTrue(page.isFinishing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aPictureOfTheCardFromTheAlbumIsCopiedForThePreview() throws Exception {
        host.signIn("lijiazhang");
        // The picture lives in the app's external DCIM folder and is then registered with the
        // media store so that the picker lists it.
        File album = new File(host.app().getExternalFilesDir("DCIM"), "card.jpg");
        ImageIO.write(photo("LP-7002"), "jpg", album);
        host.inMediaStore(album);
        // the card camera (a page opens it by its class name), its 相册 button
        CameraActivity camera = host.open(CameraActivity.class, new Intent());
        camera.findViewById(R.id.btn_album).performClick();
        // Picks the entry at position 1 from the screen that the album button opened.
        host.pick(host.resultScreen(camera), 1);
        Intent preview = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(PreviewActvity.class.getName(), preview.getComponent().getClassName());
        File copy = new File(preview.getStringExtra("filePath"));
        // The copy must sit in the AnswerCard folder under the app's base path and have the same
        // length as the album file.
        assertEquals(new File(FileUtil.getBaseFilePath(), "AnswerCard"), copy.getParentFile());
        assertEquals(album.length(), copy.length());
    }

    /** The page's script calls the app's bridge (on the web view's own thread). */
    private void script(WebView web, String method, final String value) throws Exception {
        // The bridge object is the one registered under the name "jslistener".
        final Object bridge = shadowOf(web).getJavascriptInterface("jslistener");
        // The method is looked up by name with a single String parameter, and setAccessible lets a
        // method that is not public be called.
        final Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        // The call is made on a separate thread named JavaBridge, the way a page's script reaches
        // the app. join() waits for the call to finish, and host.idle() is called after that and
        // before the caller asserts.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    m.invoke(bridge, value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
        host.idle();
    }

    private static String between(String text, String from, String to) {
        // Both markers are quoted so that characters such as < and ' match literally, and the lazy
        // group takes the first, shortest match. For example, "<title>ok</title>" yields "ok". The
        // assertion fails when there is no match.
        Matcher m = Pattern.compile(Pattern.quote(from) + "(.*?)" + Pattern.quote(to)).matcher(text);
        assertTrue(m.find());
        return m.group(1);
    }

    /** A photo of the card on a desk: the sheet, its QR code in the top-left corner. */
    private static BufferedImage photo(String qrcode) throws Exception {
        // The photo is a grey 900×1200 desk with a white sheet covering x 100–800 and y 120–1110.
        BufferedImage photo = new BufferedImage(900, 1200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new Color(80, 80, 80));
        g.fillRect(0, 0, 900, 1200);
        g.setColor(Color.WHITE);
        g.fillRect(100, 120, 700, 990);
        // A size of 0 by 0 yields the code's own module grid. Each module is drawn as a 4-pixel
        // square from (112,132), so a 29-module grid spans 116 pixels, up to (228,248), inside the
        // sheet's top-left corner.
        BitMatrix qr = new QRCodeWriter().encode(qrcode, BarcodeFormat.QR_CODE, 0, 0);
        g.setColor(Color.BLACK);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    g.fillRect(112 + 4 * x, 132 + 4 * y, 4, 4);
                }
            }
        }
        g.fillRect(200, 400, 500, 8);
        g.dispose();
        return photo;
    }
}
