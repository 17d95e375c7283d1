/*
 * Connects a GrowingFragment's view fields to the views found under a given root, and sends taps
 * on the add button and the network tip to onViewClick. The constructor does all the lookups at
 * once, and unbind() reverses them. unbind() may run only once, because a second call throws.
 */
package net.cylalix.app.eyu.ui.growing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Binds the title bar, the network tip, the pager and the add button; taps on the add button and
 * the network tip go to onViewClick.
 */
public class GrowingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is the mark that the bindings are already cleared.
   */
  private GrowingFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind() can still
   * detach their listeners.
   */
  private View viewNetworkTip;

  private View viewAdd;

  @UiThread
  public GrowingFragment_ViewBinding(final GrowingFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, and the quoted text names the
    // field in that error.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
    view = Utils.findRequiredView(source, R.id.networkTip, "field 'networkTip' and method 'onViewClick'");
    target.networkTip = Utils.castView(view, R.id.networkTip, "field 'networkTip'", Button.class);
    viewNetworkTip = view;
    // Debouncing drops a repeated tap that comes before the previous one has been reset, so
    // onViewClick does not run twice for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowingFragment target = this.target;
    // A second unbind() fails here before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.networkTip = null;
    target.viewPager = null;
    target.add = null;

    // The anonymous listeners hold the fragment, so clearing them lets the views stop referring to
    // it after unbind.
    viewNetworkTip.setOnClickListener(null);
    viewNetworkTip = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
