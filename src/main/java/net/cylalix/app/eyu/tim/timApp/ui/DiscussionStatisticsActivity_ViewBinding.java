/*
 * Wires the activity's annotated fields and handlers to views found under a root view, and undoes
 * that wiring in unbind. The one-argument constructor uses the window's decor view as the root.
 * Each required view is looked up and cast, then kept in a private field so unbind can detach its
 * listener. Check changes from both radio buttons go to onViewCheckedChange and also report a
 * click to the analytics helper, while clicks on leftBtn and the action bar pass through a
 * debouncing listener to onViewClicked.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.cylalix.app.eyu.R;

public class DiscussionStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and a null value here marks the binding as already cleared.
   */
  private DiscussionStatisticsActivity target;

  private View harvestView;
  private View resourceView;
  private View leftBtnView;
  private View actionBarView;

  @UiThread
  public DiscussionStatisticsActivity_ViewBinding(DiscussionStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussionStatisticsActivity_ViewBinding(final DiscussionStatisticsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.harvest, "field 'harvest' and method 'onViewCheckedChange'");
    target.harvest = Utils.castView(view, R.id.harvest, "field 'harvest'", RadioButton.class);
    harvestView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedChange(p0, p1);
        // Tracking runs after the activity's handler, for both checked and unchecked events.
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resource, "field 'resource' and method 'onViewCheckedChange'");
    target.resource = Utils.castView(view, R.id.resource, "field 'resource'", RadioButton.class);
    resourceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewCheckedChange(p0, p1);
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
      }
    });
    // The pager gets no listener here, so only the field is set and no view reference is kept for
    // unbind.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
    leftBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a rapid
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bar, "field 'actionBar' and method 'onViewClicked'");
    target.actionBar = Utils.castView(view, R.id.action_bar, "field 'actionBar'", RelativeLayout.class);
    actionBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise the target is cleared first, then the
   * activity's fields are set to null and every listener set in the constructor is removed, so the
   * views no longer call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    DiscussionStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.harvest = null;
    target.resource = null;
    target.viewPager = null;
    target.leftBtn = null;
    target.actionBar = null;

    ((CompoundButton) harvestView).setOnCheckedChangeListener(null);
    harvestView = null;
    ((CompoundButton) resourceView).setOnCheckedChangeListener(null);
    resourceView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    actionBarView.setOnClickListener(null);
    actionBarView = null;
  }
}
