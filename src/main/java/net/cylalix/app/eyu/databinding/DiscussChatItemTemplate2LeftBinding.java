/*
 * Ties the shared base to the incoming second-template layout. The constructor marks the row
 * incoming with template kind 2, and the static methods inflate that layout or wrap a root already
 * inflated from it.
 */
package net.cylalix.app.eyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.cylalix.app.eyu.R;

/**
 * Binding for discuss_chat_item_template2_left: the incoming second template message (msgType 8). Views and variables are in
 * DiscussChatItemBinding.
 */
public class DiscussChatItemTemplate2LeftBinding extends DiscussChatItemBinding {

    public DiscussChatItemTemplate2LeftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // true accepts groupCategoryId; kind 2 accepts template2 (id 62) and refuses template (id
        // 61).
        super(bindingComponent, root, true, 2);
    }

    @NonNull
    public static DiscussChatItemTemplate2LeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component; root and attachToRoot
        // behave as they do for LayoutInflater.
        return DataBindingUtil.<DiscussChatItemTemplate2LeftBinding>inflate(inflater, R.layout.discuss_chat_item_template2_left, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemTemplate2LeftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemTemplate2LeftBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/discuss_chat_item_template2_left_0".equals(view.getTag())) {
            // A null or different tag throws, naming the tag found. For example, a root from the
            // template_left layout fails here even though it shows similar views.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussChatItemTemplate2LeftBinding(bindingComponent, view);
    }
}
