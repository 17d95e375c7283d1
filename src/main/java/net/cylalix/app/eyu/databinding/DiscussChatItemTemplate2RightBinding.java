/*
 * Ties the shared base to the own second-template layout. The constructor marks the row outgoing
 * with template kind 2, and the static methods inflate that layout or wrap a root already inflated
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
 * Binding for discuss_chat_item_template2_right: the own second template message (msgType 8). Views and variables are in
 * DiscussChatItemBinding.
 */
public class DiscussChatItemTemplate2RightBinding extends DiscussChatItemBinding {

    public DiscussChatItemTemplate2RightBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // false refuses groupCategoryId; kind 2 accepts template2 (id 62) and refuses template (id
        // 61).
        super(bindingComponent, root, false, 2);
    }

    @NonNull
    public static DiscussChatItemTemplate2RightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component; root and attachToRoot
        // behave as they do for LayoutInflater.
        return DataBindingUtil.<DiscussChatItemTemplate2RightBinding>inflate(inflater, R.layout.discuss_chat_item_template2_right, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemTemplate2RightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscussChatItemTemplate2RightBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag.
        if (!"layout/discuss_chat_item_template2_right_0".equals(view.getTag())) {
            // A null or different tag throws, naming the tag found. For example, a root from the
            // template2_left layout fails here despite sharing its views.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussChatItemTemplate2RightBinding(bindingComponent, view);
    }
}
