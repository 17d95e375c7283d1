/*
 * Helpers for the connection to the PC. isAppDESVersion reads the teacher software version from a
 * ClassSuperBean and decides whether traffic is DES encrypted. toInt turns a little-endian length
 * prefix back into an int, the reverse of NetUtil.int2byteArray_spin.
 */
package com.cylalix.eschoolbag.mobclass.service.mainsocket;

import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;

/**
 * 连接PC端用到的工具：是否DES加密、数据包长度转换
 */
public class SocketUtils {

    /**
     * PC端软件版本高于1.7.0(逐段比较)时通信使用DES加密
     */
    public static boolean isAppDESVersion(ClassSuperBean superBean) {
        String localVersion = "1.7.0";
        String pcVersion = superBean == null ? null : superBean.getTeacherSoftwareVersion();
        // A null bean, a null version or exactly "1.7.0" all mean no encryption.
        if (pcVersion == null || localVersion.equals(pcVersion)) {
            return false;
        }
        String[] localArray = localVersion.split("\\.");
        String[] onlineArray = pcVersion.split("\\.");
        int length = Math.min(localArray.length, onlineArray.length);
        for (int i = 0; i < length; i++) {
            // Segments are compared as integers from the left. For "1.7.1", index 2 gives 1-0 = 1,
            // so the result is true. For "1.6.9", index 1 gives 6-7 = -1, so it is false. A
            // segment that is not a number makes parseInt throw NumberFormatException to the
            // caller.
            int d = Integer.parseInt(onlineArray[i]) - Integer.parseInt(localArray[i]);
            if (d != 0) {
                return d > 0;
            }
        }
        return true;
    }

    /**
     * 4字节小端数组转int
     */
    public static int toInt(byte[] bRefArr) {
        int iOutcome = 0;
        for (int i = 0; i < bRefArr.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending. For example, {0x10,
            // 0x27, 0, 0} gives 0x10 + (0x27 << 8) = 10000. An empty array gives 0.
            iOutcome += (bRefArr[i] & 0xFF) << (8 * i);
        }
        return iOutcome;
    }
}
