/*
 * Sends board commands to the PC as Gson JSON and remembers the last one so a later confirmation
 * can reuse it. onSend, onNext, onLast and onIndex each store the given CommandData in currCommand
 * and send it. executeMutual then rewrites the params of that stored command with a response built
 * from a MutualBean and sends it again. One of the send methods must therefore run before
 * executeMutual.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg;

import android.content.Context;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendRequest;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendResponse;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendBoardId;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendBoardIdResponse;

public class BoardCommand extends BaseCommand {


    private Context mContext;
    /**
     * Last command sent; executeMutual mutates and resends this same object, so it stays null
     * until a send method runs.
     */
    private CommandData currCommand = null;


    public BoardCommand(NetManagerService mService, Context context) {
        super(mService);
        this.mContext = context;
    }

    public boolean onSend(CommandData commandData) {
        currCommand = commandData;
        // From PC version 2200 up, the caller's params are replaced with a SendRequest of "1";
        // older PCs get the params as passed.
        if (NewVersion.pcVersion >= 2200) {
            currCommand.setParams(new SendRequest("1"));
        }
        return sendData(new Gson().toJson(currCommand).getBytes());
    }

    public void onNext(CommandData commandData) {
        currCommand = commandData;
        if (NewVersion.pcVersion >= 2200) {
            currCommand.setParams(new SendRequest("1"));
        }
        sendData(new Gson().toJson(currCommand).getBytes());
    }

    public void onLast(CommandData commandData) {
        currCommand = commandData;
        if (NewVersion.pcVersion >= 2200) {
            currCommand.setParams(new SendRequest("1"));
        }
        sendData(new Gson().toJson(currCommand).getBytes());
    }

    /**
     * Unlike the other senders, this one never replaces the params, whatever the PC version.
     */
    public void onIndex(CommandData commandData) {
        currCommand = commandData;
        sendData(new Gson().toJson(currCommand).getBytes());
    }




    public boolean executeMutual(MutualBean mutualBean ) {
        // For SwitchBoardIndex the board id is kept, so the stored params must be a SendBoardId
        // whose id is copied into the SendBoardIdResponse. Every other command gets a plain
        // SendResponse with RunningModule as the module to close and ToStartModule as the one to
        // open.
        if (currCommand.getCommand() == CommandProtocol.SwitchBoardIndex) {
            String boardId = ((SendBoardId) currCommand.getParams()).BoardId;
            currCommand.setParams(new SendBoardIdResponse(boardId, "1", mutualBean.RunningModule, mutualBean.ToStartModule));
        }else{
            currCommand.setParams(new SendResponse( "1", mutualBean.RunningModule, mutualBean.ToStartModule));
        }
        return sendData(new Gson().toJson(currCommand).getBytes());
    }


}
