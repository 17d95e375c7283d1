/*
 * Sends the random pick commands to the PC. random first sends OpenPickPerson and then StartPick,
 * and randomEnd sends ClosePickPerson. All of these go through sendOrder, which builds one
 * CommandData JSON message per call.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendGroupId;
import com.cylalix.eschoolbag.teachercontroller.view.MutualHintDialog;

public class RandomCommand extends BaseCommand {

    private MutualHintDialog mDialog;
    public Context mContext;

    public OnVieCommandListener listener;

    public void setOnVieCommandListener(OnVieCommandListener listener){
        this.listener = listener;
    }

    public RandomCommand(NetManagerService mService, Context context) {
        super(mService);
        this.mContext = context;
    }

    public void openPickPerson() {
        log("command openPickPerson");
        // An empty id makes sendOrder send no params.
        sendOrder(CommandProtocol.OpenPickPerson, "");
    }

    public void closePickPerson() {
        sendOrder(CommandProtocol.ClosePickPerson, "");
    }

    public void random() {
        log("command random");
        openPickPerson();
        // Both messages go out in this order, and StartPick is sent even if the open failed.
        sendOrder(CommandProtocol.StartPick, "");
    }


    /**
     * 结束随机点名
     */
    public void randomEnd(){
        closePickPerson();
    }

    private void sendOrder(int command, String id) {

       log("command sendOrder order=" + command + " index=" + id);
       // A non-empty id is wrapped in SendGroupId as the params. A null or empty id sends null
       // params, which Gson leaves out of the JSON by default.
       sendData(new Gson().toJson(new CommandData(command, !TextUtils.isEmpty(id) ? new SendGroupId(id) : null)).getBytes());
    }



    public interface OnVieCommandListener{
        void onVieCommand(boolean open);
    }
}
