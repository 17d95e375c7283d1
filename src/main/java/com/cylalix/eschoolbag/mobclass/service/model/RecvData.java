/*
 * Parsed message from the PC. The integer header selects the command, and the content stays a raw
 * JsonObject so its shape can differ for each header.
 */
package com.cylalix.eschoolbag.mobclass.service.model;

import com.google.gson.JsonObject;

/**
 * PC发来的数据：commandHeader为指令头，commandContent为指令内容
 */
public class RecvData {

    int commandHeader;
    JsonObject commandContent;

    public int getCommandHeader() {
        return commandHeader;
    }

    public JsonObject getCommandContent() {
        return commandContent;
    }

    @Override
    public String toString() {
        // Prints the whole JSON content, so the text grows with the payload.
        return "RecvData [commandHeader=" + commandHeader + ", commandContent=" + commandContent + "]";
    }
}
