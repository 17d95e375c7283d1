package net.cylalix.app.eyu.widget.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带经典头部的下拉刷新容器：头部显示“下拉刷新 / 释放刷新 / 正在刷新…”和上次更新的时间
 * （按 setLastUpdateTimeRelateObject 给的对象的类名记）。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private static final String PREFS = "ptr_classic_last_update";
    private final TextView mHeaderText;
    private String mLastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mHeaderText.setPadding(0, pad, 0, pad);
        mHeaderText.setText("下拉刷新");
        setHeaderView(mHeaderText);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        mLastUpdateTimeKey = object.getClass().getName();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String lastUpdate() {
        long time = mLastUpdateTimeKey == null ? 0 : prefs().getLong(mLastUpdateTimeKey, 0);
        return time == 0 ? "" : "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    @Override
    protected void onUIPositionChange(boolean overRefreshLine) {
        mHeaderText.setText((overRefreshLine ? "释放刷新" : "下拉刷新") + lastUpdate());
    }

    @Override
    protected void onUIRefreshBegin() {
        mHeaderText.setText("正在刷新…");
    }

    @Override
    protected void onUIRefreshComplete() {
        if (mLastUpdateTimeKey != null) {
            prefs().edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
        mHeaderText.setText("刷新完成");
    }
}
