/*
 * RSA helper that works on Base64 strings. decrypt uses the private key held in the class, while
 * encryptString and decryptString use an X.509 public key passed in by the caller. Each path turns
 * text into bytes (UTF-8 or Base64) and hands them to run. run applies RSA with PKCS#1 padding
 * block by block and joins the output, which is then turned back into text. Block sizes assume a
 * 1024-bit key: 117 plaintext bytes per block when encrypting and 128 ciphertext bytes when
 * decrypting.
 */
package net.cylalix.app.eyu.recast.module.api.converter;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA：用应用的私钥解开后台用对应公钥加密的内容（Base64）；用后台给的公钥（安全令牌的密钥）加密发给它的
 * 内容、解开它用私钥加密回来的内容。长的内容按 RSA 块分段。
 */
public class RSAUtil {

    /** 应用的私钥（PKCS#8，Base64） */
    private static final String PRIVATE_KEY =
            "MIICpEOJSLIJOctongvT0y6HQBLVUJVVSg9zbxHwOtGQQvNRGRt8y+8Dg3aCkLqzfqmxkwUGUSWPVZw0"
            + "pxndEGXEjL2+9w8Hh3amXYKhRQgtX92FsNb0jpqxwe/SBfil61j5csV9AJZFKcW8HZN3BAv0tCbPQpO6"
            + "J2IUPsPUHVUanulh6YId9Giku1mcdQZBzmxc6yawGa+GovYZhyF/583Fkt49WfWPDJERtKVFyND3oG2B"
            + "syj/8jf8nhtVNMvOKww8g/Pnj86PwHqgAR29FAp8+cOnXqqFugCIXeAkcn1SQ6l9oWcvMel6eiaAMisa"
            + "Tbe/CbarzfYK12h4y2fRPxGKpoDO/qsa0g5BPFIKR8i3RHjew3VurPxlrrPFF/TzCVz6vd1iZ/1mhl1y"
            + "2QJBTVd5514GCBjPGfftal/8zts0UwAwTapdFED3kbpAX5AgXUgr62OwCM85WNFhA+ePqvGuhFEHj2Nz"
            + "8DQIACxtMANHEICMVVm/qiwG43vh6b6GhiSoiL5BSwGl0U39USsAJogORmk/UJVsc391EEjFqgvSB/nR"
            + "472JDX09tIz7Q3Xp1yQmLwAz9WUcuLIMF9ywR0K+IeEX9OKGBQsvu8jG9PHecMTsWDObQpUERk7dCe5L"
            + "MBBt0RcV4DZzbpRbHvIWF/wJsTe9FgOZPzFCT/u4lPu3EmOBcWhFl3IBYljp2uB4DYHhDUPGiHd2dHnl"
            + "jYe4TmbCWUz/008mvTVp64cClRpBq87KuSE/KsZtdjjBxalW/WhYPfqjvedHMa27znqsBtCxwxMa/mep"
            + "qd7WayubeSYPb9PAD+43fM4C8VSULTYYqI3d+vQO23Ap";

    /** 解密 Base64 的密文，得到 UTF-8 文本 */
    public static String decrypt(String data) throws Exception {
        // The key is decoded and rebuilt on every call; nothing is cached between calls.
        byte[] key = Base64.decode(PRIVATE_KEY, Base64.DEFAULT);
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        // Ciphertext is cut every 128 bytes. For example, 256 bytes give two doFinal calls whose
        // outputs are joined before UTF-8 decoding.
        return new String(run(Cipher.DECRYPT_MODE, privateKey, Base64.decode(data, Base64.DEFAULT), 128), "UTF-8");
    }

    /** 用公钥 publicKey（X.509，Base64）加密 UTF-8 文本 text，得到 Base64 的密文 */
    public static String encryptString(String publicKey, String text) throws Exception {
        // Example: 200 bytes of UTF-8 text split into blocks of 117 and 83 bytes, each encrypting
        // to 128 bytes, so 256 bytes go to Base64. NO_WRAP keeps the result on one line.
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, publicKey(publicKey), text.getBytes("UTF-8"), 117), Base64.NO_WRAP);
    }

    /** 用公钥 publicKey 解开对方用私钥加密的 Base64 密文 data，得到 UTF-8 文本 */
    public static String decryptString(String publicKey, String data) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, publicKey(publicKey), Base64.decode(data, Base64.DEFAULT), 128), "UTF-8");
    }

    private static Key publicKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
    }

    /** 按块加密（明文 117 字节一块）或解密（密文 128 字节一块，1024 位的钥匙） */
    private static byte[] run(int mode, Key key, byte[] input, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk is at most block bytes, and the last one takes whatever remains. Empty input
        // skips the loop and returns an empty array.
        for (int i = 0; i < input.length; i += block) {
            // doFinal resets the cipher to its initialized state, so the same instance handles
            // each chunk independently.
            out.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
        }
        return out.toByteArray();
    }
}
