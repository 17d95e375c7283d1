/*
 * Draws a ring-shaped progress indicator with the percentage in its middle. setProgress stores the
 * value and asks for a redraw. onDraw paints a grey full ring, then a coloured arc over it, then
 * the text, reusing one Paint and RectF on every frame.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cylalix.eschoolbag.teachercontroller.R;

/**
 * 圆环进度条，中间显示百分比，进度范围0-100
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private int progress = 0;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Geometry follows the shorter side: a 240x120 view gives size 120, stroke 10 and radius
		// 55, so the stroke's outer edge just touches the view.
		float size = Math.min(getWidth(), getHeight());
		float ringWidth = size / 12;
		float radius = size / 2 - ringWidth / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		// 底环
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(ringWidth);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, mPaint);

		// 进度弧
		mPaint.setColor(getResources().getColor(R.color.global_color));
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Sweep starts at -90 (twelve o'clock) and runs clockwise; progress 25 gives 360*25/100 =
		// 90 degrees.
		canvas.drawArc(mOval, -90, 360f * progress / MAX, false, mPaint);

		// 百分比
		String text = progress + "%";
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(0);
		mPaint.setTextSize(size / 5);
		mPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Shifting by half of ascent+descent centres the glyphs on cy rather than putting the
		// baseline there.
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
	}
}
