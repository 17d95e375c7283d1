/*
 * Outgoing command wrapper that pairs an integer command code with a params object of any type;
 * UploadEngine serialises it to JSON.
 */
package com.cylalix.eschoolbag.mobclass.service.model;

/**
 * 发送给PC的指令：command为指令码，params为参数，为null时Gson不输出该字段
 */
public class CommandData<T> {

    int command;
    T params;

    public CommandData(int command, T params) {
        this.command = command;
        this.params = params;
    }

    public int getCommand() {
        return command;
    }
}
