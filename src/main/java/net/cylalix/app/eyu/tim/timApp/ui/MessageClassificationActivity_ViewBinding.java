/*
 * The binding must be built after the activity's content view is set, because
 * findRequiredViewAsType fails when an id is missing or its view has another type. unbind can run
 * only once; it clears the activity's view references so the views can be released.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Binds the two title bars (tabs, share mode), the pager, the share-mode container and the add
 * button. No clicks are bound here: the activity sets its own.
 */
public class MessageClassificationActivity_ViewBinding implements Unbinder {
  private MessageClassificationActivity target;

  @UiThread
  public MessageClassificationActivity_ViewBinding(MessageClassificationActivity target) {
    // Uses the window's decor view as the search root, so the lookup covers the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageClassificationActivity_ViewBinding(MessageClassificationActivity target, View source) {
    this.target = target;

    // actionBar and actionBarLayout are both TitleActionBar instances with different ids; the
    // quoted strings only name the field in the error message.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.actionBarLayout = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'actionBarLayout'", TitleActionBar.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageClassificationActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.viewpager = null;
    target.add = null;
    target.actionBarLayout = null;
    target.contentLayout = null;
  }
}
