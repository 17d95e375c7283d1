/*
 * Immutable holder for one face-service reply, kept as raw JSON text.
 */
package net.cylalix.app.eyu.ui.facedetect.module;

/** 人脸服务的回复原文（JSON） */
public class RegResult {
    private final String jsonRes;

    public RegResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
