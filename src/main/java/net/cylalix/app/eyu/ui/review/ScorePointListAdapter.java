/*
 * Keeps one score per scoring point in scoreList, index for index with scorePointList, and lets
 * one selected point take input from a score keypad. A tap on a row, or a call to setSelectIndex,
 * picks the point and starts a fresh entry. addItemInputScore turns a full-score, zero or digit
 * key into a score between 0 and that point's full score. setScore stores it, redraws the list and
 * reports the text through showItemScore. The append flag carries the joining state between key
 * presses, so each path that starts a fresh entry clears it. getTotalScore and isEveryPointFinish
 * read that same list.
 */
package net.cylalix.app.eyu.ui.review;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.util.CollectionUtils;
import net.cylalix.app.eyu.utils.DisplayUtil;

/**
 * 待阅试题的给分点（一行一个）：scoreList 是每个给分点给的分，-1 是还没给分。选中的给分点接收
 * 分值键盘的输入：满分、零分，或数字键（连着按的数字接在后面，如 1、2 是 12；".5" 是半分），
 * 分数要在 0 到这个给分点的满分之间。
 */
public class ScorePointListAdapter extends RecyclerView.Adapter<ScorePointListAdapter.PointViewHolder> {

    /** 没给分 */
    private static final float DEFAULT_SCORE = -1;

    /**
     * -1 means no point is selected, and addItemInputScore ignores keys while it stays -1.
     */
    private int selectedIndex = -1;
    private List<ExamPaperInfo.ResultBean.ScorePointListBean> scorePointList;
    /**
     * A non-empty list from the caller is kept as given, so every score set here is written into
     * the caller's list.
     */
    private ArrayList<Float> scoreList;
    /**
     * Optional; each callback is skipped while this is null.
     */
    private OnItemListener onItemListener;
    /** 上一个键是数字键：下一个数字接在后面。换给分点、满分、零分、清除后重新开始 */
    private boolean append;

    /**
     * onClick fires when a row is selected and passes that point's current score text.
     * onClearItemScore fires from the row's clear icon. showItemScore fires whenever
     * clearItemScore or a keypad key sets a point's score.
     */
    public interface OnItemListener {
        //点击事件
        void onClick(View view, int position, ExamPaperInfo.ResultBean.ScorePointListBean bean, String itemScore);

        //清除item分数
        void onClearItemScore(View view, int position, ExamPaperInfo.ResultBean.ScorePointListBean bean);

        //回显分值
        void showItemScore(int index, String itemScore, ExamPaperInfo.ResultBean.ScorePointListBean bean);
    }

