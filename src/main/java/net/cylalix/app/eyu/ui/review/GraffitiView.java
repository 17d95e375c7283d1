/*
 * A custom view that draws a background bitmap and a same-size ARGB stroke layer through one
 * matrix (center, rotate, uniform scale, recenter), and maps each touch back through the inverse
 * matrix so strokes are stored in bitmap coordinates. Strokes are kept as paths in a list; undo
 * and redo move them between two lists and rebuild the layer from front and every remaining
 * stroke, while live drawing paints only the growing path onto the layer. The listener gets
 * onReady at the first non-zero size, onStartModified at each stroke start, and onSaved with a
 * copy of the layer.
 */
package net.cylalix.app.eyu.ui.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import net.cylalix.app.eyu.widget.graffiti.GraffitiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦板：在一张图片（底图）上用手指画红色的笔迹，或用橡皮擦掉笔迹（底图不变）。图片按控件大小
 * 居中缩放显示，可按 90° 旋转；笔迹记在图片自己的坐标上，跟图片一起转。原有的笔迹（front，如
 * 服务器上存的涂鸦）垫在笔迹层的最下面。每一笔可撤销、恢复；存的时候给出笔迹层。
 */
public class GraffitiView extends View {

    /** 笔的宽度（dp，屏幕上看到的），橡皮是它的 4 倍 */
    private static final float PEN_WIDTH_DP = 3;
    private static final int PEN_COLOR = Color.RED;

    /**
     * Not used for drawing; it is only passed back through onSaved.
     */
    private final int position;
    private final Bitmap background;
    /**
     * Not final because deletePaint drops it, after which redraw no longer paints it.
     */
    private Bitmap front;
    private final GraffitiListener listener;
    /** 笔迹层：和底图一样大、一样的方向 */
    private final Bitmap layer;
    /**
     * Draws into layer, both for live strokes and for the full rebuild in redraw.
     */
    private final Canvas layerCanvas;
    /**
     * strokes holds the drawn, not undone strokes in drawing order; undone is a stack of undone
     * strokes that a new stroke empties, so redo works only until drawing resumes.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** 图片坐标 → 控件坐标，和它的逆 */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * Ratio of view pixels to bitmap pixels; it stays 0 until the view has a size, and drawing and
     * touches are skipped meanwhile.
     */
    private float scale;
    private boolean canPaint;
    private boolean eraser;
    private int degree;
    private Stroke current;
    /**
     * Makes onReady fire only once per instance.
     */
    private boolean ready;

    /** 一笔：路径（图片坐标）和画它的笔 */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * @param position 页码，存的时候随笔迹交给 listener
     * @param back     底图
     * @param front    原有的笔迹，没有时为 null
     */
    public GraffitiView(Context context, int position, Bitmap back, Bitmap front, GraffitiListener listener) {
        super(context);
        this.position = position;
        this.background = back;
        this.front = front;
        this.listener = listener;
        // The layer takes the background's size; a background with zero width or height makes
        // createBitmap throw.
        layer = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        // Paints front into the layer at once, so it shows before any stroke is drawn.
        redraw();
    }

    /** 能不能画；不能画时触摸交给外面（如翻页） */
    public void setCanPaint(boolean canPaint) {
        this.canPaint = canPaint;
    }

    /** 橡皮：之后的笔擦掉笔迹 */
    public void setEraserModel(boolean eraser) {
        this.eraser = eraser;
    }

    /** 删掉所有笔迹（连同原有的），不能撤销 */
    public void deletePaint() {
        // Clears both lists so neither undo nor redo can bring a stroke back.
        strokes.clear();
        undone.clear();
        front = null;
        redraw();
    }

    /** 把笔迹层交给 listener.onSaved（图片自己的方向，不含旋转），在调用的线程上 */
    public void save() {
        if (listener != null) {
            // The copy is immutable and separate, so later strokes do not change what the listener
            // received; background is passed as the same object.
            listener.onSaved(layer.copy(Bitmap.Config.ARGB_8888, false), background, position);
        }
    }

    /** 画过（还有没撤销的笔） */
    public boolean isModified() {
        // True only while some drawn stroke is not undone; front alone does not count, and
        // deletePaint or undoing every stroke makes it false.
        return !strokes.isEmpty();
    }

    public int getRotateDegree() {
        return degree;
    }

    /** 图片转到 degree 度（顺时针，累计的角度，如 0、90、180…） */
    public void rotate(int degree) {
        // Stores the angle as given and rebuilds both matrices; strokes and layer stay untouched
        // because they are in bitmap coordinates.
        this.degree = degree;
        updateMatrix();
        invalidate();
    }

