/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the UTF-8 bytes of
 * a key string and one fixed IV for both directions. encrypt returns the ciphertext as Base64
 * text, and decrypt expects that text, so a round trip works only with the same key. Any failure
 * is rethrown wrapped in a plain Exception.
 */
package com.telnenix.master.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {
    /**
     * Both methods share this IV, so changing it stops earlier ciphertext from decrypting.
     */
    private static byte[] iv = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB,
            (byte) 0xCD, (byte) 0xEF};

    /**
     * 解密
     *
     * @throws Exception
     */
    public static String decrypt(String secretKey, String message) throws Exception {
        try {
            byte[] bytes = Base64Codec.decode(message);
            // DESKeySpec uses the first 8 key bytes and throws if there are fewer than 8.
            DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes("utf-8"));
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyfactory.generateSecret(desKeySpec);

            String PADDING = "DES/CBC/PKCS5Padding";
            Cipher cipher = Cipher.getInstance(PADDING);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            byte[] retByte = cipher.doFinal(bytes);
            return new String(retByte, "utf-8");
        } catch (Exception e) {
            throw new Exception(e);
        }
    }




    /**
     * 加密
     *
     * @throws Exception
     */
    public static String encrypt(String secretKey, String message) throws Exception {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes("UTF-8"));
            SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");
            SecretKey key = kf.generateSecret(desKeySpec);

            String PADDING = "DES/CBC/PKCS5Padding";
            Cipher cipher = Cipher.getInstance(PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            byte[] encryptedData = cipher.doFinal(message.getBytes("utf-8"));
            //执行加密操作。加密后的结果用Base64编码
            return Base64Codec.encode(encryptedData);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
