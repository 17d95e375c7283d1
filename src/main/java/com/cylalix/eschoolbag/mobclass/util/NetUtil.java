/*
 * Encodes an int as the 4-byte little-endian length prefix that SocketUtils.toInt decodes.
 */
package com.cylalix.eschoolbag.mobclass.util;

/**
 * 网络数据工具
 */
public class NetUtil {

    /**
     * int转4字节小端数组(数据包长度)
     */
    public static byte[] int2byteArray_spin(int num) {
        byte[] result = new byte[4];
        // For example, 10000 (0x2710) becomes {0x10, 0x27, 0x00, 0x00}. Negative values keep all
        // 32 bits, so they round-trip too.
        result[0] = (byte) (num & 0xFF);
        result[1] = (byte) ((num >> 8) & 0xFF);
        result[2] = (byte) ((num >> 16) & 0xFF);
        result[3] = (byte) ((num >> 24) & 0xFF);
        return result;
    }
}
