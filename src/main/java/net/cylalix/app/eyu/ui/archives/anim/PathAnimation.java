/*
 * Builds the view animations for a fan-out menu. startAnimationsOut slides each non-GONE child of
 * a group from the parent's right edge and from above into place. startAnimationsIn slides the
 * children back and hides them when done. The static getters return ready-made rotate,
 * grow-and-fade and shrink-and-fade animations for single views. Every animation here sets
 * fillAfter, so a view keeps its end transform until another animation replaces it.
 */
package net.cylalix.app.eyu.ui.archives.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * “+”菜单的动画：按钮从右上角的“+”处展开、收回，“+”旋转，点中的按钮放大、其余缩小。
 */
public class PathAnimation {

	/** 展开：各按钮从右上角移到自己的位置并显示 */
	public static void startAnimationsOut(ViewGroup viewgroup, int duration) {
		// Index i also counts GONE children, so a skipped child still shifts the offsets and start
		// heights of later ones.
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			child.setVisibility(View.VISIBLE);
			child.setClickable(true);
			child.setFocusable(true);
			// X starts at the parent's full width and Y starts i+1 of the child's own heights
			// above, so child 0 drops one height and child 3 drops four before ending at its
			// layout position.
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -(i + 1), Animation.RELATIVE_TO_SELF, 0f);
			animation.setFillAfter(true);
			animation.setDuration(duration);
			// Staggers the starts across 100 ms in integer steps: with 5 children the offsets are
			// 0, 25, 50, 75 and 100 ms. max(1, …) keeps a single child from dividing by zero.
			animation.setStartOffset(i * 100 / Math.max(1, viewgroup.getChildCount() - 1));
			child.startAnimation(animation);
		}
	}

	/** 收回：各按钮移回右上角并隐藏 */
	public static void startAnimationsIn(ViewGroup viewgroup, int duration) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			final View child = viewgroup.getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// The reverse path of startAnimationsOut, but with no stagger, so all children leave
			// at once.
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 1f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -(i + 1));
			animation.setFillAfter(true);
			animation.setDuration(duration);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Hiding waits until the slide ends, since hiding earlier would cut the
					// animation off. fillAfter alone would leave the view clickable at its layout
					// position.
					child.setVisibility(View.INVISIBLE);
					child.setClickable(false);
				}
			});
			child.startAnimation(animation);
		}
	}

	/** 以中心旋转，从 fromDegrees 到 toDegrees，停在终点 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		// A pivot of 0.5/0.5 relative to self rotates about the view's centre.
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	/** 放大并淡出（点中的按钮） */
	public static Animation getMaxAnimation(int durationMillis) {
		return scaleAndFade(3f, durationMillis);
	}

	/** 缩小并淡出（没点中的按钮） */
	public static Animation getMiniAnimation(int durationMillis) {
		// Scale 0 shrinks the view to its centre point.
		return scaleAndFade(0f, durationMillis);
	}

	/**
	 * Scales about the view's centre from 1 to scale while fading from opaque to transparent. The
	 * set's duration applies to both parts, and shareInterpolator true gives them one timing
	 * curve.
	 */
	private static Animation scaleAndFade(float scale, int durationMillis) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(durationMillis);
		set.setFillAfter(true);
		return set;
	}
}
