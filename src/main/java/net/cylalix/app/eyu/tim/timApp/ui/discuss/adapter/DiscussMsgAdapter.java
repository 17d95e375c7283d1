/*
 * Feeds a RecyclerView of discussion chat records, choosing one of seven item layouts per record
 * and optionally showing a caller-supplied header view at adapter position 0. The header shifts
 * every list index by one. getItemCount adds it, getRealPosition turns list indices into adapter
 * positions for change notifications, and onBindViewHolder and getItemViewType subtract it back
 * before reading the list. getItemViewType picks the layout from the record's message type and
 * whether its personId equals userId. onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills it with the record, the click listener, the group category field and, for
 * template messages, an object parsed from the record's JSON content.
 */
package net.cylalix.app.eyu.tim.timApp.ui.discuss.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.cylalix.app.eyu.databinding.DiscussChatItemMainLeftBinding;
import net.cylalix.app.eyu.databinding.DiscussChatItemMainRightBinding;
import net.cylalix.app.eyu.databinding.DiscussChatItemSystemBinding;
import net.cylalix.app.eyu.databinding.DiscussChatItemTemplate2LeftBinding;
import net.cylalix.app.eyu.databinding.DiscussChatItemTemplate2RightBinding;
import net.cylalix.app.eyu.databinding.DiscussChatItemTemplateLeftBinding;
import net.cylalix.app.eyu.databinding.DiscussChatItemTemplateRightBinding;
import net.cylalix.app.eyu.tim.timApp.adapters.JBaseDataBindingAdapter;
import net.cylalix.app.eyu.tim.timApp.adapters.JDataBindingViewHolder;
import net.cylalix.app.eyu.tim.timApp.model.DiscussChatRecord;
import net.cylalix.app.eyu.tim.timApp.model.DiscussCommentBean;
import net.cylalix.app.eyu.tim.timApp.model.Template;
import net.cylalix.app.eyu.tim.timApp.model.Template2;
import net.cylalix.app.eyu.tim.timApp.utils.GsonUtil;

import org.json.JSONObject;

/***
 * 讨论聊天列表适配
 *
 */
public class DiscussMsgAdapter extends JBaseDataBindingAdapter<DiscussChatRecord, ViewDataBinding> {
    /**
     * Kept outside the 0 to 6 range of record layouts so the header type never collides with a
     * record type.
     */
    public static final int TYPE_HEADER = 99;
    public static final int VIEW_LEFT_MAIN = 0;//信息流左
    public static final int VIEW_RIGHT_MAIN = 1;//信息流右（自己）
    public static final int VIEW_TYPE_SYSTEM = 2;//系统消息
    public static final int VIEW_LEFT_TEMPLATE = 3;//模板消息左，7类型
    public static final int VIEW_RIGHT_TEMPLATE = 4;//模板消息右，7类型
    public static final int VIEW_LEFT_TEMPLATE2 = 5;//模板消息左，8类型
    public static final int VIEW_RIGHT_TEMPLATE2 = 6;//模板消息右，8类型

    /**
     * Null means there is no header; when set, adapter position 0 is the header and list index i
     * sits at adapter position i + 1.
     */
    private View mHeaderView;
    /**
     * Compared against each non-system record's personId to choose right (own) or left layouts; it
     * must be set before the first layout pass, since getItemViewType calls equals on it and would
     * throw NullPointerException while it is null.
     */
    String userId;
    OnClickListener listener;

    /**
     * Observable, so left-side bindings holding it refresh when setGroupCategoryId changes the
     * value, without the items being rebound.
     */
    public final ObservableField<String> groupCategoryId = new ObservableField<>();


    public DiscussMsgAdapter(List<DiscussChatRecord> list, OnClickListener listener) {
        // A null list leaves the inherited list field untouched.
        if (list != null) this.list = list;
        this.listener = listener;
    }

    /**
     * 有headerView时条目数多一项
     */
    @Override
    public int getItemCount() {
        return mHeaderView != null ? super.getItemCount() + 1 : super.getItemCount();
    }

