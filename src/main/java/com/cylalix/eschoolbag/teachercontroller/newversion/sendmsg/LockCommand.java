/*
 * Sends student screen lock and unlock commands to the PC as JSON messages without params,
 * ignoring whether the send succeeded.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;

public class LockCommand extends BaseCommand{

    //是否被锁屏标志
    public boolean lockFlag = false;

    public LockCommand(NetManagerService mService) {
        super(mService);
    }

    /**
     * 解锁
     */
    public void lockEnd(  ){
        // Restores student screens with RestoreStudentScreen; neither this method nor lock changes
        // lockFlag.
        sendData(new Gson().toJson(new CommandData(CommandProtocol.RestoreStudentScreen, null)).getBytes());
    }

    /**
     *  锁屏
     */
    public void lock(){
        sendData(new Gson().toJson(new CommandData(CommandProtocol.LockStudentScreen, null)).getBytes());

    }

}
