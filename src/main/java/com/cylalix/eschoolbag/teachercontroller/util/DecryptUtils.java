/*
 * Symmetric encrypt and decrypt helpers that share initCipher. initCipher builds the key and IV
 * from the platform-default bytes of the given strings. Encryption swallows any failure and
 * returns null, while decryption lets the exception reach the caller.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 与PC通信数据的DES(CBC/PKCS5Padding)加解密
 */
public class DecryptUtils {

	/**
	 * DES加密，失败返回null
	 */
	public static byte[] desCrypto(byte[] datasource, String password, String ivstr) {
		byte[] bs = null;
		try {
			Cipher cipher = initCipher(Cipher.ENCRYPT_MODE, password, ivstr);
			// PKCS5 padding always adds 1 to 8 bytes, so 13 input bytes become 16 and 16 become
			// 24.
			bs = cipher.doFinal(datasource);
		} catch (Exception e) {
		}
		return bs;
	}

	/**
	 * DES解密
	 */
	public static byte[] decrypt(byte[] src, String password, String ivstr) throws Exception {
		Cipher cipher = initCipher(Cipher.DECRYPT_MODE, password, ivstr);
		// A wrong key, a wrong IV or a corrupted input usually shows up here as a padding or
		// block-size exception.
		return cipher.doFinal(src);
	}

	private static Cipher initCipher(int mode, String password, String ivstr) throws Exception {
		// DESKeySpec uses only the first 8 bytes of the password and throws if there are fewer
		// than 8.
		DESKeySpec desKey = new DESKeySpec(password.getBytes());
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The IV must be exactly 8 bytes, the DES block size, or cipher.init throws.
		AlgorithmParameterSpec iv = new IvParameterSpec(ivstr.getBytes());
		cipher.init(mode, securekey, iv);
		return cipher;
	}

}
