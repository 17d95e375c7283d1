/*
 * Checked exception carrying a face-service error code beside its message; getErrorMessage returns
 * the same text as getMessage.
 */
package net.cylalix.app.eyu.ui.facedetect.parser;

/** 人脸服务的错误：错误码（216611 人脸库里没有这个人，10000 网络）和说明。 */
public class FaceError extends Exception {
    private final int errorCode;

    public FaceError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
