/*
 * Base activity that fixes the setup sequence for its subclasses and offers a short-toast helper.
 * mInstance lets inner classes reach the activity as an Activity.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 互动课堂页面基类：onCreate中依次调用initParams、initView、resetViewSize
 */
public abstract class BaseActivity extends Activity {

    /**
     * getClass() runs on the real instance, so TAG is the subclass's simple name, not
     * "BaseActivity".
     */
    protected String TAG = getClass().getSimpleName();
    protected Activity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        // Parameters are read before views are built, and sizing runs last so it can act on the
        // views that initView created.
        initParams();
        initView();
        resetViewSize();
    }

    /** 读取启动参数 */
    protected abstract void initParams();

    /** 初始化控件 */
    protected abstract void initView();

    /** 按屏幕调整控件尺寸 */
    protected abstract void resetViewSize();

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
