/*
 * Gives screens a fixed onCreate order: the parent's lifecycle setup, then the layout from
 * getLayoutId(), then view binding, and finally initViews.
 */
package net.cylalix.app.eyu.recast.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * 带布局的页面基类：onCreate 里放上 getLayoutId() 的布局、绑定 @BindView/@OnClick，再调 initViews。
 */
public abstract class BaseAppCompatActivity extends RxBaseActivity {

    protected Activity that;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
        setContentView(getLayoutId());
        // Binding needs the layout to be set first, and initViews runs afterwards so that the
        // bound fields are ready.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);
}
