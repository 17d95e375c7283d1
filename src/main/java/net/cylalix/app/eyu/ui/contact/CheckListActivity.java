/*
 * Subclasses call showPage once and then showRows. showRows clears the list and calls rows, in
 * which the subclass calls row for each line. In multiple mode each tap runs the subclass's toggle
 * and then rebuilds every row from the model. So rows must read the current state each time and
 * must not cache views.
 */
package net.cylalix.app.eyu.ui.contact;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 选择页（选择范围、最近联系人）：标题栏（返回、标题、多选时右边的“完成”），下面一行一项，缩进表示
 * 层级（年级下的班、班里的人、区域下的学校）。多选时点一行改它的勾，再重画各行；单选时点一行就选定。
 */
public abstract class CheckListActivity extends BaseActivity {

    private LinearLayout list;
    private boolean multiple;

    /** 放上页面；multiple：多选（打勾、完成） */
    protected void showPage(String title, boolean multiple) {
        // This must run before showRows, because it sets up the list that row adds to.
        setContentView(R.layout.activity_check_list);
        this.multiple = multiple;
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.leftBtn).setOnClickListener(v -> finish());
        View done = findViewById(R.id.rightText);
        // The done button is hidden in single mode, where tapping a row is itself the choice.
        done.setVisibility(multiple ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> done());
        list = findViewById(R.id.check_list);
    }

    /** 重画各行（rows 里逐行 row） */
    protected void showRows() {
        list.removeAllViews();
        rows();
    }

    /** 逐行调用 row */
    protected abstract void rows();

    /** 点了“完成” */
    protected void done() {
    }

    /** 一行：文字、层级（0 起）、是否打勾，点它时跑 tap */
    protected void row(String text, int level, boolean checked, final Runnable tap) {
        // These are platform layouts: a checkable text view for multiple mode, a plain text view
        // otherwise. Both are TextViews, so the cast holds.
        TextView view = (TextView) getLayoutInflater().inflate(multiple
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, list, false);
        view.setText(text);
        // The indent grows by twice the base left padding per level. For example, a base of 16px
        // at level 1 gives 16 + 32 = 48px; level 0 keeps 16px.
        view.setPadding(view.getPaddingLeft() + level * view.getPaddingLeft() * 2, view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
        // Only the multiple-choice layout is a CheckedTextView, so the cast is limited to that
        // mode.
        if (multiple) {
            ((CheckedTextView) view).setChecked(checked);
        }
        // The rebuild after tap keeps parent and child ticks in step, because one tap can change
        // other rows.
        view.setOnClickListener(v -> {
            tap.run();
            if (multiple) {
                showRows();
            }
        });
        list.addView(view);
    }
}
