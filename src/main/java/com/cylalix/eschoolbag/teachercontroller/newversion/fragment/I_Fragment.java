/*
 * Declares four setup steps for a fragment: a root layout id, widget lookup, widget setup and data
 * loading.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.fragment;

import android.view.View;

public interface I_Fragment {

	  public abstract int initRootView();
	  public abstract void bindWidget(View view);
	  public abstract void initWidget();
	  public abstract void initData();
}
