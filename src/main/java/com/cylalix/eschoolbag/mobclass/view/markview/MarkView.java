/*
 * Shows a bitmap that can be panned, pinch-zoomed and drawn on, and records each freehand stroke
 * as a colored path in bitmap coordinates. setBitmap fits the image to the screen and fixes the
 * base ratio, and onTouchEvent turns gestures into changes of the shared ratio and translate
 * fields. In PEN mode it also hands events to TouchEvent, which builds paths and reports raw
 * screen points to the listener. addPath replays strokes from another source on the handler's
 * thread. onDraw puts the image and every stored path under one scale and translate, so strokes
 * follow the image at any zoom.
 */
package com.cylalix.eschoolbag.mobclass.view.markview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalix.eschoolbag.mobclass.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkView extends View {

    private static final String TAG = MarkView.class.getSimpleName();

    /**
     * Shared by every stroke; its color is reset to each action's color just before that path is
     * drawn.
     */
    private Paint mPaint;
    private Bitmap sourceBitmap;
    /**
     * View size cached in onLayout; calculateMatrix uses it for centering and for clamping the
     * offset.
     */
    private int width;
    private int height;

    //当前缩放倍数
    private float totalRatio;
    //当此手势滑动导致的图片缩放倍率
    private float scaledRatio;
    //初始图片是全屏显示的（但是可能高宽不足）
    private float initRatio;
    //当前图片总的位置变化
    private float totalTranslateX;
    private float totalTranslateY;
    //此手势滑动导致当前图片位置变化
    private float movedDistanceX;
    private float movedDistanceY;
    //两个手指的中点
    private float centerPointX;
    private float centerPointY;
    //上一次两个手指间的距离
    private double lastFingerDis;

    //当前图片的宽高
    private float currentBitmapWidth;
    private float currentBitmapHeight;

    private long lastRectTime;

    /**
     * Gets zoom state (tag 2 while drawing or at a second finger, 1 at finger up), page flings,
     * touch down and up, and pen points.
     */
    private IMarkViewListener listener;

    private Matrix matrix = new Matrix();

    private MarkPath mPath;
    /**
     * Drawn in list order, so later strokes lie on top; local and remote strokes share this list.
     */
    private ArrayList<MarkAction> actionList = new ArrayList<MarkAction>();
    private int actionIndex = -1;
    /**
     * Last point added to the local stroke, in bitmap coordinates.
     */
    private PointF forwardPoint = new PointF();
    /**
     * Set on pen down so the next move starts a new path instead of extending the old one.
     */
    private boolean isDown = false;

    /**
     * Packed color given to strokes begun after it is set; earlier strokes keep the color captured
     * in their MarkAction.
     */
    private int paintColor;
    private String paintColorValue;

    /**
     * ZOOM lets gestures pan and scale; PEN passes events to TouchEvent; any mode other than ZOOM
     * stops the parent from intercepting touches.
     */
    private MarkModel model = MarkModel.ZOOM;


    /**
     * -1 in both fields means no previous move point, so the next move sets the base and adds zero
     * distance.
     */
    private float lastXMove = -1;
    private float lastYMove = -1;

    public MarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Paint setup gives round-ended 4 px strokes; the color set here is replaced per action in
        // doDraw.
        setDrawingCacheEnabled(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(4f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);
        paintColor = Color.BLACK;
        invalidate();
    }

    public MarkModel getModel() {
        return model;
    }

    public void setModel(MarkModel model) {
        this.model = model;
    }

    /**
     * 自由的缩放不需要复原的话，就不要调用这个方法
     */
    public void reset() {
        // Brings the view back to the fitted, centered state and to ZOOM mode; strokes stay in
        // actionList.
        totalRatio = initRatio;
        totalTranslateX = 0;
        totalTranslateY = 0;
        model = MarkModel.ZOOM;
        invalidate();
    }

    /**
     * Removes the most recently added stroke, whether drawn here or received through addPath.
     */
    public void clearOnce() {
        if (actionList != null && actionList.size() > 0) {
            actionList.remove(actionList.size() - 1);
            invalidate();
        }
    }

    public void clearAll() {
        if (actionList != null && actionList.size() > 0) {
            actionList.clear();
            invalidate();
        }
    }

    /**
     * Takes a hex value without a leading '#' and prepends one; Color.parseColor throws
     * IllegalArgumentException for text it cannot parse.
     */
    public void setPaintColor(String color) {
        paintColorValue = color;
        paintColor = Color.parseColor("#" + paintColorValue);
        invalidate();
    }

    public String getPaintColorValue() {
        return paintColorValue;
    }

    /**
     * Requires a bitmap with nonzero width and height, and RelativeLayout.LayoutParams already set
     * on this view, or the cast fails.
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;

        int screenwidth = ViewUtil.screen_w(getContext());
        int screenheight = ViewUtil.screen_h(getContext());

        float totalRatio = screenwidth / (float)sourceBitmap.getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        // Compares aspect ratios to choose the limiting side. For a 2000x1000 bitmap on a
        // 1080x1920 screen, 2.0 > 0.5625, so the view is 1080 wide and (1000*1080)/2000 = 540
        // high, with ratio 0.54.
        if (sourceBitmap.getWidth() / (float)sourceBitmap.getHeight() > (float) screenwidth / (float) screenheight) {
            lp.width = screenwidth;
            lp.height = (sourceBitmap.getHeight()*screenwidth)/sourceBitmap.getWidth();
        } else {
            lp.width = (sourceBitmap.getWidth() * screenheight) / sourceBitmap.getHeight();
            lp.height = screenheight;
            // Taller images fit the screen height, so the ratio comes from height instead of the
            // width ratio computed above.
            totalRatio = screenheight/ (float)sourceBitmap.getHeight();
        }
        setLayoutParams(lp);

        this.totalRatio = totalRatio;
        // initRatio is the zoom floor, and onTouchEvent allows at most four times it.
        this.initRatio = totalRatio;

        currentBitmapWidth = sourceBitmap.getWidth() * this.totalRatio;
        currentBitmapHeight = sourceBitmap.getHeight() * this.totalRatio;

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a layout change updates the cached size, so width and height stay 0 until the first
        // layout.
        if (changed) {
            width = getWidth();
            height = getHeight();
            Log.i(TAG, "onLayout: width=" + width + " height=" + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            doDraw(canvas);
        }
    }

    private void doDraw(Canvas canvas) {
        if (sourceBitmap != null) {
            // In ZOOM mode the offset is recomputed on every frame, which folds in pending pan and
            // pinch deltas, and the new state is reported to the listener.
            if (model == MarkModel.ZOOM) {
                calculateMatrix();
                if (listener != null) {
                    listener.onZoom(2, totalRatio, totalTranslateX, totalTranslateY, currentBitmapWidth, currentBitmapHeight);
                }
            }
            canvas.save();
            canvas.scale(totalRatio, totalRatio);
            // Translating by offset / ratio after scaling by ratio moves content by exactly
            // totalTranslate screen pixels; paths are in bitmap coordinates, so they get the same
            // transform as the image.
            canvas.translate(totalTranslateX / totalRatio, totalTranslateY / totalRatio);

            canvas.drawBitmap(sourceBitmap, matrix, null);
            final int len = actionList.size();
            for (int i = 0; i < len; i++) {
                mPaint.setColor(actionList.get(i).getColor());
                canvas.drawPath(actionList.get(i).getPath(), mPaint);
            }

            canvas.restore();
        }
    }

    /**
     * 根据手势移动和缩放计算当前矩阵
     */
    private void calculateMatrix() {

        //在缩放后计算
        float scaledWidth = sourceBitmap.getWidth() * totalRatio;
        // Size of the image on screen at the current ratio, used for the clamp bounds below.
        float scaledHeight = sourceBitmap.getHeight() * totalRatio;

        // movedDistance is folded in here once and cleared, then the total is replaced by the
        // clamped value at the end of this method.
        totalTranslateX = totalTranslateX + movedDistanceX;
        totalTranslateY = totalTranslateY + movedDistanceY;
        movedDistanceX = 0;
        movedDistanceY = 0;

        float translateX = 0f;
        float translateY = 0f;

        //图片宽度小于控件或处于初始比例时，居中
        if ((currentBitmapWidth < width) || initRatio == totalRatio) {
            translateX = (width - scaledWidth) / 2f;
        } else {
            // Zooms about the finger midpoint: a point under the center stays put. With offset
            // -100, scale step 1.5 and center 300: -100*1.5 + 300*(1-1.5) = -300.
            translateX = totalTranslateX * scaledRatio + centerPointX * (1 - scaledRatio);
            Log.i(TAG, "calculateMatrix: translateX = " + translateX + " scaledWidth=" + scaledWidth + " width=" + width);
            // Clamps the offset to [width - scaledWidth, 0] so no gap shows at the left or right
            // edge.
            if (translateX > 0) {
                translateX = 0;
            } else if (width - translateX > scaledWidth) {
                Log.d(TAG, "calculateMatrix: 二次计算");
                translateX = width - scaledWidth;
            }
        }
        if ((currentBitmapHeight < height) || initRatio == totalRatio) {
            translateY = (height - scaledHeight) / 2f;
        } else {
            // Same anchoring and clamping as the horizontal axis, using height.
            translateY = totalTranslateY * scaledRatio + centerPointY * (1 - scaledRatio);
            if (translateY > 0) {
                translateY = 0;
            } else if (height - translateY > scaledHeight) {
                translateY = height - scaledHeight;
            }
        }

        totalTranslateX = translateX;
        totalTranslateY = translateY;

        Log.i(TAG, "totalRatio=" + totalRatio + " scaledRatio=" + scaledRatio + " totalTranslateX=" + totalTranslateX + " totalTranslateY=" + totalTranslateY + " centerPointX=" + centerPointX + "centerPointY = " + centerPointY);
        // The pinch step is used once; resetting it to 1 stops later redraws from scaling the
        // offset again.
        scaledRatio = 1f;

        currentBitmapWidth = scaledWidth;
        currentBitmapHeight = scaledHeight;
    }

    float flingStartX;
    float flingEndX = 0f;
    boolean twoPointFlag = false;
    boolean isMoved = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (sourceBitmap != null) {
            // Outside ZOOM every gesture belongs to this view, so the parent may not steal it for
            // scrolling.
            if (model != MarkModel.ZOOM) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (listener != null) {
                        listener.onTouchDown();
                    }
                    // Start point for the fling check done at ACTION_UP.
                    flingStartX = event.getX();
                    lastXMove = -1;
                    lastYMove = -1;
                    twoPointFlag = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                // Cancel is treated as a move, so a cancelled gesture still sets isMoved.
                case MotionEvent.ACTION_CANCEL:
                    isMoved = true;
                    if (model == MarkModel.ZOOM) {
                        if (event.getPointerCount() == 1) {
                            // Once zoomed in, one-finger drags pan the image instead of being
                            // passed to the parent.
                            if (initRatio != totalRatio) {
                                Log.d(TAG, "onTouchEvent: 拦截父控件事件");
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            float xMove = event.getX();
                            float yMove = event.getY();

                            if (lastXMove == -1 && lastYMove == -1) {
                                lastXMove = xMove;
                                lastYMove = yMove;
                            }
                            movedDistanceX = xMove - lastXMove;
                            movedDistanceY = yMove - lastYMove;

                            // An axis that would move past an edge is dropped for this event. With
                            // offset -10 and a drag of +15 the sum is +5 > 0, so the x move
                            // becomes 0.
                            if (totalTranslateX + movedDistanceX > 0) {
                                movedDistanceX = 0;
                            } else if (width - (totalTranslateX + movedDistanceX) > currentBitmapWidth) {
                                movedDistanceX = 0;
                            }

                            if (totalTranslateY + movedDistanceY > 0) {
                                movedDistanceY = 0;
                            } else if (height - (totalTranslateY + movedDistanceY) > currentBitmapHeight) {
                                movedDistanceY = 0;
                            }
                            scaledRatio = 1;
                            invalidate();
                            lastXMove = xMove;
                            lastYMove = yMove;
                        } else if (event.getPointerCount() == 2) {
                            movedDistanceX = 0;
                            movedDistanceY = 0;
                            //计算两个手指的中点
                            centerPointBetweenFingers(event);
                            //计算两个手指间的距离变化
                            double fingerDis = MarkUtils.distanceBetweenFingers(event);
                            // Scale step is the finger distance relative to the previous event.
                            // Going from 200 to 300 px gives 1.5, applied to the total ratio and
                            // to the offset in calculateMatrix.
                            double ratio = fingerDis / lastFingerDis;
                            scaledRatio = (float) (ratio);

                            totalRatio = totalRatio * scaledRatio;
                            // Keeps the total ratio in [initRatio, 4 * initRatio]; at either limit
                            // the step is set to 1 so the offset is not scaled about the fingers.
                            if (totalRatio > initRatio * 4) {
                                totalRatio = initRatio * 4;//最大倍率
                                scaledRatio = 1f;
                            } else if (totalRatio < initRatio) {//使用缩放时，最小缩放比例为初始比例
                                totalRatio = initRatio;
                                scaledRatio = 1;
                            }

                            invalidate();
                            // Saved for the next move's ratio; it is first set at
                            // ACTION_POINTER_DOWN.
                            lastFingerDis = fingerDis;

                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    lastXMove = -1;
                    lastYMove = -1;
                    if (listener != null) {
                        listener.onZoom(1, totalRatio, totalTranslateX, totalTranslateY, currentBitmapWidth, currentBitmapHeight);
                    }
                    if (listener != null) {
                        // Tells the listener whether a moving gesture happened outside ZOOM, which
                        // is the case when a stroke may have been drawn.
                        if (isMoved) {
                            listener.onTouchUp(model != MarkModel.ZOOM);
                        } else {
                            listener.onTouchUp(false);
                        }
                        isMoved = false;
                    }
                    flingEndX = event.getX();
                    // Only a one-finger swipe at the base ratio counts as a page fling; pinches
                    // and zoomed pans do not.
                    if (model == MarkModel.ZOOM && (totalRatio == initRatio) && !twoPointFlag) {
                        onFling(flingStartX, flingEndX);
                    }
                    twoPointFlag = false;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (model == MarkModel.ZOOM) {
                        // A second finger starts a pinch and saves the base distance for the first
                        // scale step.
                        if (event.getPointerCount() == 2) {
                            lastFingerDis = MarkUtils.distanceBetweenFingers(event);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            twoPointFlag = true;
                        } else {
                            // With a third or later finger at the base ratio, the parent may
                            // intercept again and the event is reported as not handled.
                            if (initRatio == totalRatio) {
                                Log.d(TAG, "onTouchEvent: 不拦截父控件事件");
                                getParent().requestDisallowInterceptTouchEvent(false);
                                return result;
                            } else {
                                Log.d(TAG, "onTouchEvent: 拦截父控件事件");
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        if (listener != null) {
                            listener.onZoom(2, totalRatio, totalTranslateX, totalTranslateY, currentBitmapWidth, currentBitmapHeight);
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    if (model == MarkModel.ZOOM) {
                        // One of two fingers is lifting; clearing the pan base stops the remaining
                        // finger's next move from making a jump.
                        if (event.getPointerCount() == 2) {
                            lastXMove = -1;
                            lastYMove = -1;
                        }
                    }
                    break;
                default:
                    break;
            }

            if (model == MarkModel.PEN) {
                // Pen events get the current offset so screen points can be mapped into bitmap
                // coordinates.
                TouchEvent(totalTranslateX, totalTranslateY, event);
            }
            result = true;
        }
        return result;
    }

    public boolean onFling(float start, float end) {
        // A net move of more than 120 px counts as a swipe: leftward asks for the next page and
        // rightward for the previous one.
        if (start - end > 120) {
            //向左滑动
            Log.i(TAG, "onFling: 左滑动");
            if (listener != null) {
                listener.onNextPage();
            }
        } else if (start - end < -120) {
            //向右滑动
            Log.i(TAG, "onFling: 右滑动");
            if (listener != null) {
                listener.onLastPage();
            }
        }
        return true;
    }


    /**
     * 重置中点
     */
    private void centerPointBetweenFingers(MotionEvent event) {
        float xPoint0 = event.getX(0);
        float yPoint0 = event.getY(0);

        float xPoint1 = event.getX(1);
        float yPoint1 = event.getY(1);

        centerPointX = (xPoint0 + xPoint1) / 2;
        centerPointY = (yPoint0 + yPoint1) / 2;
    }

    /**
     * Previous pen point in screen pixels, used for the deltas sent to the listener.
     */
    float x1 = 0f;
    float x2 = 0f;
    float y1 = 0f;
    float y2 = 0f;

    /**
     * Maps screen points into bitmap space with (x - offset) / ratio. With x = 500, offset -200
     * and ratio 2, the path point is (500 + 200) / 2 = 350. Always returns true.
     */
    public boolean TouchEvent(float totalTransX, float totalTransY, MotionEvent event) {

        float topLeftX = totalTransX * -1, topLeftY = totalTransY * -1;
        Log.i("ooo", "TouchEvent Action():" + event.getAction() + " topLeftX=" + topLeftX + " topLeftY=" + topLeftY);
        // Made fresh on each call, so each listener call gets only the point or delta from this
        // event.
        List<MarkMouseInfo.Point> pointList = new ArrayList<MarkMouseInfo.Point>();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;

                invalidate();
                x1 = event.getX();
                y1 = event.getY();
                pointList.clear();
                // A down carries a zero delta, and the absolute screen point goes in the separate
                // Point argument.
                pointList.add(new MarkMouseInfo.Point(0, 0));
                if (listener != null) {
                    listener.onPen(MotionEvent.ACTION_DOWN, new MarkMouseInfo.Point(x1, y1), pointList);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("vvv", "MotionEvent.ACTION_MOVE event.getX()=" + event.getX() + " event.getY()=" + event.getY());

                // The first move after a down opens a new path and action with the current color,
                // sets the start point and returns early, so it sends nothing to the listener.
                if (isDown) {
                    forwardPoint.x = (event.getX() + (topLeftX)) / totalRatio;
                    forwardPoint.y = (event.getY() + (topLeftY)) / totalRatio;

                    mPath = new MarkPath();
                    actionList.add(new MarkAction(mPath, paintColor));

                    mPath.moveTo(forwardPoint.x, forwardPoint.y);
                    isDown = false;
                    return true;
                }

                Log.i("vvv", "MotionEvent.ACTION_MOVE x=" + event.getX() + " y=" + event.getY());

                float dx = Math.abs(((event.getX() + (topLeftX)) / totalRatio) - forwardPoint.x);
                float dy = Math.abs(((event.getY() + (topLeftY)) / totalRatio) - forwardPoint.y);

                if (mPath != null) {
                    // Points closer than 3 bitmap units are skipped; otherwise a quadratic curve
                    // through the previous point to the midpoint smooths the line.
                    if (dx >= 3 || dy >= 3) {
                        float cX = ((event.getX() + (topLeftX)) / totalRatio + forwardPoint.x) / 2f;
                        float cY = ((event.getY() + (topLeftY)) / totalRatio + forwardPoint.y) / 2f;
                        mPath.quadTo(forwardPoint.x, forwardPoint.y, cX, cY);
                        forwardPoint.x = (event.getX() + (topLeftX)) / totalRatio;
                        forwardPoint.y = (event.getY() + (topLeftY)) / totalRatio;
                    }

                    invalidate();


                    x2 = event.getX();
                    y2 = event.getY();
                    Log.i(TAG, "TouchEvent: x2=" + x2 + " y2=" + y2);
                    // Sent as the screen-pixel delta from the previous pen event, not as an
                    // absolute point.
                    pointList.add(new MarkMouseInfo.Point(x2 - x1, (int) (y2 - y1)));
                    if (listener != null) {
                        listener.onPen(MotionEvent.ACTION_MOVE, new MarkMouseInfo.Point(x2, y2), pointList);
                    }
                    x1 = x2;
                    y1 = y2;

                }
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                // Up sends zero points; the local path is left as is, and the next down and move
                // start a new one.
                pointList.add(new MarkMouseInfo.Point(0, 0));
                if (listener != null) {
                    listener.onPen(MotionEvent.ACTION_UP, new MarkMouseInfo.Point(0, 0), pointList);
                }
                break;
            default:
                break;
        }
        return true;
    }


    public void setMarkViewListener(IMarkViewListener markViewListener) {
        this.listener = markViewListener;
    }

    public float getInitScale() {
        return initRatio;
    }

    public float getTotalRatio() {
        return totalRatio;
    }

    public float getTotalTranslateX() {
        return totalTranslateX;
    }

    public float getTotalTranslateY() {
        return totalTranslateY;
    }

    public float getCurrentBitmapWidth() {
        return currentBitmapWidth;
    }

    public float getCurrentBitmapHeight() {
        return currentBitmapHeight;
    }


    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs this view.
     */
    private Handler handler_post = new Handler();

    private int lastIndex = -1;

    private MarkPath remotePath;
    private PointF remoteForwardPoint = new PointF();

    /**
     * Data with an index lower than lastIndex is dropped. Remote points go into the path as given,
     * so they must already be in bitmap coordinates.
     */
    public void addPath(final MarkMouseInfo info) {
        if (info.getIndex() < lastIndex) {
            Log.d(TAG, "dealUDPReceiveData addPath: 丢包不处理");
        } else {
            // Posted to the handler so remote strokes change actionList and remotePath on the
            // handler's thread. They keep their own path and last point, apart from the local pen state.
            handler_post.post(new Runnable() {
                @Override
                public void run() {
                    float tempX = info.getPoint().getPointX();
                    float tempY = info.getPoint().getPointY();

                    float dx = Math.abs(tempX - remoteForwardPoint.x);
                    float dy = Math.abs(tempY - remoteForwardPoint.y);

                    if (info.getStatus() == MotionEvent.ACTION_DOWN) {
                        remotePath = new MarkPath();

                        String color = info.getPenColor();
                        // Accepts colors with or without a leading '#'.
                        if (!color.startsWith("#")) {
                            color = "#" + color;
                        }
                        actionList.add(new MarkAction(remotePath, Color.parseColor(color)));

                        remoteForwardPoint.x = tempX;
                        remoteForwardPoint.y = tempY;
                        remotePath.moveTo(remoteForwardPoint.x, remoteForwardPoint.y);
                    } else if (remotePath != null && (dx >= 3 || dy >= 3)) {
                        float cX = (remoteForwardPoint.x + tempX) / 2f;
                        float cY = (remoteForwardPoint.y + tempY) / 2f;
                        remotePath.quadTo(remoteForwardPoint.x, remoteForwardPoint.y, cX, cY);
                        remoteForwardPoint.x = tempX;
                        remoteForwardPoint.y = tempY;
                    }
                    invalidate();
                }
            });
        }
    }
}
