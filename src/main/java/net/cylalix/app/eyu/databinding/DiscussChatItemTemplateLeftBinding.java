/*
 * Ties the shared base to the incoming first-template layout. The constructor marks the row
 * incoming with template kind 1, and the static methods inflate that layout or wrap a root already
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
 * Binding for discuss_chat_item_template_left: the incoming template message (msgType 7). Views and variables are in
 * DiscussChatItemBinding.
 */
public class DiscussChatItemTemplateLeftBinding extends DiscussChatItemBinding {

    public DiscussChatItemTemplateLeftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // true accepts groupCategoryId; kind 1 accepts template (id 61) and refuses template2 (id
        // 62).
        super(bindingComponent, root, true, 1);
    }

    @NonNull
    public static DiscussChatItemTemplateLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component; root and attachToRoot
        // behave as they do for LayoutInflater.
        return DataBindingUtil.<DiscussChatItemTemplateLeftBinding>inflate(inflater, R.layout.discuss_chat_item_template_left, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemTemplateLeftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemTemplateLeftBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/discuss_chat_item_template_left_0".equals(view.getTag())) {
            // A null or different tag throws, naming the tag found. For example, a root from the
            // template2_left layout fails here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussChatItemTemplateLeftBinding(bindingComponent, view);
    }
}
