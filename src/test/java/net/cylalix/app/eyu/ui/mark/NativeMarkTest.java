/*
 * Tests the painting screen opened with a param JSON that names one source picture. After the
 * guide overlay is clicked away, strokes are drawn on the first page's GraffitiView; undo, redo,
 * clear, erase and rotate are used, and then the picture is finished. The screen must upload the
 * picture to the folder checked below and end with RESULT_OK. Its data array must carry the
 * resource id, the uploaded file id and that file's download URL. The uploaded PNG's pixels must
 * show the surviving stroke, turned. draw and find come from MarkingTest.
 */
package net.cylalix.app.eyu.ui.mark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.cylalix.eschoolbag.teachercontroller.TcHost;
import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.review.GraffitiView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.eyubackend.EyuBackend;

import static net.cylalix.app.eyu.ui.review.MarkingTest.draw;
import static net.cylalix.app.eyu.ui.review.MarkingTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Painting on a picture for the web page (NativeMarkActivity, opened by the bridge's callNativePaint
 * with the param JSON): the finished picture is uploaded to the backend stand-in and handed back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NativeMarkTest {

    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
        host.signedIn("wanglaoshi");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void drawEraseRotateUndoClearAndFinishUploadsThePictureAndAnswersItsUrl() throws Exception {
        Intent intent = new Intent(host.app(), NativeMarkActivity.class);
        // The URL is built on EyuBackend.SLICES so the picture is one the host's backend serves.
        // draw maps strokes using SLICE_WIDTH and SLICE_HEIGHT.
        intent.putExtra("param", "{\"sourceImgList\":[{\"resourceUrl\":\"http://res.schoolcloud.example"
                + EyuBackend.SLICES + "7001.png\",\"resourceId\":\"r-9001\"}]}");
        NativeMarkActivity a = host.open(NativeMarkActivity.class, intent);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The guide is the last child added to the content view. Three clicks step through it
        // until it is removed, leaving one child, as the count check confirms.
        View guide = content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < 3; i++) {
            host.click(guide);
        }
        assertEquals(1, content.getChildCount());
        // Page 0's fragment is taken from the activity's mAdapter field, and its board comes from
        // its view.
        GraffitiImageFragment page = (GraffitiImageFragment) ((NativeMarkActivity.PhotoViewAdapter) TcHost.field(a, "mAdapter")).getItem(0);
        ViewGroup layout = page.getView().findViewById(R.id.layout);
        // The board is only added once the picture loads. A width above 0 means it has been laid
        // out, so draw can map picture points onto it.
        host.waitFor("the picture", 10000, () -> layout.getChildCount() > 0 && layout.getChildAt(0).getWidth() > 0);
        GraffitiView board = (GraffitiView) layout.getChildAt(0);

        draw(board, 40, 80, 200, 80);
        draw(board, 40, 160, 200, 160);
        // With two strokes, undo makes redo available, and redo then disables it because nothing
        // is left to redo. A confirmed clear empties the history, so undo becomes disabled.
        host.click(a.findViewById(R.id.iv_undo));
        assertTrue(a.findViewById(R.id.iv_redo).isEnabled());
        host.click(a.findViewById(R.id.iv_redo));
        assertFalse(a.findViewById(R.id.iv_redo).isEnabled());
        host.click(a.findViewById(R.id.iv_clear));
        Dialog confirm = ShadowDialog.getLatestDialog();
        host.click(find(confirm.getWindow().getDecorView(), "删除"));
        assertFalse(a.findViewById(R.id.iv_undo).isEnabled());
        draw(board, 40, 240, 200, 240);
        host.click(a.findViewById(R.id.iv_erase));
        // The erase stroke crosses the third stroke vertically at picture x 120, running from y
        // 200 to y 280.
        draw(board, 120, 200, 120, 280);
        host.click(a.findViewById(R.id.iv_rotate));
        host.click(a.findViewById(R.id.tv_finish));

        // The wait ends only once the activity is finishing after the upload; the result code and
        // extras are read after that.
        host.waitFor("the upload", 10000, a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // data is a JSON array string with one entry per source picture; here there is a single
        // entry.
        JSONObject data = new JSONArray(shadowOf(a).getResultIntent().getStringExtra("data")).getJSONObject(0);
        JsonObject upload = host.backend.received(EyuBackend.UPLOAD).get(0);
        assertEquals("ZHYueJuan", upload.get("folder").getAsString());
        assertEquals("r-9001", data.getString("resourceId"));
        assertEquals(host.backend.work.resource(data.getString("paintFid")).get("downUrl").getAsString(), data.getString("paintDownloadUrl"));
        // The upload names its file by md5, and files maps that md5 to the stored bytes.
        byte[] png = host.backend.files.get(upload.getAsJsonObject("file").get("md5").getAsString());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // turned a quarter clockwise: the picture's (x, y) is now at (319 - y, x)
        assertEquals(EyuBackend.SLICE_HEIGHT, picture.getWidth());
        // The third stroke ran along picture y 240 from x 40 to x 200. Its point at x 60 maps to
        // (79, 60), which is red. Its erased point at x 120 maps to (79, 120). The cleared first
        // stroke at y 80, x 120 maps to (239, 120).
        assertEquals(Color.RED, picture.getPixel(319 - 240, 60));
        assertEquals(EyuBackend.PAPER, picture.getPixel(319 - 240, 120)); // erased
        assertEquals(EyuBackend.PAPER, picture.getPixel(319 - 80, 120)); // cleared
    }
}
