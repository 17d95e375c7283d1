package net.cylalix.app.eyu.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器：唯一的子视图是内容，上面一个头部。内容在最顶上时往下拉（拉动距离除以阻力），
 * 拉过头部高度的 ratio 倍后松手（setPullToRefresh(true) 时拉到即）开始刷新，交给 PtrHandler；
 * refreshComplete 后头部收起。autoRefresh 不用拉直接刷新。
 */
public class PtrFrameLayout extends LinearLayout {

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove = false;
    private boolean mRefreshing = false;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mPulling;
    private boolean mHorizontalMove;
    private int mOffset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 头部视图：放在最上面，平时收起 */
    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
            }
        }
    }

    public View getContentView() {
        return mContent;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /** 横向滑动（如打开一行的侧滑菜单）时不当作下拉 */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 不用拉，直接开始刷新 */
    public void autoRefresh() {
        if (mRefreshing) {
            return;
        }
        setHeaderOffset(headerHeight());
        startRefresh();
    }

    /** 刷新完了：头部收起 */
    public void refreshComplete() {
        mRefreshing = false;
        onUIRefreshComplete();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    setHeaderOffset(0);
                }
            }
        }, mDurationToCloseHeader);
    }

    private void startRefresh() {
        mRefreshing = true;
        onUIRefreshBegin();
        if (!mKeepHeaderWhenRefresh) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHeaderOffset(0);
                }
            }, mDurationToClose);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /** 头部的状态变了：子类显示相应的文字 */
    protected void onUIPositionChange(boolean overRefreshLine) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIRefreshComplete() {
    }

    private int headerHeight() {
        if (mHeaderView == null) {
            return 0;
        }
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST), spec);
        return mHeaderView.getMeasuredHeight();
    }

    private void setHeaderOffset(int offset) {
        mOffset = offset;
        if (mHeaderView != null) {
            mHeaderView.getLayoutParams().height = offset;
            mHeaderView.requestLayout();
        }
    }

    private boolean overRefreshLine() {
        return mOffset >= headerHeight() * mRatioOfHeaderHeightToRefresh;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mPulling = false;
                mHorizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                if (!mPulling && !mHorizontalMove && !mRefreshing) {
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mHorizontalMove = true;
                    } else if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPulling) {
                    setHeaderOffset((int) (Math.max(0, dy) / mResistance));
                    onUIPositionChange(overRefreshLine());
                    if (mPullToRefresh && overRefreshLine()) {
                        mPulling = false;
                        startRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (overRefreshLine()) {
                        setHeaderOffset(headerHeight());
                        startRefresh();
                    } else {
                        setHeaderOffset(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
