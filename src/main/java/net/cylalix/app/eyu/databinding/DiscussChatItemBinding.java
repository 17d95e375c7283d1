/*
 * Base binding for the chat-row layouts. The constructor maps the root and eight child views by
 * id, leaving null any view a layout lacks, then invalidateAll marks the record, listener and
 * template bits dirty and requests a rebind. setVariable stores one variable, sets its bit and
 * requests a rebind. executeBindings then takes and clears the bits under the same lock and
 * redraws only what is dirty: record texts and avatar, template title and description, and click
 * wiring. The click handlers read mListener and mRecord when tapped, so they act on the latest
 * values.
 */
package net.cylalix.app.eyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.model.DiscussChatRecord;
import net.cylalix.app.eyu.tim.timApp.model.MsgAttachmentBean;
import net.cylalix.app.eyu.tim.timApp.model.Template;
import net.cylalix.app.eyu.tim.timApp.model.Template2;
import net.cylalix.app.eyu.tim.timApp.ui.discuss.adapter.DiscussMsgAdapter;
import net.cylalix.app.eyu.tim.timApp.utils.DataBindingAdapter;

/**
 * The bindings of the seven discuss_chat_item layouts share their views and variables, so they
 * share this base. Variable ids (no BR table in the app): 18 record, 33 listener, 26
 * groupCategoryId (incoming rows only), 61 template (template rows), 62 template2 (template2 rows).
 * A layout lacks the views it does not show; those fields stay null.
 */
public abstract class DiscussChatItemBinding extends ViewDataBinding {
    /**
     * setVariable switches on these ids; any other id returns false, so the caller can tell this
     * binding did not take it.
     */
    static final int RECORD = 18;
    static final int LISTENER = 33;
    static final int GROUP_CATEGORY_ID = 26;
    static final int TEMPLATE = 61;
    static final int TEMPLATE2 = 62;

