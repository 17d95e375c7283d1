/*
 * Connects NativeMarkActivity's views to its fields and click handler when constructed, and undoes
 * this in unbind. The constructor looks up each id in the source view and stores the typed views
 * into the activity's fields. It also gives nine views a debouncing listener that forwards to
 * onViewClicked. The View fields here keep those nine views so unbind can detach their listeners
 * after nulling the activity's fields. unbind may run only once.
 */
package net.cylalix.app.eyu.ui.mark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.work.graffiti.view.NoScrollViewPager;

/**
 * Binds the painting screen's pager and tools to the activity's fields and its clicks to
 * onViewClicked, until unbind(). Every id here is required.
 */
public class NativeMarkActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private NativeMarkActivity target;

  /**
   * Each of these holds one clickable view, so unbind can remove its listener without going
   * through the activity's fields.
   */
  private View ivBackView;
  private View ivClearView;
  private View ivUndoView;
  private View ivRedoView;
  private View tvFinishView;
  private View ivRotateView;
  private View ivHandwriteView;
  private View ivEraseView;
  private View ivTextView;

  @UiThread
  public NativeMarkActivity_ViewBinding(NativeMarkActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeMarkActivity_ViewBinding(final NativeMarkActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the pager and checks that it is a NoScrollViewPager. The quoted text names the
    // field in the exception thrown when the id is missing or has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_rotate, "field 'ivRotate' and method 'onViewClicked'");
    // castView checks the view found by id against the field's declared type before storing it.
    target.ivRotate = Utils.castView(view, R.id.iv_rotate, "field 'ivRotate'", ImageView.class);
    // Kept for unbind.
    ivRotateView = view;
    // Every click goes to the same onViewClicked, so the activity tells the views apart by id.
    // Debouncing drops a repeated click that arrives before the previous one has been reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed through unchanged.
        target.onViewClicked(p0);
      }
    });
    // Clear, handwrite, erase and text follow the same steps as rotate: required lookup, typed
    // field, retained view, debounced click.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_handwrite, "field 'ivHandwrite' and method 'onViewClicked'");
    target.ivHandwrite = Utils.castView(view, R.id.iv_handwrite, "field 'ivHandwrite'", ImageView.class);
    ivHandwriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_erase, "field 'ivErase' and method 'onViewClicked'");
    target.ivErase = Utils.castView(view, R.id.iv_erase, "field 'ivErase'", ImageView.class);
    ivEraseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text, "field 'ivText' and method 'onViewClicked'");
    target.ivText = Utils.castView(view, R.id.iv_text, "field 'ivText'", ImageView.class);
    ivTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Undo and redo are cast to ImageButton, unlike the ImageView tools above.
    view = Utils.findRequiredView(source, R.id.iv_undo, "field 'ivUndo' and method 'onViewClicked'");
    target.ivUndo = Utils.castView(view, R.id.iv_undo, "field 'ivUndo'", ImageButton.class);
    ivUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_redo, "field 'ivRedo' and method 'onViewClicked'");
    target.ivRedo = Utils.castView(view, R.id.iv_redo, "field 'ivRedo'", ImageButton.class);
    ivRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have only a click handler and no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // Retained only for unbind, since the activity has no field for it.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field here is the only reference the binding keeps to the finish view.
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    tvFinishView = view;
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
    NativeMarkActivity target = this.target;
    // A second unbind throws instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fails for any later call.
    this.target = null;

    // Nulls the activity's fields so the activity no longer holds the views.
    target.viewPager = null;
    target.ivRotate = null;
    target.ivClear = null;
    target.ivHandwrite = null;
    target.ivErase = null;
    target.ivText = null;
    target.ivUndo = null;
    target.ivRedo = null;

    // Detaching each listener drops the view's reference to the activity through the anonymous
    // listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivUndoView.setOnClickListener(null);
    ivUndoView = null;
    ivRedoView.setOnClickListener(null);
    ivRedoView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    ivRotateView.setOnClickListener(null);
    ivRotateView = null;
    ivHandwriteView.setOnClickListener(null);
    ivHandwriteView = null;
    ivEraseView.setOnClickListener(null);
    ivEraseView = null;
    ivTextView.setOnClickListener(null);
    ivTextView = null;
  }
}
