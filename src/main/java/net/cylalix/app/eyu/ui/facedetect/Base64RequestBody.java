/*
 * Reads a whole image file into a byte array and turns any IOException into a RuntimeException
 * naming the file, which callers catch to report unreadable photos.
 */
package net.cylalix.app.eyu.ui.facedetect;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** 读出要发给人脸服务的图片 */
public class Base64RequestBody {

    public static byte[] readFile(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            throw new RuntimeException("Cannot read image file: " + file, e);
        }
    }
}
