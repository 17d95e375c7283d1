/*
 * Layout that draws expanding, fading circles behind its children while its animator runs. The
 * animator sweeps phase from 0 to 1 every 2 seconds, repeating forever, and each update triggers a
 * redraw. onDraw turns phase into three evenly staggered rings. Stopping clears the animator, so
 * onDraw draws nothing.
 */
package net.cylalix.app.eyu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/** 水波纹背景：动画进行时，从中间向外扩散三圈渐淡的圆（语音输入时用）。 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; without this, no ring would ever be drawn.
        setWillNotDraw(false);
        paint.setColor(0xFF2D7DD2);
    }

    public void startRippleAnimation() {
        // A second start while running is ignored, so only one animator drives phase.
        if (isRippleAnimationRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phase = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws once more so the rings left from the last frame are erased.
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLES; i++) {
            // The rings are offset by a third of a cycle. At phase 0.5 they get p = 0.5, 0.83 and
            // 0.17, which means alpha 60, 20 and 100 and a radius of that fraction of half the
            // shorter side.
            float p = (phase + i / (float) RIPPLES) % 1f;
            paint.setAlpha((int) (120 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * p, paint);
        }
    }
}
