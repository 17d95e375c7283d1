// Stand-in for Baidu's FaceTracker (com.baidu.idl.facesdk, a device SDK not served here): holds the
// detection thresholds it is set, and finds a face in a picture by a plain model instead of the
// SDK's trained one: a skin-coloured area at least the minimum face size across, mostly filled,
// with a dark eye in each half of its upper part; a picture darker than the light threshold is
// too dark.
package com.baidu.idl.facesdk;

public class FaceTracker {
    float blurThr, illumThr, notFaceThr, occluThr;
    int cropFaceSize, minFaceSize, yaw, pitch, roll;
    boolean checkQuality, verifyLive;

    /** What a check of a picture found. */
    public enum ErrCode { OK, NO_FACE_DETECTED, POOR_ILLUMINATION }

    /** The layout of the pixels handed in. */
    public enum ImgType { ARGB }

    /** What the picture is checked for. */
    public enum ActionType { RECOGNIZE }

    public void set_blur_thr(float v) { blurThr = v; }
    public void set_illum_thr(float v) { illumThr = v; }
    public void set_cropFaceSize(int v) { cropFaceSize = v; }
    public void set_eulur_angle_thr(int yaw, int pitch, int roll) { this.yaw = yaw; this.pitch = pitch; this.roll = roll; }
    public void set_min_face_size(int v) { minFaceSize = v; }
    public void set_notFace_thr(float v) { notFaceThr = v; }
    public void set_occlu_thr(float v) { occluThr = v; }
    public void set_isCheckQuality(boolean v) { checkQuality = v; }
    public void set_isVerifyLive(boolean v) { verifyLive = v; }

    /** Checks that the picture (rows × cols ARGB pixels) holds a face. */
    public ErrCode faceVerification(int[] argb, int rows, int cols, ImgType type, ActionType action) {
        long light = 0;
        int left = cols, right = -1, top = rows, bottom = -1, skin = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                int p = argb[y * cols + x];
                light += luma(p);
                if (isSkin(p)) {
                    skin++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (checkQuality && light < (long) illumThr * rows * cols) {
            return ErrCode.POOR_ILLUMINATION;
        }
        int w = right - left + 1, h = bottom - top + 1;
        if (skin == 0 || w < minFaceSize || h < minFaceSize || skin * 2 < w * h) {
            return ErrCode.NO_FACE_DETECTED;
        }
        // the eyes: dark pixels in the left and right half of the band from 1/5 to 1/2 of the height
        int eyeLeft = 0, eyeRight = 0;
        for (int y = top + h / 5; y < top + h / 2; y++) {
            for (int x = left; x <= right; x++) {
                if (luma(argb[y * cols + x]) < 80) {
                    if (x < left + w / 2) {
                        eyeLeft++;
                    } else {
                        eyeRight++;
                    }
                }
            }
        }
        int eye = Math.max(1, w * h / 1000);
        return eyeLeft >= eye && eyeRight >= eye ? ErrCode.OK : ErrCode.NO_FACE_DETECTED;
    }

    private static int luma(int p) {
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }

    private static boolean isSkin(int p) {
        int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }
}
