/*
 * Butter Knife binding for the head-teacher picker. It fills the layoutContainer and
 * breadcrumbsView fields and routes the back icon to onViewClicked. It holds that view only so
 * unbind() can remove its listener.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.views.breadcrumbsView.BreadcrumbsView;

/**
 * Binds the breadcrumbs view, the fragment container and the iv_back click. unbind() reverses each
 * of these.
 */
public class SelectHeadTeacherActivity_ViewBinding implements Unbinder {
  private SelectHeadTeacherActivity target;

  private View ivBackView;

  @UiThread
  public SelectHeadTeacherActivity_ViewBinding(SelectHeadTeacherActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectHeadTeacherActivity_ViewBinding(final SelectHeadTeacherActivity target, View source) {
    this.target = target;

    View view;
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.breadcrumbsView = Utils.findRequiredViewAsType(source, R.id.breadcrumbs_view, "field 'breadcrumbsView'", BreadcrumbsView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    SelectHeadTeacherActivity target = this.target;
    // Guards against unbinding twice; the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so no bound view stays referenced after unbind.
    target.layoutContainer = null;
    target.breadcrumbsView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
