// Stand-in for the smart-pen module's screen (a Bluetooth pen writing on paper, a device not rebuilt
// here): the finger writes on a page on the screen in the pen's place. 下一页 starts a new page;
// 完成 saves each page as a PNG picture and answers their paths in "filelist" (RESULT_OK).
package com.cylalix.bluetoothpen.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 智能笔（替身）：手指在屏幕上的纸上写，完成时每页存成一张图，路径交回 filelist。 */
public class MainPenActivity extends BaseActivity {

    /**
     * Holds one bitmap per page, and the last one is the page on screen; the list stays empty
     * until the paper first gets a size.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    private PaperView paper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pen);
        // The paper is built in code and placed into the pen_paper container from the layout.
        paper = new PaperView(this);
        ((ViewGroup) findViewById(R.id.pen_paper)).addView(paper);
        findViewById(R.id.leftBtn).setOnClickListener(v -> finish());
        findViewById(R.id.pen_next).setOnClickListener(v -> newPage());
        findViewById(R.id.rightText).setOnClickListener(v -> done());
        showPageNo();
    }

    private void newPage() {
        // A page needs the paper's laid-out size, and Bitmap.createBitmap rejects zero dimensions,
        // so nothing happens before layout.
        if (paper.getWidth() == 0 || paper.getHeight() == 0) {
            return;
        }
        Bitmap page = Bitmap.createBitmap(paper.getWidth(), paper.getHeight(), Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        pages.add(page);
        // Redraws so the new blank page replaces the old one on screen.
        paper.invalidate();
        showPageNo();
    }

    /**
     * Uses Math.max so the label shows page 1 even before the first bitmap exists.
     */
    private void showPageNo() {
        ((TextView) findViewById(R.id.pen_page_no)).setText("第 " + Math.max(1, pages.size()) + " 页");
    }

    private Bitmap page() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * Saves the pages in order as pen_<time>_<n>.png, with n starting at 1 and one timestamp for
     * all of them. For example, two pages at time 1000 give pen_1000_1.png and pen_1000_2.png.
     * With no pages it returns an empty list.
     */
    private void done() {
        ArrayList<String> files = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < pages.size(); i++) {
            File file = new File(getCacheDir(), "pen_" + now + "_" + (i + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                pages.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // The first failed save stops here: the screen stays open and no result is set.
                ToastUtil.showToast(this, "保存失败");
                return;
            }
            files.add(file.getPath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("filelist", files));
        finish();
    }

    /** 纸：显示当前页，手指划过的地方写上墨迹 */
    private class PaperView extends View {
        private final Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        PaperView(Context context) {
            super(context);
            ink.setColor(Color.BLACK);
            ink.setStrokeWidth(6);
            ink.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Only the first sizing creates a page; later size changes keep the existing pages at
            // their old size.
            if (pages.isEmpty()) {
                newPage();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (page() != null) {
                canvas.drawBitmap(page(), 0, 0, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false before any page exists declines the whole gesture.
            if (page() == null) {
                return false;
            }
            // Down only records the start point; every other action draws a segment from the
            // previous point into the current page bitmap.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                new Canvas(page()).drawLine(lastX, lastY, event.getX(), event.getY(), ink);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
