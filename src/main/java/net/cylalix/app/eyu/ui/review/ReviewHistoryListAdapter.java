/*
 * Shows each reviewed item as a row holding a label and a total score. The constructor's marking
 * way decides the label: the answer-sheet item name when marking by person, the student name when
 * marking by question, and a running number for any other way. setClickPosition stores one data
 * index and redraws only the old and new rows. convert marks a row as selected when its position,
 * counted after any header rows, equals that index.
 */
package net.cylalix.app.eyu.ui.review;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.cylalix.app.eyu.R;

/**
 * 评阅历史的一条：第一栏按阅卷方式是序号（网页版）、题号（按人）或学生姓名（按题），第二栏是
 * 总分。点中（正在回评）的那条标出来。
 */
public class ReviewHistoryListAdapter extends BaseQuickAdapter<ReviewHistoryListInfo.ResultBean, BaseViewHolder> {

    private final int type;
    /**
     * -1 means no row is marked; this is a data index, so header rows are not counted in it.
     */
    private int clickPosition = -1;

    /**
     * @param type 阅卷方式：1 网页版，2 按人，3 按题
     */
    public ReviewHistoryListAdapter(int layoutResId, int type) {
        super(layoutResId);
        this.type = type;
    }

    /** 标出正在回评的那条 */
    public void setClickPosition(int position) {
        // The old row is redrawn first so its selected look clears; a negative old value, such as
        // the starting -1, skips that redraw.
        int old = clickPosition;
        clickPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewHistoryListInfo.ResultBean item) {
        // Subtracting the header rows turns the layout position into a data index. With one header
        // above it, the first item still gets position 0 and shows "1" in the number-label mode.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        String name;
        if (type == NativeCorrectionActivity.TYPE_EXAM_PAPER_BY_PERSON) {
            name = item.getAnswerSheetItem() == null ? "" : item.getAnswerSheetItem().getName();
        } else if (type == NativeCorrectionActivity.TYPE_EXAM_PAPER_BY_QUESTION) {
            name = item.getStudentName();
        } else {
            name = String.valueOf(position + 1);
        }
        helper.setText(R.id.tv_history_name, name)
                .setText(R.id.tv_history_score, FormatUtils.formatFloatDeleteEndZero(item.getScore()));
        helper.itemView.setSelected(position == clickPosition);
    }
}
