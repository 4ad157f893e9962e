package com.telnenix.master.utils;

/** Decrypts the server's protected fields (DES, Base64-coded, as DesUtils). */
public class CryptoUtils {

    public static String decrypt(String key, String data) {
        try {
            return DesUtils.decrypt(key, data);
        } catch (Exception e) {
            throw new IllegalStateException("cannot decrypt", e);
        }
    }
}
