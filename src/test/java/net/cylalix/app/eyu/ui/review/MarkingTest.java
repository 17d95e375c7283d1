/*
 * Tests on-device marking of exam ex-501 in NativeCorrectionActivity and ReviewDetailsActivity. It
 * covers scoring with the keypad, the right/wrong buttons, and full or zero score, both by
 * question (types 1 and 3) and by person (type 2). It also covers the history strip and re-marking
 * from it, drawings, rotations and labels sent with a score, and the guide that shows once per
 * person. Each test opens the screen with the intent that open builds, drives it through tap,
 * label and draw, then waits on titles, strip rows or host.backend records before checking what
 * the backend received. draw and find are public static so that NativeMarkTest can use them.
 */
package net.cylalix.app.eyu.ui.review;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.TcHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.eyubackend.EyuBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * On-device marking (NativeCorrectionActivity, ReviewDetailsActivity), started as the web gateway's
 * bridge starts it, against the backend stand-in's exam ex-501 (questions 11 with points of 4 and 2,
 * and 12 of 5; two students' sheets of two pages).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MarkingTest {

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
    public void byQuestionTheKeypadAndRightWrongScoreEachPaperUntilNoneIsLeft() throws Exception {
        // Type 3 opens the screen by question. The title counts marked papers out of the 2 sheets.
        NativeCorrectionActivity a = open(3, "q-11", "s-3001", null, null);
        waitForTitle(a, "第11题  (已阅0/2)");

        tap(a, R.id.tv_four_point);
        tap(a, R.id.tv_two_point); // 42 is over the point's 4
        assertEquals("分值超过满分，请重新输入！", ShadowToast.getTextOfLatestToast());
        // With points still left, submit records 4 for the first point and moves to the second
        // instead of sending the paper.
        tap(a, R.id.tv_submit); // on to the next point
        tap(a, R.id.tv_one_point);
        tap(a, R.id.tv_half_point);
        tap(a, R.id.tv_five_point); // nothing goes after a half
        // 1 followed by half gives 1.5, and the 5 tapped after it is dropped. The field shows the
        // current point's 1.5, not the paper's 5.5.
        assertEquals("1.5", text(a, R.id.tv_total_score));
        tap(a, R.id.tv_submit);
        waitForTitle(a, "第11题  (已阅1/2)");
        JsonObject sent = host.backend.received(EyuBackend.MARKING + "submit").get(0);
        // The score is the sum of the points, 4 + 1.5 = 5.5, and pointsScore lists them in point
        // order. The markId contains the sheet sh-3001 and the item q-11.
        assertEquals(5.5, sent.get("score").getAsDouble(), 0);
        assertEquals("[4,1.5]", sent.get("pointsScore").toString());
        assertEquals("m-sh-3001-q-11", sent.get("markId").getAsString());
        assertEquals(host.backend.appTokens.get(0), sent.get("appToken").getAsString()); // as issued for the app's key

        // iv_switch changes the scoring panel, and the right/wrong button selects that mode. For
        // the second paper, correct gives the first point its full 4 and half-correct gives half
        // of the second point's 2. No submit tap is needed, and the backend then holds scores 4,1
        // and score 5.
        tap(a, R.id.iv_switch);
        tap(a, R.id.tv_right_wrong_correction);
        tap(a, R.id.tv_correct);
        tap(a, R.id.tv_half_correct);
        host.waitFor("no more papers", 10000, () -> a.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        // With no paper left, the title drops its counter.
        assertEquals("第11题", text(a, R.id.tv_title));
        assertEquals(5f, host.backend.mark("m-sh-3002-q-11").get("score").getAsFloat(), 0);
        assertEquals("4,1", host.backend.mark("m-sh-3002-q-11").get("scores").getAsString());
        // The strip lists each marked paper's name and total, here in the order they were marked.
        tap(a, R.id.iv_bottom_score);
        waitForRows(a, "李小明 5.5 陈静 5");
    }

    @Test
    public void byPersonTheStudentsQuestionsComeInTurnAndTheStripListsThem() throws Exception {
        // Type 2 opens the screen by person and also needs personName and sheetId. The title
        // counts that student's 2 questions, 11 and 12.
        NativeCorrectionActivity a = open(2, "q-11", "s-3002", "陈静", "sh-3002");
        waitForTitle(a, "陈静  (已阅0/2)");
        tap(a, R.id.layout_expand);
        label(a, "步骤完整");
        label(a, "书写工整");
        // Full score gives the first point its 4 and submit moves on. Zero gives the second point
        // 0, and the next submit sends the question, so scores reads 4,0.
        tap(a, R.id.tv_full_score);
        tap(a, R.id.tv_submit);
        tap(a, R.id.tv_zero_score);
        tap(a, R.id.tv_submit);
        waitForTitle(a, "陈静  (已阅1/2)");
        assertEquals("[步骤完整, 书写工整]", labels("m-sh-3002-q-11"));
        // The two labels went up with question 11, and the next question starts with an empty
        // label layer.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.drag_layout)).getChildCount());
        // Question 12 is worth 5, so a single 5 scores it in one step.
        tap(a, R.id.tv_five_point);
        tap(a, R.id.tv_submit);

        host.waitFor("the sheet done", 10000, () -> a.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals("这份改完了，休息一下吧", text(a, R.id.tv_empty_tips));
        assertEquals("4,0", host.backend.mark("m-sh-3002-q-11").get("scores").getAsString());
        tap(a, R.id.iv_bottom_score);
        // In person mode the strip lists question numbers and totals: 11 scored 4 + 0 = 4, and 12
        // scored 5.
        waitForRows(a, "11 4 12 5");
    }

    @Test
    public void aMarkedPaperOfTheStripIsMarkedAgainAndItsRowShowsTheNewTotal() throws Exception {
        NativeCorrectionActivity a = open(1, "q-12", "s-3001", null, null);
        waitForTitle(a, "第12题  (已阅0/2)");
        tap(a, R.id.tv_three_point);
        tap(a, R.id.tv_submit);
        waitForTitle(a, "第12题  (已阅1/2)");
        tap(a, R.id.iv_bottom_score);
        // Here the first row's name field reads 1 and its total reads 3.
        waitForRows(a, "1 3");

        RecyclerView strip = a.findViewById(R.id.review_history_recycler_view);
        // A strip row opens ReviewDetailsActivity on that paper. The wait needs both its total and
        // its page indicator, so the paper is fully shown before it is edited.
        host.click(strip.getChildAt(0));
        ReviewDetailsActivity details = host.startedActivity(ReviewDetailsActivity.class);
        host.waitFor("the marked paper", 10000, () -> "3".equals(text(details, R.id.tv_total_score))
                && details.findViewById(R.id.image_pager_index).getVisibility() == View.VISIBLE);
        assertEquals("第12题", text(details, R.id.tv_title));
        tap(details, R.id.layout_expand);
        label(details, "再检查一遍");
        tap(details, R.id.tv_four_point);
        // Re-marking goes to reSubmit rather than submit. The same markId's score changes from 3
        // to 4, and the details screen's own strip shows the new total.
        tap(details, R.id.tv_submit);

        host.waitFor("marked again", 10000, () -> "回评成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[再检查一遍]", labels("m-sh-3001-q-12"));
        JsonObject sent = host.backend.received(EyuBackend.MARKING + "reSubmit").get(0);
        assertEquals("m-sh-3001-q-12", sent.get("markId").getAsString());
        assertEquals(4f, host.backend.mark("m-sh-3001-q-12").get("score").getAsFloat(), 0);
        tap(details, R.id.iv_bottom_score);
        waitForRows(details, "1 4");
    }

    @Test
    public void drawingsRotationsAndLabelsGoUpWithTheScore() throws Exception {
        NativeCorrectionActivity a = open(3, "q-12", "s-3001", null, null);
        waitForTitle(a, "第12题  (已阅0/2)");
        // The board of page 0 is taken once its picture has loaded, before any tool is used.
        GraffitiView page1 = graffitiView(a, 0);
        tap(a, R.id.layout_expand);
        // layout_graffiti turns the pen on, so both strokes that follow land on page 0.
        tap(a, R.id.layout_graffiti);
        draw(page1, 40, 80, 200, 80);
        draw(page1, 40, 240, 200, 240);
        tap(a, R.id.layout_cancel); // undoes the second stroke
        // This single rotation of page 0 is the 90 sent as roate for slice 0 below; page 1 is
        // never rotated, so it stays 0.
        tap(a, R.id.layout_rotate_image);
        tap(a, R.id.layout_input_text);
        ((EditText) a.findViewById(R.id.edit_text)).setText("书写工整");
        tap(a, R.id.tv_confirm);
        ViewGroup labels = a.findViewById(R.id.drag_layout);
        assertEquals("书写工整", ((TextView) labels.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());

        ((android.support.v4.view.ViewPager) a.findViewById(R.id.image_view_pager)).setCurrentItem(1);
        GraffitiView page2 = graffitiView(a, 1);
        tap(a, R.id.layout_graffiti); // the new page comes without the pen: off, then on again
        tap(a, R.id.layout_graffiti);
        draw(page2, 40, 160, 200, 160);
        // Clearing page 1 asks the backend to delete that page's drawings, sending index 1, and
        // leaves page 1 with nothing to upload.
        tap(a, R.id.layout_clear);
        Dialog confirm = ShadowDialog.getLatestDialog();
        host.click(find(confirm.getWindow().getDecorView(), "确定"));
        host.waitFor("the page's drawings deleted", 10000, () -> !host.backend.received(EyuBackend.MARKING + "deleteGraffiti").isEmpty());
        assertEquals("1", host.backend.received(EyuBackend.MARKING + "deleteGraffiti").get(0).get("index").getAsString());

        tap(a, R.id.tv_five_point);
        tap(a, R.id.tv_submit);
        waitForTitle(a, "第12题  (已阅1/2)");
        host.waitFor("the drawings", 10000, () -> !host.backend.received(EyuBackend.MARKING + "addGraffitis2").isEmpty());
        // comments holds a data URI. The base64 after the first comma decodes to page 0's PNG
        // layer, which is SLICE_WIDTH wide in unrotated picture coordinates despite the rotation.
        // Only the stroke at y 80 remains on it.
        JsonArray drawings = host.backend.mark("m-sh-3001-q-12").getAsJsonArray("graffiti");
        assertEquals(1, drawings.size()); // the cleared page sends none
        JsonObject drawing = drawings.get(0).getAsJsonObject();
        assertEquals(0, drawing.get("index").getAsInt());
        String uri = drawing.get("comments").getAsString();
        byte[] png = Base64.decode(uri.substring(uri.indexOf(",") + 1), Base64.DEFAULT);
        Bitmap layer = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(EyuBackend.SLICE_WIDTH, layer.getWidth());
        assertEquals(Color.RED, layer.getPixel(120, 80));
        assertEquals(Color.TRANSPARENT, layer.getPixel(120, 240)); // undone
        assertEquals(Color.TRANSPARENT, layer.getPixel(120, 160));
        JsonArray rotations = host.backend.received(EyuBackend.MARKING + "submit").get(0).getAsJsonArray("examineeSheetSlices");
        assertEquals(90, rotations.get(0).getAsJsonObject().get("roate").getAsInt());
        assertEquals(0, rotations.get(1).getAsJsonObject().get("roate").getAsInt());
    }

    @Test
    public void theGuideShowsOncePerPerson() throws Exception {
        NativeCorrectionActivity first = open(3, "q-11", "s-3001", null, null);
        // The guide is iv_skip's parent. Four clicks step through it until it is removed, and
        // reopening the screen shows no guide.
        View guide = (View) first.findViewById(R.id.iv_skip).getParent();
        for (int i = 0; i < 4; i++) {
            host.click(guide);
        }
        assertNull(first.findViewById(R.id.iv_skip));
        assertNull(open(3, "q-11", "s-3001", null, null).findViewById(R.id.iv_skip));

        // After signing in as another teacher the guide shows again. Skipping it stores a flag
        // whose key ends in that teacher's id, so each person sees it once.
        LoginNewActivity.signOut(host.app());
        host.signIn(host.startedActivity(LoginNewActivity.class), "zhaolaoshi", "123456");
        host.startedActivity(MainActivity.class);
        NativeCorrectionActivity other = open(3, "q-11", "s-3001", null, null);
        host.click(other.findViewById(R.id.iv_skip));
        assertNull(other.findViewById(R.id.iv_skip));
        assertTrue(EyuPreference.I().getBoolean("if_guide_hw_native_review_t-1002", false));
    }

    /** The marking screen as the web page's bridge opens it (SystemWebActivity's JInterface). */
    private NativeCorrectionActivity open(int type, String item, String personId, String personName, String sheetId) {
        Intent intent = new Intent(host.app(), NativeCorrectionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("examId", "ex-501");
        intent.putExtra("answerSheetItemId", item);
        intent.putExtra("personId", personId);
        // Type 2 names the student and the sheet. The other types name the question, taken from
        // the item id after its two-character prefix, so q-11 gives 11.
        if (type == 2) {
            intent.putExtra("personName", personName);
            intent.putExtra("sheetId", sheetId);
        } else {
            intent.putExtra("questionNumber", item.substring(2));
        }
        return host.open(NativeCorrectionActivity.class, intent);
    }

    /** Types a label on the paper as the marker does. */
    private void label(android.app.Activity a, String text) {
        tap(a, R.id.layout_input_text);
        ((EditText) a.findViewById(R.id.edit_text)).setText(text);
        tap(a, R.id.tv_confirm);
    }

    /** The labels the stand-in holds for a paper, once they are there. */
    private String labels(String markId) throws Exception {
        // Labels reach the backend separately, so this waits until the mark has a labels array. It
        // then collects each label's comments text in order, printed as [first, second].
        host.waitFor("the labels", 10000, () -> host.backend.mark(markId).has("labels"));
        List<String> texts = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement label : host.backend.mark(markId).getAsJsonArray("labels")) {
            texts.add(label.getAsJsonObject().get("comments").getAsString());
        }
        return texts.toString();
    }

    private void tap(android.app.Activity a, int id) {
        host.click(a.findViewById(id));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitForTitle(android.app.Activity a, String title) throws Exception {
        // The title changes once the screen's data arrives or a paper is sent, so tests compare it
        // only through this wait.
        host.waitFor(title, 10000, () -> title.equals(text(a, R.id.tv_title)));
    }

    /** Waits for the history strip's rows (its answer comes apart from the paper's) to read so. */
    private void waitForRows(android.app.Activity a, String rows) throws Exception {
        host.waitFor("history " + rows, 10000, () -> rows.equals(rows(a)));
    }

    /** The history strip's rows: name and total of each. */
    private String rows(android.app.Activity a) {
        // Only attached rows are read, joined by single spaces; an empty strip gives an empty
        // string.
        RecyclerView strip = a.findViewById(R.id.review_history_recycler_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View row = strip.getChildAt(i);
            sb.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.tv_history_name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.tv_history_score)).getText());
        }
        return sb.toString();
    }

    /** The drawing board of page index, once its picture has loaded. */
    private GraffitiView graffitiView(NativeCorrectionActivity a, int index) throws Exception {
        // Pages come from the activity's imageAdapter field. A page's board appears in its layout
        // once the picture loads.
        ReviewImageAdapter pages = (ReviewImageAdapter) TcHost.field(a, "imageAdapter");
        ViewGroup layout = pages.getItem(index).getView().findViewById(R.id.layout);
        host.waitFor("page " + index, 10000, () -> layout.getChildCount() > 0 && layout.getChildAt(0).getWidth() > 0);
        return (GraffitiView) layout.getChildAt(0);
    }

    /** A finger's stroke from one point of the (unrotated) page's picture to another. */
    public static void draw(View board, float x1, float y1, float x2, float y2) {
        // Fits the picture inside the board, centred. scale is the smaller of the two ratios, and
        // ox, oy are the margins. For example, a 360 by 640 board and a 180 by 200 picture give
        // scale min(2, 3.2) = 2, ox 0 and oy (640 - 400) / 2 = 120, so picture point (40, 80)
        // lands at (80, 280).
        float scale = Math.min(board.getWidth() / (float) EyuBackend.SLICE_WIDTH, board.getHeight() / (float) EyuBackend.SLICE_HEIGHT);
        float ox = (board.getWidth() - EyuBackend.SLICE_WIDTH * scale) / 2;
        float oy = (board.getHeight() - EyuBackend.SLICE_HEIGHT * scale) / 2;
        long t = SystemClock.uptimeMillis();
        // One down, two moves and one up, at fractions 0, 1/3, 2/3 and 1 along the line and 10 ms
        // apart. Each event is recycled after dispatch because obtain takes it from a pool.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float f = i / 3f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], ox + (x1 + (x2 - x1) * f) * scale, oy + (y1 + (y2 - y1) * f) * scale, 0);
            board.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The view under root showing this text. */
    public static View find(View root, String text) {
        // Searches depth-first in child order and returns the first view whose text matches
        // exactly, or null when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
