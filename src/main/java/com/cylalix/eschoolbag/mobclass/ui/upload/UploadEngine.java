/*
 * Sends one local file to the connected classroom PC over its own socket on a background thread.
 * uploadLocalFile first checks shared AppData state and the main socket, then builds the file
 * name. The thread writes a length-prefixed JSON header, DES encrypted when the main socket says
 * so, and then the file in length-prefixed blocks. The outcome is reported by toast.
 */
package com.cylalix.eschoolbag.mobclass.ui.upload;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.model.bean.BigFileListenPort;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.service.model.CommandData;
import com.cylalix.eschoolbag.mobclass.service.model.command.SendFileInfo;
import com.cylalix.eschoolbag.mobclass.util.CCToast;
import com.cylalix.eschoolbag.mobclass.util.NetUtil;
import com.cylalix.eschoolbag.mobclass.util.encrypt.DES;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 把本地文件发送到当前课堂的PC：连接PC的大文件端口(指令头2告知)，先发文件信息指令，再按块发送文件内容，
 * 每个数据包前加4字节小端长度
 */
public class UploadEngine {

    private static final String TAG = "UploadEngine";
    /**
     * Command code carried in the CommandData header ahead of the file data.
     */
    private static final int SEND_FILE_INFO = 0x0230;//文件信息
    /**
     * 255 × 1024 = 261120 bytes. It is both the read buffer size and the blockSize announced to
     * the PC.
     */
    private static final int BLOCK_SIZE = 255 * 1024;

    /**
     * 在后台发送，结果以Toast提示；未连接课堂时只提示
     *
     * @param fileName 文件名，不以fileExt结尾时补上扩展名
     * @param fileExt  扩展名(不带点)
     */
    public static void uploadLocalFile(Context context, final String path, String fileName, String fileExt) {
        final ClassSuperBean currentClass = AppData.getData().getCurrentClass();
        final BigFileListenPort port = AppData.getData().getBigFileListenPort();
        // All three must hold: a current class to supply the IP, a big-file port, and a connected
        // main socket.
        if (currentClass == null || port == null || !MainSocket.getSocket().isConnected()) {
            CCToast.toast("请先连接课堂");
            return;
        }
        // For example, "report" with "pdf" becomes "report.pdf", while "report.pdf" is left
        // unchanged.
        final String name = fileName.endsWith("." + fileExt) ? fileName : fileName + "." + fileExt;
        // The encryption choice is read once on the caller's thread, so it stays fixed for the
        // whole upload.
        final boolean isDes = MainSocket.getSocket().isOverMakeSecret();
        new Thread() {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    File file = new File(path);
                    socket = new Socket(currentClass.getClassIp(), port.getBigFileListenPort());
                    OutputStream ops = socket.getOutputStream();
                    // The header is the JSON of a CommandData with SEND_FILE_INFO, encoded as
                    // UTF-8 bytes.
                    byte[] command = new Gson().toJson(new CommandData<SendFileInfo>(SEND_FILE_INFO,
                            new SendFileInfo(name, (int) file.length(), BLOCK_SIZE))).getBytes("UTF-8");
                    if (isDes) {
                        // Only the header is encrypted; the file blocks go out as read. If
                        // desCrypto returns null, command.length below throws
                        // NullPointerException, which ends in the failure toast.
                        command = DES.desCrypto(command, "KEY_HERE", "IV__HERE");
                    }
                    // Each packet is preceded by its length as 4 little-endian bytes. With isDes
                    // set, that length counts the encrypted bytes.
                    ops.write(NetUtil.int2byteArray_spin(command.length));
                    ops.write(command);
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] block = new byte[BLOCK_SIZE];
                        int len;
                        while ((len = in.read(block)) != -1) {
                            // Each packet's prefix is len, not BLOCK_SIZE, so the PC reads exactly
                            // the bytes sent. A 614400-byte file reads as 261120, 261120 and
                            // 92160.
                            ops.write(NetUtil.int2byteArray_spin(len));
                            ops.write(block, 0, len);
                        }
                    } finally {
                        // Closed in its own finally block, so the file handle is released even
                        // when a socket write throws.
                        in.close();
                    }
                    ops.flush();
                    CCToast.toast("已发送到课堂");
                } catch (Exception e) {
                    Log.e(TAG, "uploadLocalFile: " + e.toString());
                    CCToast.toast("发送失败");
                } finally {
                    // socket stays null if the constructor threw, so it is checked before close.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception e) {
                            Log.e(TAG, "close: " + e.toString());
                        }
                    }
                }
            }
        }.start();
    }
}
