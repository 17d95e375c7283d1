/*
 * Each page fragment reads its page index and share settings from its arguments, then observes the
 * host activity's shared message list and keeps only the rows that belong to its page. Both pages
 * receive the same list, and comparing end times against the current clock splits it. The split is
 * therefore recomputed only when the LiveData emits. In share mode a row tap opens the share
 * dialog for that discussion and closes the activity on success.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.utils.DiscussRelativeInterfaceUtils;
import net.cylalix.app.eyu.ui.contact.share.ShareDiscussUtils;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * 一类消息的一页：page 0 进行中的（没有结束时间或还没到），1 已结束的；行是标题、发布人和时间，通知
 * 确认了、打卡了的标出来。分享模式（isFromShare）下点一个班级讨论，把 shareTitle、shareUrl 分享进去。
 * 数据来自所在页面 MessageClassificationActivity 的 MsgViewModel。
 */
public class MessageClassificationFragment extends Fragment {

    private int page;
    private boolean isFromShare;
    private String shareTitle;
    private String shareUrl;
    /**
     * Filtered rows backing the adapter; show refills this list in place, so the adapter keeps the
     * same list reference.
     */
    private final List<NewMessageListBean> rows = new ArrayList<>();
    private RecyclerView.Adapter<RowHolder> adapter;
    private TextView empty;

    /**
     * Plain page without share mode, so shareTitle and shareUrl stay null.
     */
    public static MessageClassificationFragment getInstance(int page) {
        return getInstance(page, false, null, null);
    }

    public static MessageClassificationFragment getInstance(int page, boolean isFromShare, String shareTitle, String shareUrl) {
        MessageClassificationFragment fragment = new MessageClassificationFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putBoolean("isFromShare", isFromShare);
        args.putString("shareTitle", shareTitle);
        args.putString("shareUrl", shareUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the arguments set by getInstance; they are read again on every view creation.
        Bundle args = getArguments();
        page = args.getInt("page");
        isFromShare = args.getBoolean("isFromShare");
        shareTitle = args.getString("shareTitle");
        shareUrl = args.getString("shareUrl");
        View view = inflater.inflate(R.layout.fragment_msg_classify, container, false);
        empty = view.findViewById(R.id.empty);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RowHolder>() {
            @NonNull
            @Override
            public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_classify, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RowHolder holder, int position) {
                holder.bind(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        list.setAdapter(adapter);
        ((MessageClassificationActivity) getActivity()).getModel().getLiveData().observe(this, new Observer<List<NewMessageListBean>>() {
            @Override
            public void onChanged(@Nullable List<NewMessageListBean> list) {
                show(list);
            }
        });
        return view;
    }

    private void show(List<NewMessageListBean> list) {
        rows.clear();
        // The current time is taken once, so every row in this pass is judged against the same
        // instant.
        long now = System.currentTimeMillis();
        if (list != null) {
            for (NewMessageListBean row : list) {
                // An end time of 0 means no end, so the row counts as ongoing; with endTime 1000
                // and now 2000 the row has ended and goes to page 1.
                boolean ongoing = row.getEndTime() == 0 || row.getEndTime() > now;
                // Page 0 keeps ongoing rows, and any other page keeps ended ones.
                if (ongoing == (page == 0)) {
                    rows.add(row);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view also shows when list is null, because rows was cleared first.
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts the row into the discussion bean and shares into it as the current user; the dialog
     * reports back through onShare.
     */
    private void share(NewMessageListBean row) {
        ShareDiscussUtils.getInstance(getActivity(), EyuApplication.I.getJyUser(),
                DiscussRelativeInterfaceUtils.toClassMessageBean(row), shareTitle, shareUrl)
                .showResourceShareDialog(new ShareDiscussUtils.OnShareListener() {
                    @Override
                    public void onShare(boolean success) {
                        // The activity may be gone by the time the callback runs, so it is checked
                        // before the toast and finish; a failed share leaves the page open.
                        if (success && getActivity() != null) {
                            ToastUtil.showToast(getActivity(), "分享成功");
                            getActivity().finish();
                        }
                    }
                });
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;
        final TextView flag;

        RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.msg_title);
            info = view.findViewById(R.id.msg_info);
            flag = view.findViewById(R.id.msg_flag);
        }

        void bind(final NewMessageListBean row) {
            title.setText(row.getTitle());
            // A createTime of 0 shows no time; otherwise the time is formatted as month-day
            // hour:minute in the device's default time zone.
            String time = row.getCreateTime() == 0 ? ""
                    : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(row.getCreateTime()));
            String publisher = row.getPublishName() == null ? "" : row.getPublishName();
            // trim drops the two-space separator when the publisher or the time is empty, so an
            // empty publisher leaves only the formatted time.
            info.setText((publisher + "  " + time).trim());
            // When both are set, confirmation takes precedence over punch-in.
            String mark = row.getNoticeConfirm() ? "已确认" : row.getPunchIn() ? "已打卡" : "";
            flag.setText(mark);
            flag.setVisibility(mark.isEmpty() ? View.GONE : View.VISIBLE);
            // Outside share mode the rows are not clickable; in share mode the listener captures
            // the row bound at this moment.
            itemView.setOnClickListener(isFromShare ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(row);
                }
            } : null);
        }
    }
}
