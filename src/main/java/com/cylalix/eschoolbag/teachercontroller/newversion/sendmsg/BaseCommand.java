/*
 * Shared base for the command senders. It holds the network service through which every subclass
 * sends its JSON bytes. It also holds the name of the PC's current operation, which subclasses
 * compare against before acting.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg;

import android.util.Log;

import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;

public class BaseCommand {

    private NetManagerService mService;
    /**
     * Set only through setPccomparisonCommand and may stay null, which the subclasses' isEmpty
     * checks treat as no PC operation.
     */
    protected String pccomparisonCommand;

    public BaseCommand(NetManagerService mService) {
        this.mService = mService;
    }

    protected void log(String log) {
        Log.d("BaseCommand", log);
    }

    protected boolean sendData(byte[] data) {
        log("command sendOrder data=" + data);

        // A missing service is reported as a failed send instead of throwing, so callers just see
        // false.
        if (mService == null) {
            log("command sendOrder mService is null");
            return false;
        }

        return mService.sendData(data);
    }

    protected void setPccomparisonCommand(String Command) {
        this.pccomparisonCommand = Command;
    }
}
