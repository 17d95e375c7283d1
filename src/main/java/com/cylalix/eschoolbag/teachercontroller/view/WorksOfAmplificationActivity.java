/*
 * Controls an enlarged view of a student's work. It sends navigate, map-to-board and close-window
 * commands as JSON through the static service held by TeacherControllerActivity. It also shows the
 * student and group names taken from the launching intent. The intent's stuNum decides whether
 * navigation works, and isPushBoard() decides whether the board button shows. Leaving by the back
 * key or the close button sends CloseWindow before finishing.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.activity.WrittingGetActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;

public class WorksOfAmplificationActivity extends BaseActivity implements View.OnClickListener {
	private ImageView forward, next;
	private Button mapToBoard;
	private TextView close;
	private int stuNum;
	private String stuName;
	private String groupName;
	private TextView mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_works);
		Intent intent = getIntent();
	      if (intent != null) {
      	    // A missing stuNum extra defaults to 2, which keeps forward and next active; only a
      	    // value of exactly 1 turns them off.
      	    stuNum = intent.getIntExtra("stuNum", 2);
      	    stuName = intent.getStringExtra("stuName");
      	    groupName = intent.getStringExtra("groupName");
          }
		initView();
	}

	private void initView() {
		forward = (ImageView) findViewById(R.id.forward);
		next = (ImageView) findViewById(R.id.next);
		mapToBoard = (Button) findViewById(R.id.mapToBoard_btn);
		close = (TextView) findViewById(R.id.close);
		mName = (TextView) findViewById(R.id.stu_name);

		forward.setOnClickListener(this);
		next.setOnClickListener(this);
		close.setOnClickListener(this);
		mapToBoard.setOnClickListener(this);

		
		// The board button's visibility is decided once here, so a change in isPushBoard() while
		// this screen is open is not reflected.
		if (WrittingGetActivity.isPushBoard()) {
			mapToBoard.setVisibility(View.GONE);
		} else {

			mapToBoard.setVisibility(View.VISIBLE);
		}
		// A missing name extra is concatenated as the text "null".
		mName.setText(stuName + " " + groupName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the same CloseWindow command as the close button. Returning true consumes the
		// key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TeacherControllerActivity.mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.CloseWindow, null)).getBytes());
			finish();
			return true;
		}
		// Only back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			//发送命令
		    TeacherControllerActivity.mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.CloseWindow, null)).getBytes());
			finish();
		} else if (id == R.id.forward) {
			// When stuNum is 1 the tap does nothing. Otherwise the name label is hidden, and this
			// class never shows it again.
			if (stuNum != 1) {
				mName.setVisibility(View.GONE);
				TeacherControllerActivity.mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.LeftNavigate, null)).getBytes());
			}
		} else if (id == R.id.next) {
			if (stuNum != 1) {
				mName.setVisibility(View.GONE);
				TeacherControllerActivity.mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.RightNavigate, null)).getBytes());
			}
		} else if (id == R.id.mapToBoard_btn) {
		    // Mapping to the board sends the command without closing this screen or hiding the
		    // button.
		    Log.i("xxx", "mapToBoard_btn....");
		    TeacherControllerActivity.mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.MapToBoard, null)).getBytes());
		}
	}
}
