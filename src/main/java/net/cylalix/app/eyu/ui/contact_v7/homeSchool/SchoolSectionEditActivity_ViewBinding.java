/*
 * Butter Knife binding for the section edit screen. The constructor fills the tvText field and
 * wires three clicks to the activity's onViewClicked. It keeps each clicked view so unbind() can
 * detach its listener. The one-argument constructor searches the window's decor view, so it must
 * run after the activity's content is set.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * Binds the section text and the three clicks (iv_back, tv_delete, tv_back), all to onViewClicked.
 */
public class SchoolSectionEditActivity_ViewBinding implements Unbinder {
  private SchoolSectionEditActivity target;

  private View ivBackView;
  private View tvDeleteView;
  private View tvBackView;

  @UiThread
  public SchoolSectionEditActivity_ViewBinding(SchoolSectionEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolSectionEditActivity_ViewBinding(final SchoolSectionEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is absent from source, naming
    // the field or method in the message.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolSectionEditActivity target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;

    // Listeners are cleared and the views dropped, so the released activity is no longer reachable
    // through them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
