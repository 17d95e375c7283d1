/*
 * Shared static settings: the face SDK license id and file name, and the face library group.
 */
package net.cylalix.app.eyu.ui.facedetect;

/** 人脸 SDK 的授权和人脸库的组 */
public class Config {
    public static String licenseID = "eyu-face-android";
    public static String licenseFileName = "idl-license.face-android";
    public static String groupID = "eyu";
}
