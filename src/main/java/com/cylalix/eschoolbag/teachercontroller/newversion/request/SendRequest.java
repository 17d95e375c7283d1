/*
 * Payload that Gson serializes as one Request string field, for example {"Request":"1"}.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.request;

public class SendRequest<T> {

    String Request;


    public SendRequest(String request) {
        Request = request;
    }



}
