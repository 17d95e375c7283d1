/*
 * Fills the first page of the growing screen with a single centred TextView that reads 班级圈, built
 * in code.
 */
package net.cylalix.app.eyu.ui.growing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseFragment;

/**
 * 成长页的第一页：班级圈。
 */
public class ClassCircleFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built from the activity context instead of being inflated, so no layout file is involved
        // and the inflater and container go unused.
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText("班级圈");
        return text;
    }
}
