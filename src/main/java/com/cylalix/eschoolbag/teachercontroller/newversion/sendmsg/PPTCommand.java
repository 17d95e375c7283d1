/*
 * Drives a slideshow on the PC: open, close, previous step, next step and jump to a page, each
 * sent as one JSON CommandData through the shared service. It also keeps a flag recording that an
 * open was requested, which callers can read and reset.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.SendPPTIndex;

public class PPTCommand extends BaseCommand{

    //点击了PPT开启 标志
    private boolean hasSendOpenStatus = false;

    public PPTCommand(NetManagerService mService) {
        super(mService);
    }


    public void sendOpenPPT() {
        sendData(new Gson().toJson(new CommandData(CommandProtocol.OpenPPT, null)).getBytes());
        // The flag is set even if the send failed, and sendClosePPT does not clear it; only
        // setSendOpenStatus resets it.
        hasSendOpenStatus = true;
    }

    public void sendClosePPT() {
        sendData(new Gson().toJson(new CommandData(CommandProtocol.ClosePPT, null)).getBytes());
    }

    public void prePage(){
        sendData(new Gson().toJson(new CommandData(CommandProtocol.PrePPTStep, null)).getBytes());
    }

    public void nextPage(){
        sendData(new Gson().toJson(new CommandData(CommandProtocol.NextPPTStep, null)).getBytes());
    }

    public void indexPage(int index){
        // The page number is wrapped in SendPPTIndex and sent as given, with no range check here.
        sendData(new Gson().toJson(new CommandData(CommandProtocol.SwitchPPTPage, new SendPPTIndex(index))).getBytes());
    }

    public boolean getSendOpenStatus(){
        return hasSendOpenStatus;
    }

    public void setSendOpenStatus(boolean open){
        hasSendOpenStatus= open;
    }

}
