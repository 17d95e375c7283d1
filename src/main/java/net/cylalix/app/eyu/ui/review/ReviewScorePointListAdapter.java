/*
 * Keeps a per-item score for a list of scoring points and renders each point as a RecyclerView
 * row. scoreList runs parallel to scorePointList by index, and -1 marks a point with no score yet.
 * selectedIndex names the row that input goes to. A tap on a row or its field selects that row and
 * reports its bean and current score through OnItemListener. addItemInputScore or clearItemScore
 * then edits the selected entry, refreshes all rows and reports the new text through
 * showItemScore, while getTotalScore and isEveryPointFinish read the same list.
 */
package net.cylalix.app.eyu.ui.review;

import android.annotation.SuppressLint;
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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.util.CollectionUtils;
import net.cylalix.app.eyu.utils.DisplayUtil;

public class ReviewScorePointListAdapter
        extends RecyclerView.Adapter<ReviewScorePointListAdapter.PointViewHolder> {
    /**
     * -1 means no row is selected, and addItemInputScore does nothing while this is out of range.
     */
    private int selectedIndex = -1;
    private List<ReviewHistoryListInfo.ResultBean.ScorePointListBean> scorePointList;
    /**
     * Entries line up with scorePointList by index. A negative value, normally defaultScore, means
     * the point has no score yet.
     */
    private ArrayList<Float> scoreList;
    private OnItemListener onItemListener;

    private final float defaultScore = -1;

    /**
     * Host callbacks: onClick fires on row selection, onClearItemScore when a row's clear icon is
     * tapped, and showItemScore after the adapter itself changes a score, with the new text or an
     * empty string.
     */
    public interface OnItemListener {
        //点击事件
        void onClick(View view, int position, ReviewHistoryListInfo.ResultBean.ScorePointListBean bean, String itemScore);

        //清除item分数
        void onClearItemScore(View view, int position, ReviewHistoryListInfo.ResultBean.ScorePointListBean bean);

        //回显分值
        void showItemScore(int index, String itemScore, ReviewHistoryListInfo.ResultBean.ScorePointListBean bean);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public ReviewScorePointListAdapter(List<ReviewHistoryListInfo.ResultBean.ScorePointListBean> list,
            ArrayList<Float> scoreList) {
        this.scorePointList = list;
        // scorePointList is assigned first so that setScoreList can size a fresh list of -1
        // entries to it when scoreList is null or empty.
        setScoreList(scoreList);
    }

    public void setSelectIndex(int position) {
        // A null list or a position past the end, such as 3 on a three-item list, selects nothing.
        // A negative position is kept as given.
        this.selectedIndex = scorePointList == null || scorePointList.size() - 1 < position ? -1 : position;
        notifyDataSetChanged();
    }

    //选中分值板item的索引
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void clearItemScore(int selectedIndex) {
        // Indexes past the end are ignored. A null entry also ends the call without refreshing or
        // reporting.
        if (!CollectionUtils.isEmpty(scoreList) && selectedIndex <= scoreList.size() - 1) {
            if (scoreList.get(selectedIndex) == null) {
                return;
            }
            LogUtils.d("pointAdapter selectedIndex:" + selectedIndex);
            // Resetting to defaultScore marks the point unscored, so getItemScore and the row both
            // show an empty string.
            scoreList.set(selectedIndex, defaultScore);
            notifyDataSetChanged();
            if (onItemListener != null) {
                onItemListener.showItemScore(selectedIndex, "", scorePointList.get(selectedIndex));
            }
        }
    }

    public String getItemScore(int index) {
        String itemScore = "";
        if (!CollectionUtils.isEmpty(scoreList) && index < scoreList.size()) {
            float score = scoreList.get(index);
            // Negative entries, the unscored marker, read back as an empty string.
            return score < 0 ? "" : FormatUtils.formatFloatDeleteEndZero(score);
        } else {
            return itemScore;
        }
    }

    /**
     * isPiyue 1 gives the selected point its full score and 0 gives it zero. Any other value
     * treats addScore as typed digits.
     */
    public void addItemInputScore(boolean isClickNumber, final int isPiyue /*0叉,1对*/,
            final @NonNull String addScore) {
        // A missing list, an out-of-range selection or a null entry leaves the scores unchanged.
        if (CollectionUtils.isEmpty(scorePointList)
                || selectedIndex < 0
                || selectedIndex > scorePointList.size() - 1
                || scorePointList.get(selectedIndex) == null
                || CollectionUtils.isEmpty(scoreList)
                || selectedIndex > scoreList.size() - 1
                || scoreList.get(selectedIndex) == null) {
            return;
        }
        LogUtils.d("selectedIndex:" + selectedIndex);
        ReviewHistoryListInfo.ResultBean.ScorePointListBean bean = scorePointList.get(selectedIndex);
        if (isPiyue == 1) {
            scoreList.set(selectedIndex, bean.getScore());
            notifyDataSetChanged();
            if (onItemListener != null) {
                onItemListener.showItemScore(selectedIndex,
                        FormatUtils.formatFloatDeleteEndZero(bean.getScore()),
                        bean);
            }
        } else if (isPiyue == 0) {
            scoreList.set(selectedIndex, 0f);
            notifyDataSetChanged();
            if (onItemListener != null) {
                onItemListener.showItemScore(selectedIndex, "0", bean);
            }
        } else {
            float oldScoreFloat = scoreList.get(selectedIndex);
            // A negative old score counts as empty, so the typed text replaces it rather than
            // being appended to it.
            String oldScore = oldScoreFloat >= 0 ? oldScoreFloat + "" : "";
            try {
                float newScoreFloat;
                if (StringUtils.isNotEmpty(oldScore) && isClickNumber) {
                    // The float text of a half score such as 2.5 ends in .5, so appending a digit
                    // to it is refused with a toast.
                    if (oldScore.endsWith(".5")) {
                        ToastUtils.showShort("分值不在给定范围内，请重新输入！");
                        return;
                    }
                    // Appends the digit to the old score text: if an old score of 1 formats as "1"
                    // and addScore is "2", then "12" is parsed.
                    String newScore =
                            FormatUtils.formatFloatDeleteEndZero(oldScore) + addScore;
                    newScoreFloat = Float.parseFloat(newScore);
                } else {
                    newScoreFloat = Float.parseFloat(addScore);
                }
                // Only values from 0 up to the point's full score are stored. With a full score of
                // 10, the 12 above is refused with a toast and the old score is kept.
                if (newScoreFloat <= bean.getScore() && newScoreFloat >= 0) {  //0-原始值
                    scoreList.set(selectedIndex, newScoreFloat);
                    notifyDataSetChanged();
                    if (onItemListener != null) {
                        onItemListener.showItemScore(selectedIndex,
                                FormatUtils.formatFloatDeleteEndZero(newScoreFloat),
                                bean);
                    }
                } else {
                    ToastUtils.showShort("分值超过满分，请重新输入！");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums each stored entry in index order. A null or empty list gives 0.
     */
    public float getTotalScore() {
        float total = 0;
        if (CollectionUtils.isNotEmpty(scoreList)) {
            for (int i = 0; i < scoreList.size(); i++) {
                try {
                    float allTotal = scoreList.get(i);
                    total += allTotal;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return total;
    }

    public void setScoreList(ArrayList<Float> scoreList) {
        this.scoreList = scoreList;
        // The given list is kept by reference, so later edits here also change the caller's list.
        // When it is null or empty and points exist, a new list with one defaultScore per point
        // replaces it.
        if (CollectionUtils.isEmpty(this.scoreList) && CollectionUtils.isNotEmpty(scorePointList)) {
            this.scoreList = new ArrayList<>(scorePointList.size());
            for (int i = 0; i < scorePointList.size(); i++) {
                this.scoreList.add(i, defaultScore);
            }
        }
    }

    public List<Float> getScoreList() {
        return scoreList;
    }

    /**
     * Returns true when no entry is negative, and also for a null or empty list.
     */
    public boolean isEveryPointFinish() {
        if (CollectionUtils.isNotEmpty(scoreList)) {
            for (int i = 0; i < scoreList.size(); i++) {
                if (scoreList.get(i) < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setData(List<ReviewHistoryListInfo.ResultBean.ScorePointListBean> scorePointList) {
        // Only the point list changes here. scoreList keeps its length, while getItemCount follows
        // the new list.
        this.scorePointList = scorePointList;
    }

    public List<ReviewHistoryListInfo.ResultBean.ScorePointListBean> getData() {
        return scorePointList;
    }


    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_score_point_list, viewGroup, false);
        return new PointViewHolder(rootView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull PointViewHolder holder,
            final @SuppressLint("RecyclerView") int position) {
        final ReviewHistoryListInfo.ResultBean.ScorePointListBean bean = scorePointList.get(position);
        LogUtils.d("pointAdapter position:" + position + " data:" + new Gson().toJson(bean));
        // The selected row gets a distinct background so the user can see where input goes.
        if (selectedIndex == position) {
            holder.itemRootLayout.setBackgroundResource(R.drawable.shape_review_score_board_item_select);
        } else {
            holder.itemRootLayout.setBackgroundResource(R.drawable.shape_review_score_board_item_normal);
        }
        holder.itemPointIndex.setText(bean.getName() + "");


        // The hint shows the point's full score, with a fixed 12sp size spanning the whole text.
        SpannableString ss =
                new SpannableString(
                        String.format("满分%s分", FormatUtils.formatFloatDeleteEndZero(bean.getScore())));
        AbsoluteSizeSpan ass =
                new AbsoluteSizeSpan(
                        DisplayUtil.sp2px(holder.itemScorePoint.getContext(), 12));
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.itemScorePoint.setHint(new SpannedString(ss));

        // Rows without a matching score entry, or with a negative one, show an empty field.
        if (CollectionUtils.isNotEmpty(scoreList) && scoreList.size() > position) {

            holder.itemScorePoint.setText(scoreList.get(position) >= 0 ?
                    FormatUtils.formatFloatDeleteEndZero(scoreList.get(position)) : "");
        } else {

            holder.itemScorePoint.setText("");
        }
        holder.itemClearScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field and marks the entry unscored in place without calling
                // notifyDataSetChanged, then tells the listener.
                holder.itemScorePoint.setText("");
                scoreList.set(position, defaultScore);
                if (onItemListener != null) {
                    onItemListener.onClearItemScore(v, position, bean);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the tapped row, then reports its bean, or null when it no longer exists,
                // together with its current score text.
                setSelectIndex(position);
                notifyDataSetChanged();
                if (onItemListener != null) {
                    onItemListener.onClick(v, position,
                            scorePointList != null && scorePointList.size() > position
                                    ? scorePointList.get(position) : null,
                            getItemScore(position));
                }
            }
        });
        // Tapping the score field selects and reports the row the same way as tapping the row
        // itself.
        holder.itemScorePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectIndex(position);
                notifyDataSetChanged();
                if (onItemListener != null) {
                    onItemListener.onClick(v, position,
                            scorePointList != null && scorePointList.size() > position
                                    ? scorePointList.get(position) : null,
                            getItemScore(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows scorePointList only, and is zero when that list is null or empty.
        return CollectionUtils.isEmpty(scorePointList) ? 0 : scorePointList.size();
    }

    /**
     * Holds the row views, looked up once from item_score_point_list.
     */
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
