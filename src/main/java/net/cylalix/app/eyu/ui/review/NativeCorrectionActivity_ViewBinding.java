/*
 * Connects NativeCorrectionActivity's view fields and click handling to its layout in a single
 * constructor pass, and takes them down again in unbind. The constructor fills 41 view fields in
 * the activity and keeps its own reference to each of the 34 views that get a listener, whether or
 * not the activity has a field for it. Every listener forwards to the one method
 * target.onViewClicked(View). unbind first nulls the activity's fields, then detaches and drops
 * each kept view, and works only once.
 */
package net.cylalix.app.eyu.ui.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.work.graffiti.view.NoScrollViewPager;

/**
 * Binds the marking screen's views to the activity's fields and its clicks to onViewClicked, until
 * unbind(). Every id here is required, so binding throws if the layout lacks any of these views.
 */
public class NativeCorrectionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; null here means the bindings are
   * cleared, which makes another unbind throw.
   */
  private NativeCorrectionActivity target;

  /**
   * Kept views: each got a click listener in the constructor and is held here only so unbind can
   * detach it.
   */
  private View tvCancelView;
  private View tvConfirmView;
  private View layoutCancelView;
  private View layoutBackView;
  private View ivSwitchView;
  private View ivGuideView;
  private View ivClearScoreView;
  private View tvFullScoreView;
  private View tvZeroScoreView;
  private View tvOnePointView;
  private View tvTwoPointView;
  private View tvThreePointView;
  private View tvFourPointView;
  private View tvFivePointView;
  private View tvSixPointView;
  private View tvSevenPointView;
  private View tvEightPointView;
  private View tvNinePointView;
  private View tvZeroPointView;
  private View tvHalfPointView;
  private View tvEmptyBtnView;
  private View tvSubmitView;
  private View tvCorrectView;
  private View tvHalfCorrectView;
  private View tvWrongView;
  private View tvKeyboardCorrectionView;
  private View tvRightWrongCorrectionView;
  private View layoutExpandView;
  private View layoutCollapseView;
  private View layoutGraffitiView;
  private View layoutInputTextView;
  private View layoutRotateImageView;
  private View layoutClearView;
  private View ivBottomScoreView;

  @UiThread
  public NativeCorrectionActivity_ViewBinding(NativeCorrectionActivity target) {
    // The decor view is the search root, so views are looked up across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the main thread. A missing id makes findRequiredView throw, and a view of another
   * type makes castView throw. The quoted text names the field or method in that error message.
   */
  @UiThread
  public NativeCorrectionActivity_ViewBinding(final NativeCorrectionActivity target, View source) {
    // Stored first so unbind can reach the target later; the listeners use the final parameter
    // directly instead.
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same object is cast,
    // kept and given a listener.
    View view;
    // Views without a listener are found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.reviewHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.review_history_recycler_view, "field 'reviewHistoryRecyclerView'", RecyclerView.class);
    // Clickable fields bind in two steps: find the view, then cast it into the field; the quoted
    // text names both field and method so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onViewClicked'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    // Kept so unbind can set its listener back to null.
    ivSwitchView = view;
    // Every click goes to the same onViewClicked, so the activity tells the views apart by id.
    // Debouncing drops a repeated click that arrives before the previous one has been reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener calls doClick only for a click that passes its debounce check;
      // this override just forwards the clicked view.
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three layouts get a field but no listener.
    target.layoutImageEdit = Utils.findRequiredViewAsType(source, R.id.layout_image_edit, "field 'layoutImageEdit'", LinearLayout.class);
    target.layoutKeyboard = Utils.findRequiredViewAsType(source, R.id.layout_keyboard, "field 'layoutKeyboard'", LinearLayout.class);
    // The view at this id must be a CardView or a subclass, or the cast throws.
    target.layoutRightWrong = Utils.findRequiredViewAsType(source, R.id.layout_right_wrong, "field 'layoutRightWrong'", CardView.class);
    // tvKeyboardCorrection and tvRightWrongCorrection are bound like ivSwitch: field, kept view
    // and listener.
    view = Utils.findRequiredView(source, R.id.tv_keyboard_correction, "field 'tvKeyboardCorrection' and method 'onViewClicked'");
    target.tvKeyboardCorrection = Utils.castView(view, R.id.tv_keyboard_correction, "field 'tvKeyboardCorrection'", TextView.class);
    tvKeyboardCorrectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_wrong_correction, "field 'tvRightWrongCorrection' and method 'onViewClicked'");
    target.tvRightWrongCorrection = Utils.castView(view, R.id.tv_right_wrong_correction, "field 'tvRightWrongCorrection'", TextView.class);
    tvRightWrongCorrectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only, no listener.
    target.layoutSwitch = Utils.findRequiredViewAsType(source, R.id.layout_switch, "field 'layoutSwitch'", LinearLayout.class);
    // layoutExpand is a clickable FrameLayout with a field; layout_collapse further down gets only
    // a listener.
    view = Utils.findRequiredView(source, R.id.layout_expand, "field 'layoutExpand' and method 'onViewClicked'");
    target.layoutExpand = Utils.castView(view, R.id.layout_expand, "field 'layoutExpand'", FrameLayout.class);
    layoutExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is image_view_pager while the field is viewPager; the id, not the field name, decides
    // the lookup, and the view must be a NoScrollViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.image_view_pager, "field 'viewPager'", NoScrollViewPager.class);
    // Field only, no listener.
    target.imagePagerIndex = Utils.findRequiredViewAsType(source, R.id.image_pager_index, "field 'imagePagerIndex'", TextView.class);
    // Clickable FrameLayout with a field, a kept view and a listener.
    view = Utils.findRequiredView(source, R.id.layout_graffiti, "field 'layoutGraffiti' and method 'onViewClicked'");
    target.layoutGraffiti = Utils.castView(view, R.id.layout_graffiti, "field 'layoutGraffiti'", FrameLayout.class);
    layoutGraffitiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four are fields only; the view at drag_layout must be a DragViewLayout or the cast
    // throws.
    target.layoutEditInputText = Utils.findRequiredViewAsType(source, R.id.layout_edit_input_text, "field 'layoutEditInputText'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'dragLayout'", DragViewLayout.class);
    target.tvQuestionNumberOrName = Utils.findRequiredViewAsType(source, R.id.tv_question_number_or_name, "field 'tvQuestionNumberOrName'", TextView.class);
    // tvFullScore and tvZeroScore each get a field, a kept view and a listener.
    view = Utils.findRequiredView(source, R.id.tv_full_score, "field 'tvFullScore' and method 'onViewClicked'");
    target.tvFullScore = Utils.castView(view, R.id.tv_full_score, "field 'tvFullScore'", TextView.class);
    tvFullScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zero_score, "field 'tvZeroScore' and method 'onViewClicked'");
    target.tvZeroScore = Utils.castView(view, R.id.tv_zero_score, "field 'tvZeroScore'", TextView.class);
    tvZeroScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The score texts and the score point list are fields without listeners.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.scorePointRecyclerView = Utils.findRequiredViewAsType(source, R.id.score_point_recycler_view, "field 'scorePointRecyclerView'", RecyclerView.class);
    // The id for emptyImage is iv_empty; the button tv_empty_btn is bound later with a listener
    // and no field.
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'emptyImage'", ImageView.class);
    target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
    // Field only, no listener.
    target.layoutScoreKey = Utils.findRequiredViewAsType(source, R.id.layout_score_key, "field 'layoutScoreKey'", LinearLayout.class);
    // ivGuide and ivClearScore each get a field, a kept view and a listener.
    view = Utils.findRequiredView(source, R.id.iv_guide, "field 'ivGuide' and method 'onViewClicked'");
    target.ivGuide = Utils.castView(view, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    ivGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_score, "field 'ivClearScore' and method 'onViewClicked'");
    target.ivClearScore = Utils.castView(view, R.id.iv_clear_score, "field 'ivClearScore'", ImageView.class);
    ivClearScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvOnePoint through tvNinePoint, then tvZeroPoint and tvHalfPoint, are each bound here the
    // same way: field, kept view and listener.
    view = Utils.findRequiredView(source, R.id.tv_one_point, "field 'tvOnePoint' and method 'onViewClicked'");
    target.tvOnePoint = Utils.castView(view, R.id.tv_one_point, "field 'tvOnePoint'", TextView.class);
    tvOnePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as tvOnePoint; only the id, field and type check differ.
    view = Utils.findRequiredView(source, R.id.tv_two_point, "field 'tvTwoPoint' and method 'onViewClicked'");
    target.tvTwoPoint = Utils.castView(view, R.id.tv_two_point, "field 'tvTwoPoint'", TextView.class);
    tvTwoPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_point, "field 'tvThreePoint' and method 'onViewClicked'");
    target.tvThreePoint = Utils.castView(view, R.id.tv_three_point, "field 'tvThreePoint'", TextView.class);
    tvThreePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_four_point, "field 'tvFourPoint' and method 'onViewClicked'");
    target.tvFourPoint = Utils.castView(view, R.id.tv_four_point, "field 'tvFourPoint'", TextView.class);
    tvFourPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_five_point, "field 'tvFivePoint' and method 'onViewClicked'");
    target.tvFivePoint = Utils.castView(view, R.id.tv_five_point, "field 'tvFivePoint'", TextView.class);
    tvFivePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_six_point, "field 'tvSixPoint' and method 'onViewClicked'");
    target.tvSixPoint = Utils.castView(view, R.id.tv_six_point, "field 'tvSixPoint'", TextView.class);
    tvSixPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seven_point, "field 'tvSevenPoint' and method 'onViewClicked'");
    target.tvSevenPoint = Utils.castView(view, R.id.tv_seven_point, "field 'tvSevenPoint'", TextView.class);
    tvSevenPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_eight_point, "field 'tvEightPoint' and method 'onViewClicked'");
    target.tvEightPoint = Utils.castView(view, R.id.tv_eight_point, "field 'tvEightPoint'", TextView.class);
    tvEightPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nine_point, "field 'tvNinePoint' and method 'onViewClicked'");
    target.tvNinePoint = Utils.castView(view, R.id.tv_nine_point, "field 'tvNinePoint'", TextView.class);
    tvNinePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvZeroPoint is bound after tvNinePoint; the order of binding has no effect on the lookup.
    view = Utils.findRequiredView(source, R.id.tv_zero_point, "field 'tvZeroPoint' and method 'onViewClicked'");
    target.tvZeroPoint = Utils.castView(view, R.id.tv_zero_point, "field 'tvZeroPoint'", TextView.class);
    tvZeroPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvHalfPoint is the last of the eleven point keys.
    view = Utils.findRequiredView(source, R.id.tv_half_point, "field 'tvHalfPoint' and method 'onViewClicked'");
    target.tvHalfPoint = Utils.castView(view, R.id.tv_half_point, "field 'tvHalfPoint'", TextView.class);
    tvHalfPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clickable field with the same forwarding listener as every other view.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only, no listener.
    target.layoutBottomScore = Utils.findRequiredViewAsType(source, R.id.layout_bottom_score, "field 'layoutBottomScore'", LinearLayout.class);
    // These views have only a click handler and no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    // Held only in this class, since the activity has no field for it, so unbind can still detach
    // its listener.
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_confirm, like tv_cancel above, has a listener but no field.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_cancel and layout_back follow the same listener-only pattern.
    view = Utils.findRequiredView(source, R.id.layout_cancel, "method 'onViewClicked'");
    layoutCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'onViewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The empty-state button, listener only.
    view = Utils.findRequiredView(source, R.id.tv_empty_btn, "method 'onViewClicked'");
    tvEmptyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_correct, tv_half_correct and tv_wrong are listener-only views bound in that order.
    view = Utils.findRequiredView(source, R.id.tv_correct, "method 'onViewClicked'");
    tvCorrectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_half_correct, "method 'onViewClicked'");
    tvHalfCorrectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wrong, "method 'onViewClicked'");
    tvWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Listener only; its field-bound counterpart is layout_expand.
    view = Utils.findRequiredView(source, R.id.layout_collapse, "method 'onViewClicked'");
    layoutCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_input_text, layout_rotate_image and layout_clear are listener-only views.
    view = Utils.findRequiredView(source, R.id.layout_input_text, "method 'onViewClicked'");
    layoutInputTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_rotate_image, "method 'onViewClicked'");
    layoutRotateImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear, "method 'onViewClicked'");
    layoutClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last of the 13 listener-only views; after it, every kept view field is set.
    view = Utils.findRequiredView(source, R.id.iv_bottom_score, "method 'onViewClicked'");
    ivBottomScoreView = view;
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
    // The target goes into a local before the field is cleared, so the rest of the method can
    // still null its view fields.
    NativeCorrectionActivity target = this.target;
    // A second call finds null and throws, instead of failing later on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so even if a later step threw, another call would report the
    // bindings as already cleared.
    this.target = null;

    // Nulls all 41 view fields in the activity so it no longer holds the bound views.
    target.tvTitle = null;
    target.reviewHistoryRecyclerView = null;
    target.ivSwitch = null;
    target.layoutImageEdit = null;
    target.layoutKeyboard = null;
    target.layoutRightWrong = null;
    target.tvKeyboardCorrection = null;
    target.tvRightWrongCorrection = null;
    target.layoutSwitch = null;
    target.layoutExpand = null;
    target.viewPager = null;
    target.imagePagerIndex = null;
    target.layoutGraffiti = null;
    target.layoutEditInputText = null;
    target.editText = null;
    target.dragLayout = null;
    target.tvQuestionNumberOrName = null;
    target.tvFullScore = null;
    target.tvZeroScore = null;
    target.tvScore = null;
    target.tvTotalScore = null;
    target.scorePointRecyclerView = null;
    target.layoutEmpty = null;
    target.emptyImage = null;
    target.tvEmptyTips = null;
    target.layoutScoreKey = null;
    target.ivGuide = null;
    target.ivClearScore = null;
    target.tvOnePoint = null;
    target.tvTwoPoint = null;
    target.tvThreePoint = null;
    target.tvFourPoint = null;
    target.tvFivePoint = null;
    target.tvSixPoint = null;
    target.tvSevenPoint = null;
    target.tvEightPoint = null;
    target.tvNinePoint = null;
    target.tvZeroPoint = null;
    target.tvHalfPoint = null;
    target.tvSubmit = null;
    target.layoutBottomScore = null;

    // Removing each listener drops the anonymous class that captured target, so a view that
    // outlives the binding no longer calls into the activity; the kept reference is then cleared.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    layoutCancelView.setOnClickListener(null);
    layoutCancelView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    // Views with a field are detached here just like the listener-only views above.
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    ivGuideView.setOnClickListener(null);
    ivGuideView = null;
    ivClearScoreView.setOnClickListener(null);
    ivClearScoreView = null;
    tvFullScoreView.setOnClickListener(null);
    tvFullScoreView = null;
    tvZeroScoreView.setOnClickListener(null);
    tvZeroScoreView = null;
    tvOnePointView.setOnClickListener(null);
    tvOnePointView = null;
    tvTwoPointView.setOnClickListener(null);
    tvTwoPointView = null;
    tvThreePointView.setOnClickListener(null);
    tvThreePointView = null;
    tvFourPointView.setOnClickListener(null);
    tvFourPointView = null;
    tvFivePointView.setOnClickListener(null);
    tvFivePointView = null;
    tvSixPointView.setOnClickListener(null);
    tvSixPointView = null;
    tvSevenPointView.setOnClickListener(null);
    tvSevenPointView = null;
    tvEightPointView.setOnClickListener(null);
    tvEightPointView = null;
    tvNinePointView.setOnClickListener(null);
    tvNinePointView = null;
    tvZeroPointView.setOnClickListener(null);
    tvZeroPointView = null;
    tvHalfPointView.setOnClickListener(null);
    tvHalfPointView = null;
    // tvEmptyBtnView is listener-only and is detached the same way.
    tvEmptyBtnView.setOnClickListener(null);
    tvEmptyBtnView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvCorrectView.setOnClickListener(null);
    tvCorrectView = null;
    tvHalfCorrectView.setOnClickListener(null);
    tvHalfCorrectView = null;
    tvWrongView.setOnClickListener(null);
    tvWrongView = null;
    tvKeyboardCorrectionView.setOnClickListener(null);
    tvKeyboardCorrectionView = null;
    tvRightWrongCorrectionView.setOnClickListener(null);
    tvRightWrongCorrectionView = null;
    layoutExpandView.setOnClickListener(null);
    layoutExpandView = null;
    layoutCollapseView.setOnClickListener(null);
    layoutCollapseView = null;
    layoutGraffitiView.setOnClickListener(null);
    layoutGraffitiView = null;
    layoutInputTextView.setOnClickListener(null);
    layoutInputTextView = null;
    layoutRotateImageView.setOnClickListener(null);
    layoutRotateImageView = null;
    layoutClearView.setOnClickListener(null);
    layoutClearView = null;
    // Last of the 34 kept views; after this, neither side holds a reference to the other.
    ivBottomScoreView.setOnClickListener(null);
    ivBottomScoreView = null;
  }
}
