/*
 * Binds SelectClassActivity's breadcrumb view and fragment container, and sends clicks on tv_back
 * to onViewClicked. The tv_back view has no field on the activity, so it is held only here, so
 * that unbind can remove its listener. unbind clears both activity fields and throws if called a
 * second time.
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

public class SelectClassActivity_ViewBinding implements Unbinder {
  private SelectClassActivity target;

  private View view2131756027;

  @UiThread
  public SelectClassActivity_ViewBinding(SelectClassActivity target) {
    // The one-argument form searches the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectClassActivity_ViewBinding(final SelectClassActivity target, View source) {
    this.target = target;

    View view;
    target.breadcrumbsView = Utils.findRequiredViewAsType(source, R.id.breadcrumbs_view, "field 'breadcrumbsView'", BreadcrumbsView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    // A view bound only for its click method is still required, so a missing id throws. It is not
    // cast, because no typed field receives it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131756027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breadcrumbsView = null;
    target.layoutContainer = null;

    view2131756027.setOnClickListener(null);
    view2131756027 = null;
  }
}
