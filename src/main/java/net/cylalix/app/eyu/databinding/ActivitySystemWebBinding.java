/*
 * Binds a layout made of a title bar with left, close, right and operate controls, a web area, an
 * error view and a progress bar, and exposes each view as a field found by index. It declares no
 * variables or expressions, so its binding pass only clears the dirty flag and callers use the
 * fields directly. The static inflate and bind methods create it, and bind rejects a view not
 * tagged for this layout.
 */
package net.cylalix.app.eyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.NetErrorView;

public class ActivitySystemWebBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Every child view is listed here by id, giving slots 1 to 10; slot 0 is the root, which
        // is found by its layout tag.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.leftBtn, 2);
        sViewsWithIds.put(R.id.close, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.rightBtn, 5);
        sViewsWithIds.put(R.id.operateBtn, 6);
        sViewsWithIds.put(R.id.operate_img, 7);
        sViewsWithIds.put(R.id.web_layout, 8);
        sViewsWithIds.put(R.id.netErrorView, 9);
        sViewsWithIds.put(R.id.progressBar1, 10);
    }

    // views
    @NonNull
    public final ImageView close;
    @NonNull
    public final ImageView leftBtn;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final NetErrorView netErrorView;
    @NonNull
    public final LinearLayout operateBtn;
    @NonNull
    public final ImageView operateImg;
    @NonNull
    public final ProgressBar progressBar1;
    @NonNull
    public final LinearLayout rightBtn;
    @NonNull
    public final TextView title;
    @NonNull
    public final RelativeLayout titleBar;
    @NonNull
    public final RelativeLayout webLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySystemWebBinding(@NonNull DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        super(bindingComponent, root, 0);
        // Gathers the 11 views, the root plus ten children, into the array indexed below.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.close = (ImageView) bindings[3];
        this.leftBtn = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root carries a tag to clear; the children were found by id.
        this.mboundView0.setTag(null);
        this.netErrorView = (NetErrorView) bindings[9];
        this.operateBtn = (LinearLayout) bindings[6];
        this.operateImg = (ImageView) bindings[7];
        this.progressBar1 = (ProgressBar) bindings[10];
        this.rightBtn = (LinearLayout) bindings[5];
        this.title = (TextView) bindings[4];
        this.titleBar = (RelativeLayout) bindings[1];
        this.webLayout = (RelativeLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the only bit used; hasPendingBindings returns true until executeBindings
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing, since this class holds no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (the 0 passed to super), so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Consumes the pending flag under the lock; no view is updated.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates through DataBindingUtil with the default component, attaching to root when asked.
     */
    @NonNull
    public static ActivitySystemWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySystemWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySystemWebBinding) DataBindingUtil.<ActivitySystemWebBinding>inflate(inflater, R.layout.activity_system_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySystemWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and goes through bind's tag check.
     */
    @NonNull
    public static ActivitySystemWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_system_web, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySystemWebBinding bind(@NonNull View view) {
        // Binds an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySystemWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, throwing a RuntimeException that
        // names the tag found.
        if (!"layout/activity_system_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySystemWebBinding(bindingComponent, view);
    }
}
