/*
 * Starts student screen monitoring from the teacher side, first checking whether the PC is busy
 * with another operation. demo compares pccomparisonCommand with the display text of the
 * monitoring command. When the PC is idle or already monitoring, demo sends straight away;
 * otherwise it asks the teacher in a MutualHintDialog and sends only on confirm.
 * sendStudentMonitoring picks the message format by PC version and opens
 * AllStudentMonitoringActivity after a successful send, except on the path where b is false on
 * newer PCs.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.activity.AllStudentMonitoringActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendRequest;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendResponse;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.MutualUtil;
import com.cylalix.eschoolbag.teachercontroller.view.MutualHintDialog;

public class DemoCommand extends BaseCommand {

    private Context mContext;
    private MutualHintDialog mDialog;

    public DemoCommand(NetManagerService mService, Context context) {
        super(mService);
        this.mContext = context;
    }

    //PC开启学生端屏幕监控
    public void demo(boolean b, int runModule, int startModule) {
        // Display text of the monitoring command, used both for the equality check and in the
        // dialog message.
        String studentDemo = MutualUtil.comparisonCommand(CommandProtocol.StartStudentScreenMonitor);
        // Three cases skip the dialog: no recorded PC operation (null or empty), the PC already
        // running this same command, or the fixed no-operation text.
        if (TextUtils.isEmpty(pccomparisonCommand) || studentDemo.equals(pccomparisonCommand) || pccomparisonCommand.equals("暂无操作")) {
//           PC不操作 或者 学生端不在操作命令中 直接发送学生监控命令
            sendStudentMonitoring(b, runModule, startModule);
        } else {
            //弹出交互dialog
            mDialog = new MutualHintDialog(mContext);
            // mDialog has just been replaced by a new dialog on this busy call, so the listeners
            // below dismiss this one. The message names the PC's operation and the monitoring
            // command.
            mDialog.setMessage("当前PC正在进行" + pccomparisonCommand + "操作,您确定要进行" + studentDemo + "吗?");
            mDialog.setOkOnclickListener(new MutualHintDialog.OkOnclickListener() {
                @Override
                public void confirm() {
                    // Confirming sends with the same flag and modules that demo received.
                    sendStudentMonitoring(b, runModule, startModule);
                    mDialog.dismiss();
                }
            });

            mDialog.setCancleOnclickListener(new MutualHintDialog.CancleOnclickListener() {
                @Override
                public void cancle() {
                    mDialog.dismiss();
                }
            });

            mDialog.show();
        }

    }

    /**
     * 开启学生端监控
     */
    protected void sendStudentMonitoring(boolean b, int runModule, int startModule) {

        // On PCs at version 2200 or higher, one StartStudentScreenMonitor message is sent. If b is
        // false it carries a SendRequest of "1" and nothing opens locally. If b is true it carries
        // a SendResponse, for example runModule 3 and startModule 5 become CloseModule 3 and
        // OpenModule 5, and the monitoring screen opens only if the send succeeded.
        if (NewVersion.pcVersion >= 2200) {
            if (!b) {
                sendData(new Gson().toJson(new CommandData(CommandProtocol.StartStudentScreenMonitor, new SendRequest("1"))).getBytes());
            } else {
                boolean sendSucc = sendData(new Gson().toJson(new CommandData(CommandProtocol.StartStudentScreenMonitor, new SendResponse("1", runModule, startModule))).getBytes());
                if (sendSucc) {
                    mContext.startActivity(new Intent(mContext, AllStudentMonitoringActivity.class));
                } else {
                    LogUtil.lsw("学生监控打开失败");
                }
            }

        } else {
            // 显示窗口  PC版本低于2200
            boolean sendWindow = sendData(new Gson().toJson(new CommandData(CommandProtocol.ShowMoreWindow, null)).getBytes());
            // Older PCs take two messages with no params: ShowMoreWindow first, then
            // StartStudentScreenMonitor only if the first was sent. b and the modules are ignored
            // on this path.
            if (sendWindow) {
                // 打开学生监控
                boolean sendStudentDemo = sendData(new Gson().toJson(new CommandData(CommandProtocol.StartStudentScreenMonitor, null)).getBytes());
                // If ShowMoreWindow fails, no activity opens and no failure message is written
                // here; only a failed monitor send is logged.
                if (sendStudentDemo) {
                    mContext.startActivity(new Intent(mContext, AllStudentMonitoringActivity.class));
                } else {
                    LogUtil.lsw("学生监控打开失败");
                }
            }

        }

    }
}
