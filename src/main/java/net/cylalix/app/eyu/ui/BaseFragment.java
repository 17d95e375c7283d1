/*
 * Base fragment that closes its host activity's loading dialog, and does nothing when the host is
 * not an RxBaseActivity or is not attached.
 */
package net.cylalix.app.eyu.ui;

import android.support.v4.app.Fragment;

import net.cylalix.app.eyu.recast.base.RxBaseActivity;

/**
 * 首页各页签的基类：关掉所在页面的加载框。
 */
public class BaseFragment extends Fragment {

    public void dismissdialog() {
        if (getActivity() instanceof RxBaseActivity) {
            ((RxBaseActivity) getActivity()).dismissdialog();
        }
    }
}
