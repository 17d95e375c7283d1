/*
 * Shows the application center screen: it sets the title text and routes five TextView entries to
 * one click handler, which opens the activity that matches the tapped entry.
 */
package net.cylalix.app.eyu.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseFragment;

public class AppFragmentList extends BaseFragment implements View.OnClickListener {

	private TextView title,classNotify,homeworkNotify,scoreNotify,syncTeach,teacherMethod;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}



	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root skips layout params from the container; the fragment
		// framework attaches the returned view itself.
		return inflater.inflate(R.layout.app_fragment_list, null);
	}

	public void onViewCreated(View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	    initUI(view);
	
	}

	/**
	 * Called from onViewCreated, so the views exist at this point; the fields stay null before it
	 * runs.
	 */
	private void initUI(View mParent) {

     	title = (TextView)mParent.findViewById(R.id.title);
		title.setText("应用中心");
		classNotify = (TextView) mParent.findViewById(R.id.classNotify);
		homeworkNotify = (TextView) mParent
				.findViewById(R.id.homeworkNotify);
		scoreNotify = (TextView) mParent.findViewById(R.id.scoreNotify);
		syncTeach = (TextView) mParent.findViewById(R.id.syncTeach);
		// The teacherMethod field is bound to the id teachMethod, the same id its switch case in
		// onClick checks.
		teacherMethod = (TextView) mParent.findViewById(R.id.teachMethod);
		// This fragment is the listener for all five entries, so onClick must tell them apart by
		// view id.
		classNotify.setOnClickListener(this);
		homeworkNotify.setOnClickListener(this);
		scoreNotify.setOnClickListener(this);
		syncTeach.setOnClickListener(this);
		teacherMethod.setOnClickListener(this);

	    
	 }

	@Override
	public void onClick(View v) {
			Intent intent;
		
		// Each case starts a new activity from the hosting activity; a click on any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.classNotify:
			intent = new Intent(getActivity(), NoticeClassActivity.class);
			startActivity(intent);
			break;
		case R.id.homeworkNotify:
			intent = new Intent(getActivity(), NoticeHomeWorkActivity.class);
			startActivity(intent);
			break;
		case R.id.scoreNotify:
			intent = new Intent(getActivity(), NoticeResultActivity.class);
			startActivity(intent);
			break;
		case R.id.syncTeach:
			intent = new Intent(getActivity(), SynClassActivity.class);
			startActivity(intent);
			break;
		case R.id.teachMethod:
			intent = new Intent(getActivity(), AppTeachActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
}
