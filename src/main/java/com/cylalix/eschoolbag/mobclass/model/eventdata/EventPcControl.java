/*
 * Carries a single control flag and nothing that describes the control.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * PC端本地进行了控制(指令头3)
 */
public class EventPcControl {

    public boolean isControl;

    public EventPcControl(boolean isControl) {
        this.isControl = isControl;
    }
}
