/*
 * Starts and stops quick answer rounds for students, first checking whether the PC is busy with
 * another operation. vie compares pccomparisonCommand with the display text of StartUniqueView,
 * then either sends at once or asks the teacher through a reused MutualHintDialog.
 * sendStudentQuickAnswer chooses the message format by PC version. vidEnd sends the stop message,
 * and the optional listener is told true or false depending on which messages went out.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendRequest;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendResponse;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.MutualUtil;
import com.cylalix.eschoolbag.teachercontroller.view.MutualHintDialog;

public class VieCommand extends BaseCommand {

    /**
     * Created on the first busy call and reused after that; its cancel listener is set only once,
     * at creation.
     */
    private MutualHintDialog mDialog;
    public Context mContext;

    public OnVieCommandListener listener;

    public void setOnVieCommandListener(OnVieCommandListener listener){
        this.listener = listener;
    }

    public VieCommand(NetManagerService mService, Context context) {
        super(mService);
        this.mContext = context;
    }


    public void vie(boolean b,int runModule,int startModuel){

        // Display text of StartUniqueView, used in the equality check and in the dialog message.
        String studentQuickAnswer = MutualUtil.comparisonCommand(CommandProtocol.StartUniqueView);

        LogUtil.lsw(studentQuickAnswer);
        // The dialog is skipped when there is no recorded PC operation, when the PC already runs
        // this same command, or when it holds the fixed no-operation text.
        if( TextUtils.isEmpty(pccomparisonCommand) || studentQuickAnswer.equals(pccomparisonCommand) || pccomparisonCommand.equals("暂无操作") ){
            sendStudentQuickAnswer( b,  runModule, startModuel);
        }else {
            //弹出交互dialog
            if (mDialog ==null){
                mDialog = new MutualHintDialog(mContext);
                mDialog.setCancleOnclickListener(new MutualHintDialog.CancleOnclickListener() {
                    @Override
                    public void cancle() {
                        mDialog.dismiss();
                    }
                });
            }
            mDialog.setOkOnclickListener(new MutualHintDialog.OkOnclickListener() {
                @Override
                public void confirm() {
                    mDialog.dismiss();
                    // The dialog is dismissed before sending, and the send uses the flag and
                    // modules of the vie call that last set this listener.
                    sendStudentQuickAnswer( b, runModule, startModuel);
                }
            });

            // The message and the confirm listener are set on every call because the PC's current
            // operation, the flag and the modules may have changed since the dialog was built.
            mDialog.setMessage( "当前PC正在进行"+pccomparisonCommand+"操作,您确定要进行"+studentQuickAnswer+"吗?");
            mDialog.show();

        }
    }

    public void vidEnd(){
        // The listener hears false only if StopUniqueAnswer was actually sent.
        if (sendOrder(CommandProtocol.StopUniqueAnswer)){
            if (listener!=null){
                listener.onVieCommand(false);
            }
        }
    }


    protected void sendStudentQuickAnswer(boolean b,int runModule,int startModule) {
        Log.d("VieCommand", "sendStudentQuickAnswer: "+"flag="+b+" closeModule="+runModule+" openModule="+startModule);
        if (NewVersion.pcVersion >= 2200) {    //PC版本是否不低于2200
            // On PCs at version 2200 or higher, if b is false a SendRequest of "1" is sent and the
            // listener is not called. If b is true a SendResponse is sent, for example runModule 2
            // and startModule 4 become CloseModule 2 and OpenModule 4, and the listener hears true
            // whatever the send returned.
            if (!b) {
                Log.d("VieCommand", "sendStudentQuickAnswer: "+" flag=false");
                sendData(new Gson().toJson(new CommandData(CommandProtocol.StartUniqueView, new SendRequest("1"))).getBytes());
            } else {
                sendData(new Gson().toJson(new CommandData(CommandProtocol.StartUniqueView, new SendResponse("1",runModule,startModule))).getBytes());

                    if (listener!=null){
                        listener.onVieCommand(true);
                    }

            }

        } else {
            // Older PCs take two messages: StartUniqueView with a SendResponse built from the
            // modules, ignoring b, then StartUniqueAnswer with no params. The listener hears true
            // only if both sends succeed.
            boolean sendSucc = sendData(new Gson().toJson(new CommandData(CommandProtocol.StartUniqueView, new SendResponse( "1",runModule, startModule))).getBytes());
            if (sendSucc){
                if (sendOrder(CommandProtocol.StartUniqueAnswer)){
                    if (listener!=null){
                        listener.onVieCommand(true);
                    }
                }
            }else {
                // Only a failed first send writes this log; a failed StartUniqueAnswer produces no
                // log here.
                LogUtil.lsw("学生抢答命令发送失败");
            }
        }
    }

    private boolean sendOrder(int command) {
        // Sends the command with null params, which Gson omits, and returns sendData's success
        // result.
        return  sendData(new Gson().toJson(new CommandData(command, null)).getBytes());
    }



    public interface OnVieCommandListener{
        void onVieCommand(boolean open);
    }
}
