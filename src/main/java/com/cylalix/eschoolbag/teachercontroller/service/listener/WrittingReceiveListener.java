/*
 * A single callback that hands one Written model to the implementer.
 */
package com.cylalix.eschoolbag.teachercontroller.service.listener;

import com.cylalix.eschoolbag.teachercontroller.service.model.command.Written;

public  interface WrittingReceiveListener {
    void onWrittenReceive(Written m);
}