    /** 撤销最后一笔 */
    public void undo() {
        if (!strokes.isEmpty()) {
            // Moves the newest stroke to the undone stack and rebuilds the whole layer, since
            // eraser strokes cannot be reversed by drawing over them.
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    /** 恢复最后撤销的一笔 */
    public void antiUndo() {
        if (!undone.isEmpty()) {
            // Redo puts the stroke back at the end as the newest one.
            strokes.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    public boolean isCanAntiUndo() {
        return !undone.isEmpty();
    }

    /** 显示的图片：底图转到当前角度（不含笔迹） */
    public Bitmap getBitmap() {
        // When the angle is a multiple of 360 this is the same bitmap object the view draws, not a
        // copy.
        return rotated(background);
    }

    /** 显示的笔迹：笔迹层转到当前角度 */
    public Bitmap getGraffitiBitmap() {
        // Copies the layer first, so the result is separate from the layer even when no rotation
        // is applied.
        return rotated(layer.copy(Bitmap.Config.ARGB_8888, false));
    }

    private Bitmap rotated(Bitmap bitmap) {
        // Covers 0, 360, 720 and negative multiples such as -360.
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        // A 90 degree turn of a w by h bitmap gives h by w; a 180 degree turn keeps the size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change, since the fit scale depends on the view size.
        updateMatrix();
        // onReady waits for a real size, because before it scale is 0 and nothing can be drawn or
        // touched.
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    /** 图片转 degree 后居中、整张放进控件 */
    private void updateMatrix() {
        float w = background.getWidth();
        float h = background.getHeight();
        // An odd count of quarter turns swaps width and height for fitting, e.g. 270 / 90 = 3 is
        // odd, and -90 gives -1, also non-zero.
        boolean turned = (degree / 90) % 2 != 0;
        float shownW = turned ? h : w;
        float shownH = turned ? w : h;
        // Fits the whole image, e.g. a 1000 by 2000 image turned 90 shows as 2000 by 1000 in a
        // 1080 by 1920 view: min(1080 / 2000, 1920 / 1000) = min(0.54, 1.92) = 0.54.
        scale = Math.min(getWidth() / shownW, getHeight() / shownH);
        matrix.reset();
        // Order matters: move the image center to the origin, rotate there, scale, then move to
        // the view center, so the image turns about its own center and stays centered.
        matrix.postTranslate(-w / 2, -h / 2);
        matrix.postRotate(degree);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        // The inverse maps touches back to bitmap coordinates; with scale 0 the matrix cannot be
        // inverted and invert returns false, which is why touches wait for a positive scale.
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing before the view has a size, when the fit is undefined.
        if (scale <= 0) {
            return;
        }
        canvas.save();
        // Background and layer share one matrix, so strokes stay on the image at any angle.
        canvas.concat(matrix);
        canvas.drawBitmap(background, 0, 0, bitmapPaint);
        canvas.drawBitmap(layer, 0, 0, bitmapPaint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With painting off or no size yet, the default View handling runs; as this view is not
        // made clickable, it normally returns false and the touch goes to the parent.
        if (!canPaint || scale <= 0) {
            return super.onTouchEvent(event);
        }
        float[] p = {event.getX(), event.getY()};
        // e.g. with scale 0.5 and no rotation, a point 100 px right of the image's left edge on
        // screen maps to 200 px in the bitmap.
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as a pager from taking the rest of this stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                current = new Stroke(newPaint());
                current.path.moveTo(p[0], p[1]);
                // Added at down, so even a tap counts as a stroke for undo and isModified.
                strokes.add(current);
                // New drawing discards the redo stack, so undone strokes can no longer be
                // restored.
                undone.clear();
                if (listener != null) {
                    listener.onStartModified();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(p[0], p[1]);
                    // Draws the whole path so far onto the layer at each move and at up; onDraw
                    // then shows the updated layer.
                    layerCanvas.drawPath(current.path, current.paint);
                    invalidate();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke stays in the list with what it drew so far.
                current = null;
                return true;
            default:
                return true;
        }
    }

    /** 笔或橡皮，宽度按当前缩放换成图片上的像素 */
    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Converts the screen width to bitmap pixels: 3 dp at density 3 is 9 px, and at scale 0.5
        // that is 18 bitmap px, so the line looks 9 px wide; the width is fixed per stroke by the
        // scale when it began.
        float width = PEN_WIDTH_DP * getResources().getDisplayMetrics().density / scale;
        if (eraser) {
            // CLEAR wipes layer pixels to transparent; the background is a separate bitmap and is
            // not changed.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(width * 4);
        } else {
            paint.setColor(PEN_COLOR);
            paint.setStrokeWidth(width);
        }
        return paint;
    }

    /** 笔迹层重画：原有的笔迹，再依次每一笔 */
    private void redraw() {
        // Rebuilds from scratch: clear the layer, draw front stretched to the full layer size,
        // then replay each kept stroke in order, so an eraser stroke wipes only what came before
        // it, front included.
        layer.eraseColor(Color.TRANSPARENT);
        if (front != null) {
            layerCanvas.drawBitmap(front, null, new Rect(0, 0, layer.getWidth(), layer.getHeight()), bitmapPaint);
        }
        for (Stroke stroke : strokes) {
            layerCanvas.drawPath(stroke.path, stroke.paint);
        }
        invalidate();
    }
}