    /**
     * @param scoreList 已给的分；空时每个给分点都是没给分
     */
    public ScorePointListAdapter(List<ExamPaperInfo.ResultBean.ScorePointListBean> list, ArrayList<Float> scoreList) {
        this.scorePointList = list;
        this.scoreList = scoreList;
        // A null or empty scoreList, with points present, gets one -1 per point; three points give
        // [-1, -1, -1]. When there are no points, scoreList stays as passed and may be null.
        if (CollectionUtils.isEmpty(this.scoreList) && CollectionUtils.isNotEmpty(scorePointList)) {
            this.scoreList = new ArrayList<>(scorePointList.size());
            for (int i = 0; i < scorePointList.size(); i++) {
                this.scoreList.add(DEFAULT_SCORE);
            }
        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /** 选中给分点；超出范围时不选 */
    public void setSelectIndex(int position) {
        // A position at or past the point count, or a missing point list, clears the selection. A
        // negative position is stored as given and also means nothing is selected.
        selectedIndex = scorePointList == null || position >= scorePointList.size() ? -1 : position;
        // A newly selected point starts a fresh entry, so its first digit replaces the stored
        // score instead of joining it.
        append = false;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** 清掉第 index 个给分点的分 */
    public void clearItemScore(int index) {
        if (index < 0 || scoreList == null || index >= scoreList.size()) {
            return;
        }
        scoreList.set(index, DEFAULT_SCORE);
        append = false;
        notifyDataSetChanged();
        if (onItemListener != null) {
            // An empty string tells the listener that this point is now ungraded.
            onItemListener.showItemScore(index, "", scorePointList.get(index));
        }
    }

    /** 第 index 个给分点的分；没给分时为 "" */
    public String getItemScore(int index) {
        if (scoreList == null || index < 0 || index >= scoreList.size()) {
            return "";
        }
        float score = scoreList.get(index);
        // A negative value marks an ungraded point, so the -1 default comes back as "".
        return score < 0 ? "" : FormatUtils.formatFloatDeleteEndZero(score);
    }

    /**
     * 分值键盘的一个键给选中的给分点：key 为 KEY_FULL_SCORE 时给满分，KEY_ZERO_SCORE 给 0，
     * KEY_NUM_SCORE 时 addScore 是按的数字（或 ".5"）。没选中时不做什么。
     */
    public void addItemInputScore(int key, @NonNull String addScore) {
        if (selectedIndex < 0 || scoreList == null || selectedIndex >= scoreList.size()) {
            return;
        }
        ExamPaperInfo.ResultBean.ScorePointListBean bean = scorePointList.get(selectedIndex);
        if (key == NativeCorrectionActivity.KEY_FULL_SCORE) {
            setScore(bean, bean.getScore());
            append = false;
        } else if (key == NativeCorrectionActivity.KEY_ZERO_SCORE) {
            setScore(bean, 0f);
            append = false;
        } else {
            // Worked example with a full score of 15. Pressing "1" with append false gives 1 and
            // sets append. Pressing "2" then joins "1" and "2" into 12, which is in range and
            // stored. Pressing "6" next joins to 126, which is over 15, so a toast shows and 12
            // stays.
            float old = scoreList.get(selectedIndex);
            String oldScore = old >= 0 ? FormatUtils.formatFloatDeleteEndZero(old) : "";
            // The half key never sets append. If append is already true after "1", ".5" joins to
            // 1.5, and the next digit hits the decimal check below. If append is false, ".5"
            // stands alone and parses to 0.5.
            boolean isHalf = NativeCorrectionActivity.HALF_SCORE.equals(addScore);
            // Joining needs both an earlier digit key and a stored score. After a clear, oldScore
            // is "", so the pressed digit stands alone.
            boolean join = append && StringUtils.isNotEmpty(oldScore);
            if (!isHalf) {
                append = true;
            }
            // 有小数的分后面不能再接（1.5 再按 5 不是 1.55）
            if (join && oldScore.contains(".")) {
                ToastUtils.showShort("分值不在给定范围内，请重新输入！");
                return;
            }
            float newScore;
            try {
                newScore = Float.parseFloat(join ? oldScore + addScore : addScore);
            } catch (NumberFormatException e) {
                // Text that will not parse leaves the score as it was, with no message.
                return;
            }
            // Both bounds are inclusive: with a full score of 5, both 0 and 5 are accepted but 5.5
            // is refused.
            if (newScore >= 0 && newScore <= bean.getScore()) {
                setScore(bean, newScore);
            } else {
                ToastUtils.showShort("分值超过满分，请重新输入！");
            }
        }
    }

    /**
     * Writes at selectedIndex, so the caller must have checked that index first, as
     * addItemInputScore does.
     */
    private void setScore(ExamPaperInfo.ResultBean.ScorePointListBean bean, float score) {
        scoreList.set(selectedIndex, score);
        notifyDataSetChanged();
        if (onItemListener != null) {
            onItemListener.showItemScore(selectedIndex, FormatUtils.formatFloatDeleteEndZero(score), bean);
        }
    }

    /** 各给分点的分之和 */
    public float getTotalScore() {
        float total = 0;
        if (scoreList != null) {
            for (Float score : scoreList) {
                total += score;
            }
        }
        return total;
    }

    public List<Float> getScoreList() {
        return scoreList;
    }

    /** 每个给分点都给了分 */
    public boolean isEveryPointFinish() {
        if (scoreList != null) {
            for (Float score : scoreList) {
                // Any negative entry is an ungraded point; a null list counts as finished.
                if (score < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_score_point_list, viewGroup, false);
        return new PointViewHolder(rootView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final PointViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ExamPaperInfo.ResultBean.ScorePointListBean bean = scorePointList.get(position);
        holder.itemRootLayout.setBackgroundResource(selectedIndex == position
                ? R.drawable.shape_review_score_board_item_select : R.drawable.shape_review_score_board_item_normal);
        holder.itemPointIndex.setText(bean.getName() + "");
        // 提示满分，12sp
        SpannableString hint = new SpannableString(String.format("满分%s分", FormatUtils.formatFloatDeleteEndZero(bean.getScore())));
        // 12sp is converted to pixels for this screen, so the hint keeps that size whatever text
        // size the field itself uses.
        hint.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(holder.itemScorePoint.getContext(), 12)),
                0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.itemScorePoint.setHint(new SpannedString(hint));
        holder.itemScorePoint.setText(getItemScore(position));
        // Clearing from the row writes the field and the list directly and reports through
        // onClearItemScore, not showItemScore.
        holder.itemClearScore.setOnClickListener(v -> {
            holder.itemScorePoint.setText("");
            scoreList.set(position, DEFAULT_SCORE);
            append = false;
            if (onItemListener != null) {
                onItemListener.onClearItemScore(v, position, bean);
            }
        });
        // The row and its score field share one listener, so a tap on either selects the point.
        // setSelectIndex redraws every row, which moves the highlight.
        View.OnClickListener select = v -> {
            setSelectIndex(position);
            if (onItemListener != null) {
                onItemListener.onClick(v, position, bean, getItemScore(position));
            }
        };
        holder.itemView.setOnClickListener(select);
        holder.itemScorePoint.setOnClickListener(select);
    }

    @Override
    public int getItemCount() {
        return scorePointList == null ? 0 : scorePointList.size();
    }

    class PointViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemRootLayout;
        private TextView itemPointIndex;
        private EditText itemScorePoint;
        private ImageView itemClearScore;

        PointViewHolder(View itemView) {
            super(itemView);
            itemRootLayout = itemView.findViewById(R.id.item_root_layout);
            itemPointIndex = itemView.findViewById(R.id.item_point_index);
            itemScorePoint = itemView.findViewById(R.id.item_score_point);
            itemClearScore = itemView.findViewById(R.id.item_clear_score);
        }
    }
}
