/*
 * Callback for one face-service request, receiving either a result or a FaceError.
 */
package net.cylalix.app.eyu.ui.facedetect;

import net.cylalix.app.eyu.ui.facedetect.parser.FaceError;

/** 人脸服务一次请求的结果 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
