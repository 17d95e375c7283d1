/*
 * Drives a MarkView inside a Robolectric activity with native graphics, feeding it synthetic
 * MotionEvents and rendering it into bitmaps to check pixels. boardView lays a 320x180 picture out
 * at a fixed 360x640. swipe and pinch build one- and two-finger gestures along y = 100, the
 * pinches centred on x = 180. Each gesture test draws the view once before touching it. The last
 * test exercises MarkFileUtils alone, writing a picture in two parts and checking when it counts
 * as complete.
 */
package com.cylalix.eschoolbag.mobclass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.mobclass.ui.mark.MarkFileUtils;
import com.cylalix.eschoolbag.mobclass.ui.mark.bean.MarkBoardImageBean;
import com.cylalix.eschoolbag.mobclass.view.markview.IMarkViewListener;
import com.cylalix.eschoolbag.mobclass.view.markview.MarkModel;
import com.cylalix.eschoolbag.mobclass.view.markview.MarkMouseInfo;
import com.cylalix.eschoolbag.mobclass.view.markview.MarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Marks on a board picture: drawing, undo, page swipes and zoom, and the board's files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MarkTest {

    /** A white 320x180 board on a 360x640 screen: shown 360 wide. */
    private MarkView boardView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        MarkView mark = new MarkView(activity);
        // -1 is MATCH_PARENT for both width and height.
        root.addView(mark, new RelativeLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        Bitmap board = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        board.eraseColor(Color.WHITE);
        mark.setBitmap(board);
        // Measuring and laying out by hand fixes the size without waiting for a frame; the first
        // test checks the result, 360 wide and 202 high.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        return mark;
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** One finger from (x1, y) to (x2, y) in steps of 10 px. */
    private static void swipe(View view, float x1, float x2, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        // From x1 = 40 to x2 = 320 the moves fall at 50, 60, … 320, 28 of them; the loop ends once
        // the distance from x1 exceeds the span.
        float step = x2 > x1 ? 10 : -10;
        for (float x = x1 + step; Math.abs(x - x1) <= Math.abs(x2 - x1); x += step) {
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y, 0));
    }

    @Test
    public void aStrokeIsDrawnOnTheBoardAndUndone() {
        MarkView mark = boardView();
        assertEquals(360, mark.getWidth());
        // 360 × 180 / 320 gives 202.5; the fitted picture's height comes out as 202.
        assertEquals(202, mark.getHeight());
        draw(mark);
        mark.setModel(MarkModel.PEN);
        swipe(mark, 40, 320, 100);

        Bitmap drawn = draw(mark);
        // The stroke along y = 100 darkens the middle pixel while the pixel 50 px below stays
        // white; clearOnce then removes that stroke.
        assertTrue(Color.red(drawn.getPixel(180, 100)) < 64);
        assertEquals(Color.WHITE, drawn.getPixel(180, 150));
        mark.clearOnce();
        assertEquals(Color.WHITE, draw(mark).getPixel(180, 100));
    }

    @Test
    public void aSwipeTurnsThePageUntilThePictureIsZoomed() {
        MarkView mark = boardView();
        final List<String> pages = new ArrayList<>();
        mark.setMarkViewListener(new IMarkViewListener() {
            public void onLastPage() {
                pages.add("last");
            }

            public void onNextPage() {
                pages.add("next");
            }

            public void onZoom(int status, float scale, float rage, float centX, float centY, float density) {
            }

            public void onPen(int status, MarkMouseInfo.Point point, List<MarkMouseInfo.Point> points) {
            }

            public void onTouchDown() {
            }

            public void onTouchUp(boolean isMyEvent) {
            }
        });
        draw(mark);
        // A right-to-left swipe is expected to report the next page, and a left-to-right swipe the
        // last page.
        swipe(mark, 300, 100, 100);
        swipe(mark, 100, 300, 100);
        assertEquals(Arrays.asList("next", "last"), pages);

        // two fingers spread from 100 to 1000 px apart: the zoom stops at 4 times the fitted size
        long t = SystemClock.uptimeMillis();
        // The second pointer needs id 1 so the two fingers are told apart.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        mark.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 130, 100, 0));
        // Pointer index 1 is shifted into the action, marking the second finger as the one going
        // down.
        mark.onTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 100));
        // The finger distance grows tenfold, from 100 to 1000 px, yet the ratio asserted below is
        // only 4 times the initial scale.
        mark.onTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, ids, 1000));
        mark.onTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 1000));
        mark.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, 100, 0));
        assertEquals(4 * mark.getInitScale(), mark.getTotalRatio(), 0.001f);
        draw(mark);
        // Once the picture is zoomed, the same swipe adds no page event, so the list stays at two.
        swipe(mark, 300, 100, 100);
        assertEquals(2, pages.size());
    }

    @Test
    public void aDraggedZoomedPictureStaysPutOnLaterDraws() {
        MarkView mark = boardView();
        draw(mark);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        mark.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 130, 100, 0));
        mark.onTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 100));
        // A smaller spread than in the previous test: the finger distance only doubles, from 100
        // to 200 px.
        mark.onTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, ids, 200));
        mark.onTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 200));
        mark.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, 100, 0));
        draw(mark);
        // one finger drags the zoomed picture left; a later draw (for a remote stroke) leaves it there
        swipe(mark, 200, 150, 100);
        draw(mark);
        // The offset after one draw is the reference; a second draw must leave it unchanged.
        float x = mark.getTotalTranslateX();
        draw(mark);
        assertEquals(x, mark.getTotalTranslateX(), 0.001f);
    }

    /**
     * The fingers sit at 180 ∓ distance / 2; a distance of 100 puts them at 130 and 230, which is
     * why the first finger goes down at 130.
     */
    private static MotionEvent pinch(long t, int action, MotionEvent.PointerProperties[] ids, float distance) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 180 - distance / 2;
        at[1].x = 180 + distance / 2;
        at[0].y = at[1].y = 100;
        // Pointer count 2 with both ids and coordinates, x and y precision 1, and meta state,
        // buttons, device, edge flags, source and flags all 0.
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aBoardPictureIsSavedInBlocksAndFoundComplete() throws Exception {
        // A fixed seed makes every run write the same 300000 bytes.
        byte[] picture = new byte[300000];
        new Random(7).nextBytes(picture);
        MarkBoardImageBean page = new Gson().fromJson(
                "{\"boardMD5\":\"9e107d9d372bb6826bd81d3542a419d6\",\"index\":0,\"boardImageSize\":300000}",
                MarkBoardImageBean.class);
        File file = MarkFileUtils.getFileByName(page.getBoardMD5());
        assertEquals("board", file.getParentFile().getName());
        // Nothing has been written yet, so the file does not count as present.
        assertFalse(MarkFileUtils.isFileExit(page));

        // the first block, then the rest appended to it
        FileOutputStream out = new FileOutputStream(file);
        // After the first 261120 bytes the file is expected to need appending and not yet count as
        // present. After the other 38880 bytes are added, both checks flip.
        out.write(picture, 0, 261120);
        out.close();
        assertTrue(MarkFileUtils.isNeedAppend(file));
        assertFalse(MarkFileUtils.isFileExit(page));
        // Opening in append mode (true) keeps the first block, so the file ends up identical to
        // the array.
        out = new FileOutputStream(file, true);
        out.write(picture, 261120, picture.length - 261120);
        out.close();
        assertFalse(MarkFileUtils.isNeedAppend(file));
        assertTrue(MarkFileUtils.isFileExit(page));
        assertArrayEquals(picture, Files.readAllBytes(file.toPath()));

        // A name that climbs out of the board folder yields null instead of a file.
        assertNull(MarkFileUtils.getFileByName("../outside"));
    }
}
