/*
 * Draws a rotating 270-degree arc by redrawing itself. Each onDraw advances the start angle and,
 * while the view is visible, schedules another frame about 16 ms later.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cylalix.eschoolbag.teachercontroller.R;

/**
 * 加载中的圆形转圈动画
 */
public class CircularProgressBar extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private int startAngle = 0;

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(getResources().getColor(R.color.global_color));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// The ring is a tenth of the smaller side, and the radius is pulled in by half the stroke
		// so the stroke stays inside the view: a 100 px view gets a stroke of 10 and a radius of
		// 45.
		float ringWidth = size / 10;
		float radius = size / 2 - ringWidth / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mPaint.setStrokeWidth(ringWidth);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(mOval, startAngle, 270, false, mPaint);
		// 可见时持续旋转
		if (getVisibility() == VISIBLE) {
			// The modulo keeps the angle between 0 and 350; when the view is not VISIBLE no new
			// frame is scheduled, and the rotation resumes the next time the view is drawn.
			startAngle = (startAngle + 10) % 360;
			postInvalidateDelayed(16);
		}
	}
}
