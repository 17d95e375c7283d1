/*
 * Sets up a panel of nine OptView buttons and switches some of them between a start state and an
 * end state. bindWidget looks up the nine views in the inflated layout. initWidget then chooses
 * the list of operation types, gives each view one type in slot order, and records each view in a
 * map keyed by that type. The toggle methods find a view through that map and flip both its data
 * type and its selected flag. So bindWidget must run before initWidget, and initWidget before any
 * toggle.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.fragment;

import android.content.Context;
import android.view.View;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.OptType;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.OptView;

import java.util.HashMap;
import java.util.Map;

public class OptFragment1 extends JFragment {

    public OptView opMain1;
    public OptView opMain2;
    public OptView opMain3;
    public OptView opMain4;
    public OptView opMain5;
    public OptView opMain6;
    public OptView opMain7;

    public OptView opMain8;
    public OptView opMain9;

    public Context mContext;
    /**
     * Slot order from opMain1 to opMain9. initWidget indexes entries 0 to 8, so any list placed
     * here needs at least nine entries.
     */
    public OptType[] optTypes = new OptType[]{OptType.PIC,OptType.LIVE,OptType.VIDEO,OptType.SCORE,OptType.RANDOM, OptType.VIE, OptType.TIMER, OptType.VIEW, OptType.ANSWER};
    /**
     * Keys are the types the views get in initWidget. A toggle changes a view's type but not its
     * key, so each view stays reachable under its starting type.
     */
    private Map<OptType, OptView> optViewMap;
    private boolean isVersion = true;

    @Override
    public int initRootView() {
        return R.layout.view_optlayout1;
    }

    @Override
    public void bindWidget(View view) {
        opMain1 = (OptView) view.findViewById(R.id.ov_main1);
        opMain2 = (OptView) view.findViewById(R.id.ov_main2);
        opMain3 = (OptView) view.findViewById(R.id.ov_main3);
        opMain4 = (OptView) view.findViewById(R.id.ov_main4);
        opMain5 = (OptView) view.findViewById(R.id.ov_main5);
        opMain6 = (OptView) view.findViewById(R.id.ov_main6);
        opMain7 = (OptView) view.findViewById(R.id.ov_main7);
        opMain8 = (OptView) view.findViewById(R.id.ov_main8);

        opMain9 = (OptView) view.findViewById(R.id.ov_main9);

    }

    @Override
    public void initWidget() {
        // Used when isVersion is set or the PC version is below 2200. For example, pcVersion 2100
        // takes this branch whatever isVersion holds. This list drops LIVE and ANSWER and adds
        // LOCK and PPT, which is what gives lock() and ppt() a view to find.
        if (isVersion||NewVersion.pcVersion < 2200) {
            optTypes = new OptType[]{OptType.PIC,  OptType.VIDEO, OptType.SCORE, OptType.RANDOM, OptType.VIE, OptType.TIMER, OptType.VIEW, OptType.LOCK, OptType.PPT};
        }
        // Rebuilt on each call, so the map holds only the types assigned in this pass.
        optViewMap = new HashMap<>();

        opMain1.setDataType(optTypes[0]);
        opMain2.setDataType(optTypes[1]);
        opMain3.setDataType(optTypes[2]);
        opMain4.setDataType(optTypes[3]);
        opMain5.setDataType(optTypes[4]);
        opMain6.setDataType(optTypes[5]);
        opMain7.setDataType(optTypes[6]);
        opMain8.setDataType(optTypes[7]);
        opMain9.setDataType(optTypes[8]);

        optViewMap.put(optTypes[0], opMain1);
        optViewMap.put(optTypes[1], opMain2);
        optViewMap.put(optTypes[2], opMain3);
        optViewMap.put(optTypes[3], opMain4);
        optViewMap.put(optTypes[4], opMain5);
        optViewMap.put(optTypes[5], opMain6);
        optViewMap.put(optTypes[6], opMain7);
        optViewMap.put(optTypes[7], opMain8);
        optViewMap.put(optTypes[8], opMain9);
    }

    @Override
    public void initData() {

    }

    public void random() {
        // Looks first under RANDOM, then under RANDOM_END. Because the keys are fixed in
        // initWidget, a view that started as RANDOM is still found under RANDOM while it shows
        // RANDOM_END.
        OptView optView = optViewMap.get(OptType.RANDOM) == null ? optViewMap.get(OptType.RANDOM_END) : optViewMap.get(OptType.RANDOM);
        optView.setDataType( OptType.RANDOM);
        optView.setSelected(false);
    }

    /**
     * Same lookup as random(). Here the view switches to its end type and is selected. Each *End
     * method in this class pairs the end type with setSelected(true), and each start method pairs
     * the start type with setSelected(false).
     */
    public void randomEnd() {
        OptView optView = optViewMap.get(OptType.RANDOM) == null ? optViewMap.get(OptType.RANDOM_END) : optViewMap.get(OptType.RANDOM);
        optView.setDataType( OptType.RANDOM_END);
        optView.setSelected(true);
    }

    /**
     * Finds the view started as VIE, or one keyed VIE_END, and marks its end state.
     */
    public void vieEnd() {
        OptView optView = optViewMap.get(OptType.VIE) == null ? optViewMap.get(OptType.VIE_END) : optViewMap.get(OptType.VIE);
        optView.setDataType( OptType.VIE_END);
        optView.setSelected(true);
    }

    public void vie() {
        OptView optView = optViewMap.get(OptType.VIE) == null ? optViewMap.get(OptType.VIE_END) : optViewMap.get(OptType.VIE);
        optView.setDataType( OptType.VIE);
        optView.setSelected(false);
    }

    /**
     * PPT only gets a slot in the replacement list chosen in initWidget, where it is the ninth
     * entry.
     */
    public void ppt() {
        OptView optView = optViewMap.get(OptType.PPT) == null ? optViewMap.get(OptType.PPT_END) : optViewMap.get(OptType.PPT);
        optView.setDataType( OptType.PPT);
        optView.setSelected(false);
    }

    public void pptEnd() {
        OptView optView = optViewMap.get(OptType.PPT) == null ? optViewMap.get(OptType.PPT_END) : optViewMap.get(OptType.PPT);
        optView.setDataType( OptType.PPT_END);
        optView.setSelected(true);
    }

    /**
     * LOCK holds the eighth slot in the replacement list. lock() restores the start type, and
     * lockEnd() below sets the end type.
     */
    public void lock() {
        OptView optView = optViewMap.get(OptType.LOCK) == null ? optViewMap.get(OptType.LOCK_END) : optViewMap.get(OptType.LOCK);
        optView.setDataType( OptType.LOCK);
        optView.setSelected(false);
    }

    public void lockEnd() {
        OptView optView = optViewMap.get(OptType.LOCK) == null ? optViewMap.get(OptType.LOCK_END) : optViewMap.get(OptType.LOCK);
        optView.setDataType( OptType.LOCK_END);
        optView.setSelected(true);
    }


}
