/*
 * Connects a textbook-resources activity to its layout: it looks up the required views under a
 * root view, stores them in the activity's fields and forwards their clicks and page selections to
 * the activity's handlers. The constructor does all lookups and listener wiring at once. unbind()
 * reverses that work and may run only once per instance. Each view that gets a listener is also
 * kept in a field of this class, so unbind() can detach it later.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class TextbookResourcesActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses null to mean the bindings are
     * already cleared.
     */
    private TextbookResourcesActivity target;

    /**
     * These views are kept only so unbind() can remove the listeners attached to them.
     */
    private View view2131755387;
    private View view2131756099;
    private View view2131759385;
    private View view2131759387;
    private View view2131755561;
    /**
     * The same listener instance is kept because removeOnPageChangeListener must be given the
     * object that was added.
     */
    private ViewPager.OnPageChangeListener view2131755561Listener;
    private View view2131758372;
    private View view2131758363;
    private View view2131758364;
    private View view2131758365;
    private View view2131759384;

    @UiThread
    public TextbookResourcesActivity_ViewBinding(TextbookResourcesActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextbookResourcesActivity_ViewBinding(final TextbookResourcesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception if the id is absent under the source, and the
        // description string names what was being bound.
        view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
        // castView checks that the found view is a TextView before it is assigned to the field.
        target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", TextView.class);
        view2131755387 = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views bound only as fields, with no listener, are looked up and cast in a single call
        // and are not kept here.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
        target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", ImageView.class);
        view2131756099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBookName'", TextView.class);
        target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapterName'", TextView.class);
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
        target.layoutChapterParent = Utils.findRequiredViewAsType(source, R.id.layout_chapter_parent, "field 'layoutChapterParent'", LinearLayout.class);
        // The pager is both a field and a listener source, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
        target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        view2131755561 = view;
        // Only page selection is forwarded; scroll progress and scroll-state changes are ignored.
        view2131755561Listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(view2131755561Listener);
        target.bookEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_book_empty, "field 'bookEmptyLayout'", LinearLayout.class);
        // This button has no field in the activity, only a handler.
        view = Utils.findRequiredView(source, R.id.btn_add_book, "method 'onViewClicked' and method 'onViewClicked'");
        view2131758372 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
                // Each click calls both handler overloads in turn, first the one taking the view
                // and then the one taking no arguments.
                target.onViewClicked();
            }
        });
        // The four tab views each get a click listener here and are looked up again below to fill
        // the tabViews array.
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
        // The array order is my, shared, boutique, provincial. Code that indexes tabViews relies
        // on this order.
        target.tabViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tabViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_shared, "field 'tabViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_boutique, "field 'tabViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_provincial, "field 'tabViews'", TextView.class));
    }

    /**
     * Subclasses that override unbind() must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        TextbookResourcesActivity target = this.target;
        // A second call, or a call after the target was cleared, throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before any other step, so a repeat call fails at the check above
        // even if an earlier call stopped partway.
        this.target = null;

        // Nulling the fields stops the activity from holding onto its views after unbinding.
        target.leftBtn = null;
        target.titleTv = null;
        target.btnUpload = null;
        target.tvBookName = null;
        target.tvChapterName = null;
        target.layoutBook = null;
        target.layoutChapter = null;
        target.layoutChapterParent = null;
        target.viewPager = null;
        target.bookEmptyLayout = null;
        target.tabViews = null;

        // Each click listener captured the target, so it is removed before the view reference is
        // dropped. Otherwise the view would keep the activity reachable.
        view2131755387.setOnClickListener(null);
        view2131755387 = null;
        view2131756099.setOnClickListener(null);
        view2131756099 = null;
        view2131759385.setOnClickListener(null);
        view2131759385 = null;
        view2131759387.setOnClickListener(null);
        view2131759387 = null;
        ((ViewPager) view2131755561).removeOnPageChangeListener(view2131755561Listener);
        // The page listener was removed from the pager just above, so both references can now be
        // dropped.
        view2131755561Listener = null;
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
