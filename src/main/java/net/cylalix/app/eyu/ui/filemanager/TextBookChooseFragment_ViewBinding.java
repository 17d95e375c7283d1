/*
 * Connects views in a text book chooser layout to a TextBookChooseFragment's fields and sends
 * their clicks and page selections to its handlers. The constructor looks up each required view in
 * source, checks its type, stores it on the target and attaches a listener where one is needed.
 * Every click goes through a debounced listener to target.onViewClicked. Only page selection is
 * forwarded from the ViewPager. Views that got listeners are kept in fields so unbind can detach
 * them, and unbind may run only once.
 */
package net.cylalix.app.eyu.ui.filemanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class TextBookChooseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TextBookChooseFragment target;

  /**
   * Views that get a click listener are kept here so unbind can clear that listener later.
   */
  private View view2131759385;

  private View view2131759387;

  private View view2131755561;

  /**
   * The same listener instance has to be kept, because removeOnPageChangeListener only removes the
   * exact object that was added.
   */
  private ViewPager.OnPageChangeListener view2131755561OnPageChangeListener;

  private View view2131758372;

  private View view2131758363;

  private View view2131758364;

  private View view2131758365;

  private View view2131759384;

  @UiThread
  public TextBookChooseFragment_ViewBinding(final TextBookChooseFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is missing from source or the view
    // has the wrong type. The quoted text names the field in that error message.
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBookName'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapterName'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // really is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_book, "field 'layoutBook' and method 'onViewClicked'");
    target.layoutBook = Utils.castView(view, R.id.layout_book, "field 'layoutBook'", LinearLayout.class);
    view2131759385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_chapter, "field 'layoutChapter' and method 'onViewClicked'");
    target.layoutChapter = Utils.castView(view, R.id.layout_chapter, "field 'layoutChapter'", LinearLayout.class);
    view2131759387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This container is bound as a field only and gets no listener.
    target.layoutChapterParent = Utils.findRequiredViewAsType(source, R.id.layout_chapter_parent, "field 'layoutChapterParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view2131755561 = view;
    // The scroll callbacks are left empty, so only a change of the selected page reaches the
    // fragment.
    view2131755561OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131755561OnPageChangeListener);
    target.bookEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_book_empty, "field 'bookEmptyLayout'", LinearLayout.class);
    // This button is bound only for its click, so it is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_add_book, "method 'onViewClicked'");
    view2131758372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my, "method 'onViewClicked'");
    view2131758363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shared, "method 'onViewClicked'");
    view2131758364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_boutique, "method 'onViewClicked'");
    view2131758365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_provincial, "method 'onViewClicked'");
    view2131759384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tabViews holds the same four views that have click listeners, in the order my, shared,
    // boutique, provincial, so index 0 is tv_my and index 3 is tv_provincial.
    target.tabViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_shared, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_boutique, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_provincial, "field 'tabViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBookChooseFragment target = this.target;
    // A second call finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it holds no views after teardown.
    target.tvBookName = null;
    target.tvChapterName = null;
    target.layoutBook = null;
    target.layoutChapter = null;
    target.layoutChapterParent = null;
    target.viewPager = null;
    target.bookEmptyLayout = null;
    target.tabViews = null;

    // Each listener is removed before the reference is dropped, so the views no longer call back
    // into the fragment.
    view2131759385.setOnClickListener(null);
    view2131759385 = null;
    view2131759387.setOnClickListener(null);
    view2131759387 = null;
    ((ViewPager) view2131755561).removeOnPageChangeListener(view2131755561OnPageChangeListener);
    view2131755561OnPageChangeListener = null;
    view2131755561 = null;
    view2131758372.setOnClickListener(null);
    view2131758372 = null;
    view2131758363.setOnClickListener(null);
    view2131758363 = null;
    view2131758364.setOnClickListener(null);
    view2131758364 = null;
    view2131758365.setOnClickListener(null);
    view2131758365 = null;
    view2131759384.setOnClickListener(null);
    view2131759384 = null;
  }
}
