package com.cylalix.eschoolbag.teachercontroller.newversion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment built through I_Fragment: inflates initRootView(), then bindWidget, initWidget and
 * initData in that order.
 */
public abstract class JFragment extends Fragment implements I_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initRootView(), container, false);
        bindWidget(view);
        initWidget();
        initData();
        return view;
    }
}
