/*
 * Connects IssuerDiscussSettingActivity's view fields to views in a layout and routes clicks from
 * ten views to the activity's single onViewClick method. The constructor looks up each id in the
 * source view, casts the view to the field's type and assigns it to the target. For each clickable
 * view it also keeps the view in a private field and attaches a debouncing listener. unbind
 * reverses this exactly once: it clears the target's fields, removes each stored listener and
 * drops the references, and a second call throws. Binding runs on the UI thread and needs the
 * activity's content view already set, since the one-argument constructor searches the window's
 * decor view.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class IssuerDiscussSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind and null afterwards, which is how a repeated unbind
   * is detected.
   */
  private IssuerDiscussSettingActivity target;

  /**
   * This and the other View fields below are kept only so unbind can remove their click listeners
   * later.
   */
  private View btnView;

  private View endTimeLinearView;

  private View pauseDiscussLinearView;

  private View messageNotDisturbLinearView;

  private View numberLinearView;

  private View saveContactView;

  private View speakNumLayoutView;

  private View speechesVisibleLinearView;

  private View messageCeilingLayoutView;

  private View discussTopicView;

  @UiThread
  public IssuerDiscussSettingActivity_ViewBinding(IssuerDiscussSettingActivity target) {
    // Searches the whole window, so setContentView must have run before binding or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssuerDiscussSettingActivity_ViewBinding(final IssuerDiscussSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description is only used in that error message.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.notDisturbImg = Utils.findRequiredViewAsType(source, R.id.not_disturb_img, "field 'notDisturbImg'", ImageView.class);
    // Click targets are first found untyped and then cast, so the same View instance can be both
    // assigned to the target and stored here for unbind.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
    btnView = view;
    // ButterKnife's debouncing listeners share one enabled flag, so after a click on any bound
    // view further clicks are dropped until the flag is re-enabled on a later main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method with the clicked view, so onViewClick must tell the
        // sources apart by view id.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_linear, "field 'endTimeLinear' and method 'onViewClick'");
    target.endTimeLinear = Utils.castView(view, R.id.end_time_linear, "field 'endTimeLinear'", RelativeLayout.class);
    endTimeLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_discuss_linear, "field 'pauseDiscussLinear' and method 'onViewClick'");
    target.pauseDiscussLinear = Utils.castView(view, R.id.pause_discuss_linear, "field 'pauseDiscussLinear'", RelativeLayout.class);
    pauseDiscussLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_not_disturb_linear, "field 'messageNotDisturbLinear' and method 'onViewClick'");
    target.messageNotDisturbLinear = Utils.castView(view, R.id.message_not_disturb_linear, "field 'messageNotDisturbLinear'", RelativeLayout.class);
    messageNotDisturbLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_linear, "field 'numberLinear' and method 'onViewClick'");
    target.numberLinear = Utils.castView(view, R.id.number_linear, "field 'numberLinear'", LinearLayout.class);
    numberLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.pauseTv = Utils.findRequiredViewAsType(source, R.id.pause_tv, "field 'pauseTv'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
    target.saveContactImg = Utils.findRequiredViewAsType(source, R.id.save_contact_img, "field 'saveContactImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save_contact, "field 'saveContact' and method 'onViewClick'");
    target.saveContact = Utils.castView(view, R.id.save_contact, "field 'saveContact'", RelativeLayout.class);
    saveContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Id and field name differ here: R.id.img0 fills speakNumImg, so renaming either must keep
    // this pairing.
    target.speakNumImg = Utils.findRequiredViewAsType(source, R.id.img0, "field 'speakNumImg'", ImageView.class);
    target.speakNum = Utils.findRequiredViewAsType(source, R.id.speak_num, "field 'speakNum'", TextView.class);
    // R.id.join_discuss_layout fills speakNumLayout; the id and field name do not match.
    view = Utils.findRequiredView(source, R.id.join_discuss_layout, "field 'speakNumLayout' and method 'onViewClick'");
    target.speakNumLayout = Utils.castView(view, R.id.join_discuss_layout, "field 'speakNumLayout'", RelativeLayout.class);
    speakNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.speechesVisibleImg = Utils.findRequiredViewAsType(source, R.id.speeches_visible_img, "field 'speechesVisibleImg'", ImageView.class);
    target.speakVisibleTv = Utils.findRequiredViewAsType(source, R.id.speeches_visible_tv, "field 'speakVisibleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speeches_visible_linear, "field 'speechesVisibleLinear' and method 'onViewClick'");
    target.speechesVisibleLinear = Utils.castView(view, R.id.speeches_visible_linear, "field 'speechesVisibleLinear'", RelativeLayout.class);
    speechesVisibleLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.pauseDiscussImg = Utils.findRequiredViewAsType(source, R.id.pause_img, "field 'pauseDiscussImg'", ImageView.class);
    target.messageCeilingImg = Utils.findRequiredViewAsType(source, R.id.message_ceiling_img, "field 'messageCeilingImg'", ImageView.class);
    // R.id.message_ceiling fills messageCeilingLayout; the id and field name do not match.
    view = Utils.findRequiredView(source, R.id.message_ceiling, "field 'messageCeilingLayout' and method 'onViewClick'");
    target.messageCeilingLayout = Utils.castView(view, R.id.message_ceiling, "field 'messageCeilingLayout'", RelativeLayout.class);
    messageCeilingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.discussTopicTv = Utils.findRequiredViewAsType(source, R.id.discuss_topic_tv, "field 'discussTopicTv'", TextView.class);
    // discuss_topic has no field on the target, only a click handler, so its description names
    // just the method and unbind has no target field to clear for it.
    view = Utils.findRequiredView(source, R.id.discuss_topic, "method 'onViewClick'");
    discussTopicView = view;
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
    IssuerDiscussSettingActivity target = this.target;
    // Reading and then nulling this.target makes unbind single-use; a second call fails fast
    // instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields lets the views go with their layout even while the activity
    // object itself is still referenced.
    target.number = null;
    target.gridview = null;
    target.endTime = null;
    target.notDisturbImg = null;
    target.btn = null;
    target.endTimeLinear = null;
    target.pauseDiscussLinear = null;
    target.messageNotDisturbLinear = null;
    target.numberLinear = null;
    target.img1 = null;
    target.pauseTv = null;
    target.actionBar = null;
    target.saveContactImg = null;
    target.saveContact = null;
    target.speakNumImg = null;
    target.speakNum = null;
    target.speakNumLayout = null;
    target.speechesVisibleImg = null;
    target.speakVisibleTv = null;
    target.speechesVisibleLinear = null;
    target.pauseDiscussImg = null;
    target.messageCeilingImg = null;
    target.messageCeilingLayout = null;
    target.discussTopicTv = null;

    // Each listener captures target, so removing them keeps a view that outlives the binding from
    // still reaching the activity.
    btnView.setOnClickListener(null);
    btnView = null;
    endTimeLinearView.setOnClickListener(null);
    endTimeLinearView = null;
    pauseDiscussLinearView.setOnClickListener(null);
    pauseDiscussLinearView = null;
    messageNotDisturbLinearView.setOnClickListener(null);
    messageNotDisturbLinearView = null;
    numberLinearView.setOnClickListener(null);
    numberLinearView = null;
    saveContactView.setOnClickListener(null);
    saveContactView = null;
    speakNumLayoutView.setOnClickListener(null);
    speakNumLayoutView = null;
    speechesVisibleLinearView.setOnClickListener(null);
    speechesVisibleLinearView = null;
    messageCeilingLayoutView.setOnClickListener(null);
    messageCeilingLayoutView = null;
    // The discuss_topic listener is cleared like the others even though no target field holds that
    // view.
    discussTopicView.setOnClickListener(null);
    discussTopicView = null;
  }
}
