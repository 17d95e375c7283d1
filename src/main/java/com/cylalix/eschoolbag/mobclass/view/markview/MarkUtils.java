/*
 * Measures the straight-line distance between the first two pointers of a touch event.
 */
package com.cylalix.eschoolbag.mobclass.view.markview;

import android.view.MotionEvent;

/**
 * 手势计算
 */
public class MarkUtils {

    /**
     * 两个手指之间的距离
     */
    public static double distanceBetweenFingers(MotionEvent event) {
        // The event must hold at least two pointers, because pointer index 1 is read.
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }
}
