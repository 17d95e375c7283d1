/*
 * Ties the shared base to the incoming plain-message layout. The constructor fixes the row as
 * incoming with no template, and the static methods either inflate the layout or wrap a root
 * already inflated from it.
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
 * Binding for discuss_chat_item_main_left: the incoming plain message (sender on the left). Views and variables are in
 * DiscussChatItemBinding.
 */
public class DiscussChatItemMainLeftBinding extends DiscussChatItemBinding {

    public DiscussChatItemMainLeftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // true lets setVariable accept groupCategoryId; 0 makes it refuse both template variables.
        super(bindingComponent, root, true, 0);
    }

    @NonNull
    public static DiscussChatItemMainLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component; root and attachToRoot
        // behave as they do for LayoutInflater.
        return DataBindingUtil.<DiscussChatItemMainLeftBinding>inflate(inflater, R.layout.discuss_chat_item_main_left, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemMainLeftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemMainLeftBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/discuss_chat_item_main_left_0".equals(view.getTag())) {
            // A null or different tag throws, naming the tag found. For example, a root from the
            // main_right layout carries its own tag and fails here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussChatItemMainLeftBinding(bindingComponent, view);
    }
}