    /**
     * 设置headerView并刷新
     *
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        // Replacing an existing header only changes row 0, adding one inserts row 0 and shifts
        // every record down, and passing null removes row 0 only when a header was present, so
        // repeated nulls notify nothing.
        if (headerView != null) {
            boolean hadHeader = mHeaderView != null;
            mHeaderView = headerView;
            if (hadHeader) {
                notifyItemChanged(0);
            } else {
                notifyItemInserted(0);
            }
        } else if (mHeaderView != null) {
            mHeaderView = null;
            notifyItemRemoved(0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * 例如外界请求索引位置是2，因为有了mHeaderView，所以实际被插入到index=3的位置
     *
     * @param position
     * @return
     */
    public int getRealPosition(int position) {
        return mHeaderView != null ? position + 1 : position;
    }

    @Override
    public void addData(int position, DiscussChatRecord data) {
        // The insert uses the list index while the notification uses the adapter position; with a
        // header present, notifying the raw index would make the RecyclerView animate the wrong
        // row.
        list.add(position, data);
        notifyItemInserted(getRealPosition(position));
    }

    @Override
    public void addData(int position, List<DiscussChatRecord> list) {
        this.list.addAll(position, list);
        // The parameter shadows the field, so list.size() here is the count of incoming records,
        // notified as one range starting at the shifted position.
        notifyItemRangeInserted(getRealPosition(position), list.size());
    }

    @Override
    public void addData(@NonNull DiscussChatRecord data) {
        super.addData(data);
    }

    @Override
    public void removeData(@NonNull DiscussChatRecord data) {
        // indexOf and remove both match with equals on the first equal record; a record not in the
        // list is ignored and nothing is notified.
        int position = list.indexOf(data);
        if (position != -1) {
            list.remove(data);
            notifyItemRemoved(getRealPosition(position));
        }

    }

