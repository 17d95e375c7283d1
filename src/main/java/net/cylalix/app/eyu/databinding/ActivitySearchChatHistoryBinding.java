/*
 * Binds a layout with six clickable text buttons, a title bar, a list and an empty view, and
 * forwards the button clicks to a SearchChatMsgActivity held as the listener variable. Each button
 * gets one click callback with a numeric source id. A click comes back through
 * _internalCallbackOnClick, which maps the id to onMember, onDate, onImage, onAudio, onVideo or
 * onFile on the current listener. Changes are tracked in mDirtyFlags under the instance lock:
 * invalidateAll and setListener set bits and request a rebind, and executeBindings takes and
 * clears them, attaching the callbacks only on a full invalidation.
 */
package net.cylalix.app.eyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.search.SearchChatMsgActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class ActivitySearchChatHistoryBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each plain view id to its slot in the bindings array. Slot 0 is the root and slots
        // 1 to 6 are the buttons, and those are found through their layout tags instead.
        sViewsWithIds.put(R.id.action_bar, 7);
        sViewsWithIds.put(R.id.container, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.empty_layout, 10);
    }

    /**
     * One click callback per button, each created with the source id that _internalCallbackOnClick
     * switches on; for example, mCallback56 carries id 1 and is attached to btnMember.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback56;
    @Nullable
    private final android.view.View.OnClickListener mCallback59;
    @Nullable
    private final android.view.View.OnClickListener mCallback57;
    @Nullable
    private final android.view.View.OnClickListener mCallback60;
    @Nullable
    private final android.view.View.OnClickListener mCallback58;
    @Nullable
    private final android.view.View.OnClickListener mCallback61;
    // views
    @NonNull
    public final TitleActionBar actionBar;
    @NonNull
    public final TextView btnAudio;
    @NonNull
    public final TextView btnDate;
    @NonNull
    public final TextView btnFile;
    @NonNull
    public final TextView btnImage;
    @NonNull
    public final TextView btnMember;
    @NonNull
    public final TextView btnVideo;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    private SearchChatMsgActivity mListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySearchChatHistoryBinding(@NonNull DataBindingComponent bindingComponent,
                                            @NonNull View root) {
        // The 0 is the number of observed fields this binding tracks, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        // Collects the 11 views, indices 0 to 10, into one array; the casts below rely on these
        // indices matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.actionBar = (TitleActionBar) bindings[7];
        this.btnAudio = (TextView) bindings[4];
        // Clears the tag that located this button during mapping.
        this.btnAudio.setTag(null);
        this.btnDate = (TextView) bindings[2];
        this.btnDate.setTag(null);
        this.btnFile = (TextView) bindings[6];
        this.btnFile.setTag(null);
        this.btnImage = (TextView) bindings[3];
        this.btnImage.setTag(null);
        this.btnMember = (TextView) bindings[1];
        this.btnMember.setTag(null);
        this.btnVideo = (TextView) bindings[5];
        this.btnVideo.setTag(null);
        this.container = (LinearLayout) bindings[8];
        this.emptyLayout = (LinearLayout) bindings[10];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[9];
        // Stores this binding on the root view, so the root can be bound back to it.
        setRootTag(root);
        // listeners
        mCallback56 = new OnClickListener(this, 1);
        mCallback59 = new OnClickListener(this, 4);
        mCallback57 = new OnClickListener(this, 2);
        mCallback60 = new OnClickListener(this, 5);
        mCallback58 = new OnClickListener(this, 3);
        mCallback61 = new OnClickListener(this, 6);
        // Marks everything dirty, so the first executeBindings attaches the click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for a full rebind and replaces any pending bits; bit 0x1 marks a
            // listener change. The field's all-ones start value is overwritten here by the
            // constructor's call.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, that is, until executeBindings has taken the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 38 is the id of the listener variable; any other id is reported as not set.
        if (38 == variableId) {
            setListener((SearchChatMsgActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the listener, then sets bit 0x1 and requests a rebind. No callbacks are rewired,
     * because each click reads mListener at that moment, so a new or null listener takes effect on
     * the next click.
     */
    public void setListener(@Nullable SearchChatMsgActivity Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Nullable
    public SearchChatMsgActivity getListener() {
        return mListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field id, as no observable objects are registered with this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change made while views are being
        // updated sets fresh bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchChatMsgActivity listener = mListener;
        // Only a full invalidation wires the buttons; a listener-only change (0x1) needs no view
        // work here.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnAudio.setOnClickListener(mCallback59);
            this.btnDate.setOnClickListener(mCallback57);
            this.btnFile.setOnClickListener(mCallback61);
            this.btnImage.setOnClickListener(mCallback58);
            this.btnMember.setOnClickListener(mCallback56);
            this.btnVideo.setOnClickListener(mCallback60);
        }
    }

    /**
     * Called by each OnClickListener with its source id and the clicked view; the view argument is
     * not used.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // With no listener set, every case does nothing, so clicks before setListener are dropped.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // listener
                SearchChatMsgActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener.onMember()
                boolean listenerOnMember = false;


                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listenerOnMember = true;
                }
                if (listenerOnMember) {
                    listener.onMember();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // listener
                SearchChatMsgActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener.onAudio()
                boolean listenerOnAudio = false;


                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listenerOnAudio = true;
                }
                if (listenerOnAudio) {
                    listener.onAudio();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // listener
                SearchChatMsgActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener.onDate()
                boolean listenerOnDate = false;


                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listenerOnDate = true;
                }
                if (listenerOnDate) {
                    listener.onDate();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // listener
                SearchChatMsgActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener.onVideo()
                boolean listenerOnVideo = false;


                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listenerOnVideo = true;
                }
                if (listenerOnVideo) {
                    listener.onVideo();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // listener
                SearchChatMsgActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener.onImage()
                boolean listenerOnImage = false;


                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listenerOnImage = true;
                }
                if (listenerOnImage) {
                    listener.onImage();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // listener
                SearchChatMsgActivity listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener.onFile()
                boolean listenerOnFile = false;


                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listenerOnFile = true;
                }
                if (listenerOnFile) {
                    listener.onFile();
                }
                break;
            }
        }
    }

    /**
     * Inflates through DataBindingUtil with the default component; root and attachToRoot behave as
     * in LayoutInflater.inflate.
     */
    @NonNull
    public static ActivitySearchChatHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchChatHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                           @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySearchChatHistoryBinding) DataBindingUtil.<ActivitySearchChatHistoryBinding>inflate(inflater, R.layout.activity_search_chat_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and binds directly, so the tag check in bind applies.
     */
    @NonNull
    public static ActivitySearchChatHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_search_chat_history, null, false), bindingComponent);
    }

    /**
     * Binds an already inflated view using the default component.
     */
    @NonNull
    public static ActivitySearchChatHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchChatHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. Any other view, including one with no tag,
        // fails with a RuntimeException that names the tag found.
        if (!"layout/activity_search_chat_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchChatHistoryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): variable.listener
        flag 1 (0x2L): null
    flag mapping end*/
}
