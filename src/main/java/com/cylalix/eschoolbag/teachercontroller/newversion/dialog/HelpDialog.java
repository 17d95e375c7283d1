/*
 * Shows the first of three full-screen help pages. Its next button opens the second page and
 * closes this one; the second page opens the third in the same way, and the third page's button
 * just closes it. Each page sizes its window to the screen minus the status bar, so the context
 * passed in must be an Activity.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.util.DisplayUtil;

/**
 * 帮助 界面
 * 
 */
public class HelpDialog extends Dialog {
	private Context mContext;
	private Button btnNext;

	public HelpDialog(Context context) {
		super(context, R.style.ThemeDialog);
		this.mContext = context;
		setContentView(R.layout.dialog_help1);
		Window dialogWindow = getWindow();
		// Clearing the dim flag leaves the screen behind the page undarkened.
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Point screen = DisplayUtil.getScreenWithOutStatusBar((Activity) context);
		lp.width = screen.x;
		lp.height = screen.y;
		dialogWindow.setAttributes(lp);

		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The next page is shown first and this one dismissed after it, so a help page
				// stays on screen throughout.
				nextHelpDialog = new HelpDialog2(mContext);
				nextHelpDialog.show();
				
	            dismiss();
			}
		});
	}
	
	private HelpDialog2 nextHelpDialog;
	

}
