/*
 * Encrypts and decrypts strings with Triple DES (DESede) in CBC mode with PKCS7 padding, using a
 * fixed initialization vector and a key made from the caller's string. encryptDES passes the
 * ciphertext to Base64.encode, and decryptDES first runs Base64.decode on its input, so a string
 * only decrypts with the key that produced it.
 */
package com.milelio.health.tools.des;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密类
 */
public class DES {

    public final static String ALGORITHM_3DES = "DESede/CBC/PKCS7Padding";
    /**
     * Its 8 bytes match the 8-byte DESede block size, which a CBC IV must have; both methods share
     * it, so encryption and decryption stay in step.
     */
    public final static String iv = "12345678";

    /**
     * DES加密
     *
     * @param encryptString 需要加密的字符串
     * @param encryptKey    密钥
     * @return 返回一个Base64编码之后的加密字符串
     */
    public static String encryptDES(String encryptString, String encryptKey) {

        // getBytes() here and on the plaintext uses the platform default charset, so the same key
        // text can yield different key bytes on systems with different defaults.
        Key deskey = new SecretKeySpec(encryptKey.getBytes(), ALGORITHM_3DES);
        byte[] bOut = null;
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM_3DES);
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
            bOut = cipher.doFinal(encryptString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Base64.encode(bOut);
    }

    /**
     * DES解密
     *
     * @param decryptString 需要解密的字符串
     * @param decryptKey    密钥
     * @return 返回解密后的字符串
     */
    public static String decryptDES(String decryptString, String decryptKey) {

        byte[] data = Base64.decode(decryptString);

        Key deskey = new SecretKeySpec(decryptKey.getBytes(), ALGORITHM_3DES);
        byte[] decryptedData = null;
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM_3DES);
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
            decryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The decrypted bytes are read back with the default charset, mirroring the getBytes call
        // in encryptDES.
        return new String(decryptedData);
    }
}
