/*
 * Sets up a second panel of up to three OptView buttons whose types depend on isVersion and the PC
 * version. bindWidget looks up the three views. initWidget then assigns types and records each
 * shown view in a map keyed by its type, so it needs the views bound first.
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

public class OptFragment2 extends JFragment {

	public OptView opMain1;
	public OptView opMain2;
	public OptView opMain3;
	/**
	 * Holds only the views that get a type. In the two-type case the third view has no entry.
	 */
	private Map<OptType, OptView> optViewMap;

	public Context mContext;
	public OptType[] optTypes = new OptType[] {OptType.DEMO, OptType.LOCK,
			OptType.PPT };
	private boolean isVersion = true ;
	@Override
	public int initRootView() {
		return R.layout.view_optlayout2;
	}

	@Override
	public void bindWidget(View view) {
		opMain1 = (OptView) view.findViewById(R.id.ov_demo);
		opMain2 = (OptView) view.findViewById(R.id.ov_lock);
		opMain3 = (OptView) view.findViewById(R.id.ov_ppt);
	}

	@Override
	public void initWidget() {
		
		optViewMap = new HashMap<>();
		
		// The three-view DEMO, LOCK, PPT set applies only when isVersion is false and pcVersion is
		// 2200 or higher. For example, pcVersion 2300 with isVersion false takes it. Every other
		// case uses the two-type list below.
		if(!isVersion&&NewVersion.pcVersion>=2200){
			opMain1.setDataType(optTypes[0]);
			opMain2.setDataType(optTypes[1]);
			opMain3.setDataType(optTypes[2]);
			
			optViewMap.put(optTypes[0], opMain1);
			optViewMap.put(optTypes[1], opMain2);
			optViewMap.put(optTypes[2], opMain3);
		}else{
			optTypes = new OptType[] {OptType.ANSWER, OptType.DEMO };
			opMain1.setDataType(optTypes[0]);
			opMain2.setDataType(optTypes[1]);
			// INVISIBLE keeps the third slot's space in the layout while hiding it, and this view
			// gets no type and no map entry.
			opMain3.setVisibility(View.INVISIBLE);
			
			optViewMap.put(optTypes[0], opMain1);
			optViewMap.put(optTypes[1], opMain2);
		}
	

	}

	@Override
	public void initData() {

	}

	
	
	
	

}
