/*
 * Binds the tip text, its close icon and the marquee container from an X5BrowserActivity layout
 * into the activity's fields, and clears them on unbind.
 */
package net.cylalix.app.eyu.ui.gateway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class X5BrowserActivity_ViewBinding implements Unbinder {
  private X5BrowserActivity target;

  @UiThread
  public X5BrowserActivity_ViewBinding(X5BrowserActivity target) {
    // Uses the window's decor view as source, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public X5BrowserActivity_ViewBinding(X5BrowserActivity target, View source) {
    this.target = target;

    // Each of the three views must exist with the matching type, otherwise the lookup throws.
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.tipClose = Utils.findRequiredViewAsType(source, R.id.tip_close, "field 'tipClose'", ImageView.class);
    target.marqueeContainer = Utils.findRequiredViewAsType(source, R.id.marquee_container, "field 'marqueeContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X5BrowserActivity target = this.target;
    // Guards against unbinding twice. A repeated call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip = null;
    target.tipClose = null;
    target.marqueeContainer = null;
  }
}
