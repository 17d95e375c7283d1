/*
 * Wires ClassSettingActivityV7's view fields and click handlers to a view tree, and undoes that in
 * unbind. The constructor fills ten fields. It then looks up each click id, keeps the view in
 * clickViews and sets a debouncing listener that forwards to the activity's onClick. unbind nulls
 * the same fields and removes the listeners. Bind once per layout and unbind once, because a
 * second unbind throws.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.RoundedImageView;

/**
 * Binds ClassSettingActivityV7's views and its @OnClick ids (given there by number; res/values/public.xml
 * pins those numbers to leftBtn, layout_btn, iv_bh, tv_name, iv_right, layout_allow_join, layout_review).
 * Every click goes to onClick(View).
 */
public class ClassSettingActivityV7_ViewBinding implements Unbinder {
  private ClassSettingActivityV7 target;

  private View[] clickViews;

  @UiThread
  public ClassSettingActivityV7_ViewBinding(ClassSettingActivityV7 target) {
    // Binding against the decor view means setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassSettingActivityV7_ViewBinding(final ClassSettingActivityV7 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type, so a layout change fails here at bind time.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivCheckReview = Utils.findRequiredViewAsType(source, R.id.iv_check_review, "field 'ivCheckReview'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.layoutReview = Utils.findRequiredViewAsType(source, R.id.layout_review, "field 'layoutReview'", RelativeLayout.class);
    target.ivBh = Utils.findRequiredViewAsType(source, R.id.iv_bh, "field 'ivBh'", RoundedImageView.class);
    target.layout_btn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layout_btn'", RelativeLayout.class);
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_config, "field 'tvConfig'", TextView.class);
    target.ivCheckAllowJoin = Utils.findRequiredViewAsType(source, R.id.iv_check_allow_join, "field 'ivCheckAllowJoin'", ImageView.class);
    target.layoutAllowJoin = Utils.findRequiredViewAsType(source, R.id.layout_allow_join, "field 'layoutAllowJoin'", RelativeLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");

    // Some of these views are also bound as fields above; the listener set below is the only click
    // handling on them.
    int[] ids = {2131755387, 2131755724, 2131755669, 2131755683, 2131755671, 2131755719, 2131755722};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i] = view;
      // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
      // double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassSettingActivityV7 target = this.target;
    // target is cleared first, so any later unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivCheckReview = null;
    target.ivRight = null;
    target.layoutReview = null;
    target.ivBh = null;
    target.layout_btn = null;
    target.tvConfig = null;
    target.ivCheckAllowJoin = null;
    target.layoutAllowJoin = null;
    target.viewLine = null;

    // Removing the listeners drops their reference to target, so a view that outlives the activity
    // does not keep it reachable.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
