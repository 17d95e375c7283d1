/*
 * Vertical letter strip for a grouped list. setData takes one letter and one row position per
 * section header and keeps them in two parallel lists. Touching or dragging picks the letter under
 * the finger and scrolls the list to that header. The list reports scrolling through
 * setCurrentSection, which highlights the letter of the current section.
 */
package net.cylalix.app.eyu.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.entity.Contact;

/**
 * 字母索引条：竖着列出分组列表各组的首字母（组标题行的 zimu），按住或滑过一个字母，列表跳到那一组；
 * 列表滚动时当前组的字母加亮。
 */
public class IndexBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    /**
     * Set by setData; touches are ignored until then.
     */
    private PinnedSectionListView listView;
    /**
     * Index into letters of the highlighted letter, or -1 when none is highlighted.
     */
    private int current = -1;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 列表、它的各行和各组标题行的位置 */
    public void setData(PinnedSectionListView listView, List<Contact> rows, List<Integer> sectionPos) {
        this.listView = listView;
        letters.clear();
        positions.clear();
        for (Integer pos : sectionPos) {
            // The section letter comes from the header row itself.
            letters.add(rows.get(pos).getZimu());
            positions.add(pos);
        }
        current = letters.isEmpty() ? -1 : 0;
        invalidate();
    }

    /** 各组的字母，从上到下 */
    public List<String> getLetters() {
        return letters;
    }

    /** 列表滚到了标题行在 headerPosition 的那一组 */
    void setCurrentSection(int headerPosition) {
        // A position that is not a known header gives -1, so no letter is highlighted. The bar
        // redraws only when the highlight changes.
        int index = positions.indexOf(headerPosition);
        if (index != current) {
            current = index;
            invalidate();
        }
    }

    private float rowHeight() {
        return letters.isEmpty() ? 0 : getHeight() / (float) letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = rowHeight();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == current ? 0xFF2D7DD2 : 0xFF666666);
            // Adding a third of the text size to the row center roughly centers each glyph
            // vertically; with 20 px rows, the first baseline sits at 10 plus textSize/3.
            canvas.drawText(letters.get(i), getWidth() / 2f, h * i + h / 2f + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || listView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The letter is the touch y divided by the row height, clamped to the valid range.
                // With 13 letters on a 260 px bar, y = 45 picks letter 2, and drags above or below
                // the bar pick the first or last letter.
                int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / rowHeight())));
                listView.setSelection(positions.get(index));
                current = index;
                invalidate();
                return true;
            default:
                // Every other action is consumed too, so the gesture stays with the bar.
                return true;
        }
    }
}
