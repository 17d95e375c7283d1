/*
 * Sets up a fixed panel of nine OptView buttons and toggles three of them between a start type and
 * an end type. bindWidget looks up the views by id, and initWidget then gives each view a set
 * type. The toggle methods name their view fields directly, with no map. So the slot that holds
 * each type in initWidget and the field each toggle edits must stay in step, and bindWidget must
 * run before any of them.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.fragment;

import android.content.Context;
import android.view.View;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.OptType;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.OptView;

public class OptFragment1_8 extends JFragment {


    public OptView optview1;
    public OptView optview2;
    public OptView optview3;
    public OptView optview4;
    public OptView optview5;
    public OptView optview6;
    public OptView optview7;

    public OptView optview8;
    public OptView optview9;

    public Context mContext;


    @Override
    public int initRootView() {
        return R.layout.view_optlayout;
    }

    @Override
    public void bindWidget(View view) {
        optview1 = (OptView) view.findViewById(R.id.optview1);
        optview2 = (OptView) view.findViewById(R.id.optview2);
        optview3 = (OptView) view.findViewById(R.id.optview3);
        optview4 = (OptView) view.findViewById(R.id.optview4);
        optview5 = (OptView) view.findViewById(R.id.optview5);
        optview6 = (OptView) view.findViewById(R.id.optview6);
        optview7 = (OptView) view.findViewById(R.id.optview7);
        optview8 = (OptView) view.findViewById(R.id.optview8);

        optview9 = (OptView) view.findViewById(R.id.optview9);

    }

    @Override
    public void initWidget() {

        // Fixed assignment: optview4 holds RANDOM, optview5 holds VIE and optview9 holds LOCK.
        // These are the three views the toggle methods rewrite.
        optview1.setDataType(OptType.PIC);
        optview2.setDataType(OptType.VIDEO);
        optview3.setDataType(OptType.SCORE);
        optview4.setDataType(OptType.RANDOM);
        optview5.setDataType(OptType.VIE);
        optview6.setDataType(OptType.TIMER);
        optview7.setDataType(OptType.VIEW);
        optview8.setDataType(OptType.DEMO);
        optview9.setDataType(OptType.LOCK);


    }

    @Override
    public void initData() {

    }

    /**
     * Restores the start type and clears the selection. randomEnd() below does the reverse,
     * selecting the view with RANDOM_END.
     */
    public void random() {
        optview4.setDataType(OptType.RANDOM);
        optview4.setSelected(false);
    }

    public void randomEnd() {
        optview4.setDataType(OptType.RANDOM_END);
        optview4.setSelected(true);
    }

    /**
     * Acts on optview5, the VIE slot, marking it selected with the end type. vie() undoes both.
     */
    public void vieEnd() {
        optview5.setDataType(OptType.VIE_END);
        optview5.setSelected(true);
    }

    public void vie() {
        optview5.setDataType(OptType.VIE);
        optview5.setSelected(false);
    }

    /**
     * Acts on optview9, the LOCK slot. lockEnd() below gives it LOCK_END and selects it.
     */
    public void lock() {
        optview9.setDataType(OptType.LOCK);
        optview9.setSelected(false);
    }

    public void lockEnd() {
        optview9.setDataType(OptType.LOCK_END);
        optview9.setSelected(true);
    }


}