    @Override
    public void removeData(int position) {
        // There is no bounds check, so an index outside the list throws from List.remove before
        // any notification.
        list.remove(position);
        notifyItemRemoved(getRealPosition(position));
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void setNewData(List<DiscussChatRecord> mData) {
        super.setNewData(mData);
    }

    @Override
    public void setData(int position, DiscussChatRecord data) {
        // Positions outside the list are ignored silently.
        if (position < list.size() && position >= 0) {
            list.set(position, data);
            notifyItemChanged(getRealPosition(position));
        }
    }

    @Override
    public List<DiscussChatRecord> getData() {
        return super.getData();
    }

    @Override
    public DiscussChatRecord getLastData() {
        return super.getLastData();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupCategoryId(String groupCategoryId) {
        this.groupCategoryId.set(groupCategoryId);
    }

    @NonNull
    @Override
    public JDataBindingViewHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        JDataBindingViewHolder<ViewDataBinding> holder;
        switch (type) {
            case VIEW_LEFT_MAIN:
                holder = new JDataBindingViewHolder<>(DiscussChatItemMainLeftBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case VIEW_RIGHT_MAIN:
                holder = new JDataBindingViewHolder<>(DiscussChatItemMainRightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case VIEW_TYPE_SYSTEM:
                holder = new JDataBindingViewHolder<>(DiscussChatItemSystemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case VIEW_LEFT_TEMPLATE:
                holder = new JDataBindingViewHolder<>(DiscussChatItemTemplateLeftBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case VIEW_RIGHT_TEMPLATE:
                holder = new JDataBindingViewHolder<>(DiscussChatItemTemplateRightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case VIEW_LEFT_TEMPLATE2:
                holder = new JDataBindingViewHolder<>(DiscussChatItemTemplate2LeftBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case VIEW_RIGHT_TEMPLATE2:
                holder = new JDataBindingViewHolder<>(DiscussChatItemTemplate2RightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case TYPE_HEADER:
                // The header is not inflated here: its existing view is bound, so it has to come
                // from a data-binding layout for bind to yield a binding.
                holder = new JDataBindingViewHolder<>(DataBindingUtil.bind(getHeaderView()));
                break;
            default:
                // Any unknown type falls back to the left main layout.
                holder = new JDataBindingViewHolder<>(DiscussChatItemMainLeftBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull JDataBindingViewHolder<ViewDataBinding> holder, int position) {
        int viewType = getItemViewType(position);
        // The header row is left as supplied; no variables are set on it.
        if (viewType != TYPE_HEADER) {
            // Subtracting one undoes the header shift; for example adapter position 3 with a
            // header reads list index 2.
            DiscussChatRecord discussChatRecord = list.get(mHeaderView != null ? position - 1 : position);
            // data binding variable ids
            holder.getBinding().setVariable(18, discussChatRecord);
            holder.getBinding().setVariable(33, listener);
            // Only the left-side layouts, for other people's messages, receive the group category
            // field.
            if (viewType == VIEW_LEFT_MAIN || viewType == VIEW_LEFT_TEMPLATE || viewType == VIEW_LEFT_TEMPLATE2) {
                holder.getBinding().setVariable(26, groupCategoryId);
            }
            if (viewType == VIEW_LEFT_TEMPLATE || viewType == VIEW_RIGHT_TEMPLATE) {
                String content = discussChatRecord.getContent();
                Template template = null;
                // The template is read from the actionParam string inside the record's JSON
                // content; if the content is not valid JSON the exception is printed and null is
                // bound, so these layouts have to cope with a null template.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    template = GsonUtil.parseJson(jsonObject.optString("actionParam"), Template.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.getBinding().setVariable(61, template);
            } else if (viewType == VIEW_LEFT_TEMPLATE2 || viewType == VIEW_RIGHT_TEMPLATE2) {
                String content = discussChatRecord.getContent();
                Template2 template2 = null;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    template2 = GsonUtil.parseJson(jsonObject.optString("actionParam"), Template2.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.getBinding().setVariable(62, template2);
            }
            // Applies the bindings now rather than on the next frame, so the row has its final
            // content before it is measured.
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Position 0 is the header only when one is set; otherwise it is the first record.
        if (position == 0 && mHeaderView != null) {
            type = TYPE_HEADER;
        } else {
            DiscussChatRecord item = list.get(mHeaderView != null ? position - 1 : position);
            // Type 6 always uses the system layout whatever the sender; 7 and 8 pick the two
            // template pairs, and every other type uses the main pair. Each pair is split by
            // whether personId equals userId, so a type 7 record sent by userId gives
            // VIEW_RIGHT_TEMPLATE (4).
            if (item.getMsgType() == 6) {
                type = VIEW_TYPE_SYSTEM;
            } else if (item.getMsgType() == 7) {
                type = userId.equals(item.getPersonId()) ? VIEW_RIGHT_TEMPLATE : VIEW_LEFT_TEMPLATE;
            } else if (item.getMsgType() == 8) {
                type = userId.equals(item.getPersonId()) ? VIEW_RIGHT_TEMPLATE2 : VIEW_LEFT_TEMPLATE2;
            } else {
                type = userId.equals(item.getPersonId()) ? VIEW_RIGHT_MAIN : VIEW_LEFT_MAIN;
            }
        }
        return type;
    }

    /**
     * Callbacks the layouts reach through the bound listener variable; the first group acts on
     * top-level records, the second on comments under a record, with the parent record passed
     * alongside.
     */
    public interface OnClickListener {
        //----点击事件
        void onRetryClick(View view, DiscussChatRecord item);

        void onChatAttachClick(View view, DiscussChatRecord item, int current);

        void onAvatarClick(View view, String personId);

        void onPraiseClick(View view, DiscussChatRecord item);

        void onReplyClick(View view, DiscussChatRecord item);

        void onItemClick(View view, DiscussChatRecord item);

        boolean onItemLongClick(View view, DiscussChatRecord item);

        //----评论回复点击事件
        void onRetryClick(View view, DiscussCommentBean item);

        void onVoiceClick(View view, DiscussChatRecord parent, DiscussCommentBean item);

        void onItemClick(View view, DiscussChatRecord parent, DiscussCommentBean item);

        boolean onItemLongClick(View view, DiscussChatRecord parent, DiscussCommentBean item);
    }
}
