/*
 * Finds views in a source view, stores them in MyChildActivity fields, and routes a debounced
 * click to the activity; unbind reverses all of this. The one-argument constructor uses the
 * window's decor view as the source. unbind may run only once, because a second call finds target
 * already cleared and throws.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.views.TitleBar;

/**
 * Binds MyChildActivity's title bar and list, and sends a click on ll_startVerify to onViewClicked().
 */
public class MyChildActivity_ViewBinding implements Unbinder {
  private MyChildActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View startVerifyView;

  @UiThread
  public MyChildActivity_ViewBinding(MyChildActivity target) {
    // Using the decor view means the whole window's hierarchy is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChildActivity_ViewBinding(final MyChildActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_startVerify, "method 'onViewClicked'");
    startVerifyView = view;
    // DebouncingOnClickListener ignores a click arriving right after one it just handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChildActivity target = this.target;
    // A second unbind fails loudly here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecycler = null;

    // Removing the listener drops its reference to the activity.
    startVerifyView.setOnClickListener(null);
    startVerifyView = null;
  }
}
