/*
 * Asks the teacher to confirm sharing one student's screen. On confirm it sends the start-share
 * command with the student id, opens the demonstration details screen and posts a finish message
 * on the default EventBus. If sending fails, the dialog only closes.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.activity.StudentDemonDetailsActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendStudentId;
import com.ypy.eventbus.EventBus;

public class DemonstrateDialog extends CommonHintDialog{
    private String name;
    private String studentId;
    public DemonstrateDialog(Context context,String name,String studentId) {
        super(context);
        this.name=name;
        this.studentId=studentId;
        // Runs after super(context) has built the shared layout and button wiring, and adds only
        // this prompt and the listeners.
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    private void initView(){
        StringBuffer mBuffer=new StringBuffer();
        mBuffer.append("确定要分享").append(name).append("的屏幕吗?");
        setMessage(mBuffer.toString());
        setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {
            @Override
            public void confirm() {
                dismiss();
                // The dialog closes before the send. StartStudentScreenShare and the id go into
                // CommandData, which Gson serializes; the JSON is sent as bytes through the static
                // service of TeacherControllerActivity.
                boolean sendData = TeacherControllerActivity.mService.sendData(new Gson()
                        .toJson(new CommandData(CommandProtocol.StartStudentScreenShare, 
                                new SendStudentId(studentId))).getBytes());
                if (sendData) {
                    Intent intent=new Intent(mContext, StudentDemonDetailsActivity.class);
                    intent.putExtra("stuName",name);
                    intent.putExtra("stuId",studentId);
                    mContext.startActivity(intent);
                    // After the details screen starts, a Bundle with msg set to finish is posted
                    // to EventBus subscribers that take Bundle events.
                    Bundle mBundle = new Bundle();//传递数据
                    mBundle.putString("msg", "finish");
                    EventBus.getDefault().post(mBundle);
                }
            }
        });
        setCancleOnclickListener(new CancleOnclickListener() {
            @Override
            public void cancle() {
                dismiss();

            }
        });
    }
}
