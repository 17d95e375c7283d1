/*
 * Ties the shared base to the own first-template layout. The constructor marks the row outgoing
 * with template kind 1, and the static methods inflate that layout or wrap a root already inflated
 * from it.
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
 * Binding for discuss_chat_item_template_right: the own template message (msgType 7). Views and variables are in
 * DiscussChatItemBinding.
 */
public class DiscussChatItemTemplateRightBinding extends DiscussChatItemBinding {

    public DiscussChatItemTemplateRightBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // false refuses groupCategoryId; kind 1 accepts template (id 61) and refuses template2 (id
        // 62).
        super(bindingComponent, root, false, 1);
    }

    @NonNull
    public static DiscussChatItemTemplateRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component; root and attachToRoot
        // behave as they do for LayoutInflater.
        return DataBindingUtil.<DiscussChatItemTemplateRightBinding>inflate(inflater, R.layout.discuss_chat_item_template_right, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemTemplateRightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemTemplateRightBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/discuss_chat_item_template_right_0".equals(view.getTag())) {
            // A null or different tag throws, naming the tag found. For example, a root from the
            // template_left layout fails here despite sharing its views.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussChatItemTemplateRightBinding(bindingComponent, view);
    }
}