    @Nullable
    static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. The constructor asks for
     * 9 slots, the root plus these eight, so a new view needs both an entry here and a larger
     * count.
     */
    static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index 0 is the root; the others are found by id.
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.time, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.link, 5);
        sViewsWithIds.put(R.id.state, 6);
        sViewsWithIds.put(R.id.template_title, 7);
        sViewsWithIds.put(R.id.template_desc, 8);
    }

    // views
    @Nullable
    public final ImageView avatar;
    @Nullable
    public final TextView name;
    @Nullable
    public final TextView time;
    @Nullable
    public final TextView content;
    @Nullable
    public final TextView link;
    @Nullable
    public final TextView state;
    @Nullable
    public final TextView templateTitle;
    @Nullable
    public final TextView templateDesc;
    private final View mboundView0;
    /** Incoming rows take the groupCategoryId variable; template kind 1 takes template, 2 template2. */
    private final boolean incoming;
    /**
     * A kind of 0 marks a layout without a template, and setVariable then refuses both template
     * variables.
     */
    private final int templateKind;
    // variables
    @Nullable
    private DiscussChatRecord mRecord;
    @Nullable
    private DiscussMsgAdapter.OnClickListener mListener;
    @Nullable
    private ObservableField<String> mGroupCategoryId;
    /**
     * Holds whichever of Template or Template2 this layout took; executeBindings tells them apart
     * with instanceof, and any other object binds both texts as null.
     */
    @Nullable
    private Object mTemplate;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Subclasses pass incoming and templateKind, which are set before invalidateAll so that any
     * later setVariable sees them. The root's layout tag is cleared once its views are mapped.
     */
    DiscussChatItemBinding(DataBindingComponent bindingComponent, View root, boolean incoming, int templateKind) {
        super(bindingComponent, root, 0);
        // A slot stays null when this layout has no view with that id, which is why every view
        // field is nullable and checked before use.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.avatar = (ImageView) bindings[1];
        this.name = (TextView) bindings[2];
        this.time = (TextView) bindings[3];
        this.content = (TextView) bindings[4];
        this.link = (TextView) bindings[5];
        this.state = (TextView) bindings[6];
        this.templateTitle = (TextView) bindings[7];
        this.templateDesc = (TextView) bindings[8];
        this.incoming = incoming;
        this.templateKind = templateKind;
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces whatever flags are pending with exactly the three bits that executeBindings tests,
     * so the next pass redraws everything.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 record, 0x2 listener (click wiring), 0x4 template.
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true only when the variable is stored. An unknown id, groupCategoryId on an outgoing
     * row, or the template variable this layout does not take returns false and changes nothing.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        long flag;
        switch (variableId) {
            case RECORD:
                mRecord = (DiscussChatRecord) variable;
                flag = 0x1L;
                break;
            case LISTENER:
                mListener = (DiscussMsgAdapter.OnClickListener) variable;
                flag = 0x2L;
                break;
            case GROUP_CATEGORY_ID:
                if (!incoming) {
                    return false;
                }
                // Kept for the row; the layouts show nothing of it.
                mGroupCategoryId = (ObservableField<String>) variable;
                return true;
            case TEMPLATE:
            case TEMPLATE2:
                // TEMPLATE needs kind 1 and TEMPLATE2 needs kind 2; for example, a kind-2 layout
                // given id 61 compares 2 with 1 and refuses it.
                if (templateKind != (variableId == TEMPLATE ? 1 : 2)) {
                    return false;
                }
                mTemplate = variable;
                flag = 0x4L;
                break;
            default:
                return false;
        }
        // The bit is set under the lock that executeBindings uses to read and clear the flags, so
        // a value set during a pass is kept for the next pass.
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
        return true;
    }

    /**
     * The constructor passes 0 local fields to super, so no observable field is registered and
     * there is no change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear the flags under the lock, then bind outside it; bits set meanwhile
        // stay for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final DiscussChatRecord record = mRecord;
        if ((dirtyFlags & 0x1L) != 0) {
            bindRecord(record);
        }
        // Example: with mTemplate null, title and desc stay null and setText hides both views
        // where they exist.
        if ((dirtyFlags & 0x4L) != 0) {
            String title = null;
            String desc = null;
            if (mTemplate instanceof Template) {
                title = ((Template) mTemplate).getTitle();
                desc = ((Template) mTemplate).getDesc();
            } else if (mTemplate instanceof Template2) {
                title = ((Template2) mTemplate).getTitle();
                desc = ((Template2) mTemplate).getDesc();
            }
            setText(templateTitle, title);
            setText(templateDesc, desc);
        }
        // The 0x3 mask covers record and listener, so a change to either rewires the clicks; the
        // template bit alone does not.
        if ((dirtyFlags & 0x3L) != 0) {
            bindClicks();
        }
    }

    /**
     * A null record gives null for every text, which hides each view, and passes a null person id
     * to the avatar loader.
     */
    private void bindRecord(DiscussChatRecord record) {
        setText(name, record == null ? null : record.getName());
        // A time of 0 counts as missing and hides the view. Any other value is taken as epoch
        // milliseconds and formatted as month-day hour:minute, with a new formatter on each call.
        setText(time, record == null || record.getTime() == 0 ? null
                : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(record.getTime())));
        setText(content, record == null ? null : record.getContent());
        MsgAttachmentBean shared = null;
        // Only the first attachment whose file extension is "url" is shown, behind a link label; a
        // null list or no such entry hides the link view.
        if (record != null && record.getAttachmentList() != null) {
            for (MsgAttachmentBean a : record.getAttachmentList()) {
                if ("url".equals(a.getFileExt())) {
                    shared = a;
                    break;
                }
            }
        }
        setText(link, shared == null ? null : "[链接] " + shared.getAttachName());
        String stateText = null;
        // Only the sending and failed states show a message; any other state leaves stateText null
        // and hides the view.
        if (record != null && record.getState() == DiscussChatRecord.STATE_SENDING) {
            stateText = "发送中";
        } else if (record != null && record.getState() == DiscussChatRecord.STATE_FAILED) {
            stateText = "发送失败，点击重发";
        }
        setText(state, stateText);
        if (avatar != null) {
            DataBindingAdapter.loadHeadImage(avatar, record == null ? null : record.getPersonId());
        }
    }

    /**
     * Installs new listener objects on each call, replacing the previous ones. Each handler does
     * nothing when the listener or record is null at tap time.
     */
    private void bindClicks() {
        mboundView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mRecord != null) {
                    mListener.onItemClick(v, mRecord);
                }
            }
        });
        mboundView0.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mListener != null && mRecord != null && mListener.onItemLongClick(v, mRecord);
            }
        });
        if (avatar != null) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mRecord != null) {
                        mListener.onAvatarClick(v, mRecord.getPersonId());
                    }
                }
            });
        }
        if (link != null) {
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mRecord != null) {
                        // index is the position of the first "url" attachment, the same one
                        // bindRecord shows. For example, extensions jpg then url give 1, and a
                        // null list gives 0.
                        int index = 0;
                        if (mRecord.getAttachmentList() != null) {
                            for (MsgAttachmentBean a : mRecord.getAttachmentList()) {
                                if ("url".equals(a.getFileExt())) {
                                    break;
                                }
                                index++;
                            }
                        }
                        mListener.onChatAttachClick(v, mRecord, index);
                    }
                }
            });
        }
        if (state != null) {
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry fires only for a failed send, the one state whose text invites a tap.
                    if (mListener != null && mRecord != null && mRecord.getState() == DiscussChatRecord.STATE_FAILED) {
                        mListener.onRetryClick(v, mRecord);
                    }
                }
            });
        }
    }

    /** Shows the text, or hides the view when there is none. */
    private static void setText(@Nullable TextView view, @Nullable String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
