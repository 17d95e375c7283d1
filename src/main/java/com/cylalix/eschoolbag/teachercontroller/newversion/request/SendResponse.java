/*
 * Reply payload holding a response string, a module to close and a module to open, serialized by
 * Gson under these field names.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.request;

public class SendResponse<T> {

    String Response;
    int CloseModule;
    int OpenModule;
    public SendResponse(String response, int closeModule, int openModule) {
        Response = response;
        CloseModule = closeModule;
        OpenModule = openModule;
    }
}
