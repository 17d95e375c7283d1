/*
 * Ties the shared base to the system-message layout. The constructor marks the row as not incoming
 * and without a template, and the static methods inflate the layout or wrap a root already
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
 * Binding for discuss_chat_item_system: the system message (one centred line). Views and variables are in
 * DiscussChatItemBinding.
 */
public class DiscussChatItemSystemBinding extends DiscussChatItemBinding {

    public DiscussChatItemSystemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // false refuses groupCategoryId and 0 refuses both template variables, so this row takes
        // only record and listener.
        super(bindingComponent, root, false, 0);
    }

    @NonNull
    public static DiscussChatItemSystemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component; root and attachToRoot
        // behave as they do for LayoutInflater.
        return DataBindingUtil.<DiscussChatItemSystemBinding>inflate(inflater, R.layout.discuss_chat_item_system, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemSystemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemSystemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/discuss_chat_item_system_0".equals(view.getTag())) {
            // A null or different tag throws, naming the tag found. A root inflated from any
            // chat-bubble layout fails here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussChatItemSystemBinding(bindingComponent, view);
    }
}
