/*
 * Asks the teacher to confirm showing one student's screen large. On confirm it sends that command
 * to the service and opens the monitoring details screen. The student's name goes into the prompt,
 * and the name and id go into the screen's extras.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.activity.AllStuMonitoringDetailsActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendStudentId;

public class AllStudentMonitoringDialog extends CommonHintDialog {
    private String name;
    private String studentId;
    /**
     * super(context) has already inflated the shared hint layout and wired both buttons, so the
     * local initView only adds the prompt and the two listeners.
     */
    public AllStudentMonitoringDialog(Context context, String name, String studentId) {
        super(context);
        this.name=name;
        this.studentId=studentId;
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    private void initView(){
        StringBuffer mBuffer=new StringBuffer();
        mBuffer.append("确定演示").append(name).append("同学的屏幕吗?");
        setMessage(mBuffer.toString());
        setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {
            @Override
            public void confirm() {
                dismiss();
                // The dialog is dismissed before sending, so it closes whatever the result. The
                // command type and student id are wrapped in CommandData, turned into JSON by Gson
                // and sent as bytes through the static service of TeacherControllerActivity, which
                // must be set by then.
                boolean sendData = TeacherControllerActivity.mService.sendData(new Gson()
                        .toJson(new CommandData(CommandProtocol.SwitchSelectedStudentToBigType, 
                                new SendStudentId(studentId))).getBytes());
                // Only a true result opens the details screen; on false nothing more happens.
                if (sendData) {
                    Intent intent=new Intent(mContext,AllStuMonitoringDetailsActivity.class);
                    intent.putExtra("stuName",name);
                    intent.putExtra("stuId",studentId);
                    mContext.startActivity(intent);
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
