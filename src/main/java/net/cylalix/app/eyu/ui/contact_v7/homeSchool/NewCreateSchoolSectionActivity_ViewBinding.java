/*
 * Connects NewCreateSchoolSectionActivity's view fields to the views in its layout, and sends
 * clicks on six of those views to the activity's single onViewClicked handler. The constructor
 * finds each required view by id, casts it to the field's declared type and stores it on the
 * target. The six clickable views are also kept in this object's own fields so that unbind can
 * later remove their listeners. unbind may run only once. After it runs, the target's view fields
 * are null and the clickable views no longer have a listener.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.views.AmountView;

public class NewCreateSchoolSectionActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private NewCreateSchoolSectionActivity target;

  /**
   * These six View fields exist only so that unbind can remove the listener attached in the
   * constructor; nothing else reads them.
   */
  private View view2131755398;

  private View view2131756311;

  private View view2131756315;

  private View view2131756319;

  private View view2131756323;

  private View view2131755756;

  @UiThread
  public NewCreateSchoolSectionActivity_ViewBinding(NewCreateSchoolSectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. A missing id, or a view of the wrong type, throws at bind time
   * with the quoted field name in the message. Because of this, a layout that drops one of these
   * ids fails when the activity binds, not later on a null field.
   */
  @UiThread
  public NewCreateSchoolSectionActivity_ViewBinding(final NewCreateSchoolSectionActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps for clickable views because the plain View is also needed
    // to attach the listener and to be stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755398 = view;
    // The debouncing listener ignores rapid repeat clicks. Every listener in this constructor
    // passes the clicked view to the same onViewClicked, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These display-only views are bound to fields but get no listener, so this class gives them
    // no click behaviour.
    target.tvCampusName = Utils.findRequiredViewAsType(source, R.id.tv_campus_name, "field 'tvCampusName'", TextView.class);
    // Each of the four sections pairs a CheckBox with an AmountView. Adding a section means adding
    // both lookups here and both null assignments in unbind.
    target.kindergartenCheckBox = Utils.findRequiredViewAsType(source, R.id.kindergarten_check_box, "field 'kindergartenCheckBox'", CheckBox.class);
    target.kindergartenAmountView = Utils.findRequiredViewAsType(source, R.id.kindergarten_amount_view, "field 'kindergartenAmountView'", AmountView.class);
    target.primarySchoolCheckBox = Utils.findRequiredViewAsType(source, R.id.primary_school_check_box, "field 'primarySchoolCheckBox'", CheckBox.class);
    target.primarySchoolAmountView = Utils.findRequiredViewAsType(source, R.id.primary_school_amount_view, "field 'primarySchoolAmountView'", AmountView.class);
    target.middleSchoolCheckBox = Utils.findRequiredViewAsType(source, R.id.middle_school_check_box, "field 'middleSchoolCheckBox'", CheckBox.class);
    target.middleSchoolAmountView = Utils.findRequiredViewAsType(source, R.id.middle_school_amount_view, "field 'middleSchoolAmountView'", AmountView.class);
    target.highSchoolCheckBox = Utils.findRequiredViewAsType(source, R.id.high_school_check_box, "field 'highSchoolCheckBox'", CheckBox.class);
    target.highSchoolAmountView = Utils.findRequiredViewAsType(source, R.id.high_school_amount_view, "field 'highSchoolAmountView'", AmountView.class);
    // These four RelativeLayout rows get no listener. The clickable rows are the separate
    // LinearLayout ones bound below.
    target.layoutKindergarten = Utils.findRequiredViewAsType(source, R.id.layout_kindergarten, "field 'layoutKindergarten'", RelativeLayout.class);
    target.layoutPrimarySchool = Utils.findRequiredViewAsType(source, R.id.layout_primary_school, "field 'layoutPrimarySchool'", RelativeLayout.class);
    target.layoutMiddleSchool = Utils.findRequiredViewAsType(source, R.id.layout_middle_school, "field 'layoutMiddleSchool'", RelativeLayout.class);
    target.layoutHighSchool = Utils.findRequiredViewAsType(source, R.id.layout_high_school, "field 'layoutHighSchool'", RelativeLayout.class);
    // Uses the same pattern as the back button: find, cast, store for unbind, then attach a
    // listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_layout_kindergarten, "field 'llLayoutKindergarten' and method 'onViewClicked'");
    target.llLayoutKindergarten = Utils.castView(view, R.id.ll_layout_kindergarten, "field 'llLayoutKindergarten'", LinearLayout.class);
    view2131756311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_primary_school, "field 'llLayoutPrimarySchool' and method 'onViewClicked'");
    target.llLayoutPrimarySchool = Utils.castView(view, R.id.ll_layout_primary_school, "field 'llLayoutPrimarySchool'", LinearLayout.class);
    view2131756315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_middle_school, "field 'llLayoutMiddleSchool' and method 'onViewClicked'");
    target.llLayoutMiddleSchool = Utils.castView(view, R.id.ll_layout_middle_school, "field 'llLayoutMiddleSchool'", LinearLayout.class);
    view2131756319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_high_school, "field 'llLayoutHighSchool' and method 'onViewClicked'");
    target.llLayoutHighSchool = Utils.castView(view, R.id.ll_layout_high_school, "field 'llLayoutHighSchool'", LinearLayout.class);
    view2131756323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The next button also forwards to onViewClicked, so that handler has six ids to branch on.
    view = Utils.findRequiredView(source, R.id.layout_next, "field 'layoutNext' and method 'onViewClicked'");
    target.layoutNext = Utils.castView(view, R.id.layout_next, "field 'layoutNext'", RelativeLayout.class);
    view2131755756 = view;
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
    // The target is copied to a local before the field is cleared, so its view fields can still be
    // set to null afterwards.
    NewCreateSchoolSectionActivity target = this.target;
    // On a second call the target is already null, so unbind throws instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the target's fields to null drops the activity's references to the bound views.
    target.ivBack = null;
    target.tvCampusName = null;
    target.kindergartenCheckBox = null;
    target.kindergartenAmountView = null;
    target.primarySchoolCheckBox = null;
    target.primarySchoolAmountView = null;
    target.middleSchoolCheckBox = null;
    target.middleSchoolAmountView = null;
    target.highSchoolCheckBox = null;
    target.highSchoolAmountView = null;
    target.layoutKindergarten = null;
    target.layoutPrimarySchool = null;
    target.layoutMiddleSchool = null;
    target.layoutHighSchool = null;
    target.llLayoutKindergarten = null;
    target.llLayoutPrimarySchool = null;
    target.llLayoutMiddleSchool = null;
    target.llLayoutHighSchool = null;
    target.layoutNext = null;

    // Listeners are removed before the stored views are dropped. Each anonymous listener holds the
    // target, so a listener left attached would keep the activity reachable from its view.
    view2131755398.setOnClickListener(null);
    view2131755398 = null;
    view2131756311.setOnClickListener(null);
    view2131756311 = null;
    view2131756315.setOnClickListener(null);
    view2131756315 = null;
    view2131756319.setOnClickListener(null);
    view2131756319 = null;
    view2131756323.setOnClickListener(null);
    view2131756323 = null;
    view2131755756.setOnClickListener(null);
    view2131755756 = null;
  }
}
