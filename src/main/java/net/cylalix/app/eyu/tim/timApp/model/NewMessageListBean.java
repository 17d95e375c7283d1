package net.cylalix.app.eyu.tim.timApp.model;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 消息列表的一条。
 */
public class NewMessageListBean {

    /** 开放网关取令牌时的 keyInfo：时间戳的 MD5（32 位小写） */
    public static String getKeyinfo(String timeStamp) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(timeStamp.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
