/*
 * DES encryption and decryption in CBC mode with PKCS5 padding. Both directions share initCipher,
 * which builds the key from the password bytes and the IV from ivstr.
 */
package com.cylalix.eschoolbag.mobclass.util.encrypt;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 与PC通信数据的DES(CBC/PKCS5Padding)加解密
 */
public class DES {

    /**
     * DES加密，失败返回null
     */
    public static byte[] desCrypto(byte[] datasource, String password, String ivstr) {
        // desCrypto catches every exception and returns null, while decrypt lets exceptions reach
        // its caller.
        try {
            return initCipher(Cipher.ENCRYPT_MODE, password, ivstr).doFinal(datasource);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * DES解密
     */
    public static byte[] decrypt(byte[] src, String password, String ivstr) throws Exception {
        return initCipher(Cipher.DECRYPT_MODE, password, ivstr).doFinal(src);
    }

    private static Cipher initCipher(int mode, String password, String ivstr) throws Exception {
        // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if there are fewer.
        // getBytes uses the platform default charset.
        SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(password.getBytes()));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The IV must be exactly 8 bytes, or cipher.init throws.
        AlgorithmParameterSpec iv = new IvParameterSpec(ivstr.getBytes());
        cipher.init(mode, securekey, iv);
        return cipher;
    }
}
