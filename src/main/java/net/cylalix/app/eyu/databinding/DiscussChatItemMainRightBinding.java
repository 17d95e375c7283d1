/*
 * Ties the shared base to the own plain-message layout. The constructor fixes the row as outgoing
 * with no template, and the static methods either inflate that layout or wrap a root already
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
 * Binding for discuss_chat_item_main_right: the own message (on the right, with its sending state). Views and variables are in
 * DiscussChatItemBinding.
 */
public class DiscussChatItemMainRightBinding extends DiscussChatItemBinding {

    public DiscussChatItemMainRightBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // false makes setVariable refuse groupCategoryId, and 0 refuses both template variables;
        // only record and listener are taken.
        super(bindingComponent, root, false, 0);
    }

    @NonNull
    public static DiscussChatItemMainRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component; root and attachToRoot
        // behave as they do for LayoutInflater.
        return DataBindingUtil.<DiscussChatItemMainRightBinding>inflate(inflater, R.layout.discuss_chat_item_main_right, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemMainRightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemMainRightBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/discuss_chat_item_main_right_0".equals(view.getTag())) {
            // A null or different tag throws, naming the tag found. For example, a root from the
            // main_left layout fails here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussChatItemMainRightBinding(bindingComponent, view);
    }
}
