/*
 * A SeekBar whose thumb drawable is given square bounds scaled to the screen once, when it is
 * constructed.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.cylalix.eschoolbag.teachercontroller.util.DensityUtil;

public class VideoPlaySeekBar extends SeekBar {

    private Drawable thumb;

    public VideoPlaySeekBar(Context context) {
        this(context, null);
    }

    public VideoPlaySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlaySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Resizes the theme's thumb drawable in place to a square whose side is DensityUtil's
        // scaled width for 52.
        thumb = getThumb();
        DensityUtil.getDisplayMetricsWidth(getContext());
        int drawablew = DensityUtil.getScaleW(getContext(), 52);
        thumb.setBounds(0, 0, drawablew, drawablew);
    }
}
