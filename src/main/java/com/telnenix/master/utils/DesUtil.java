/*
 * Forwards to CryptoUtils.decrypt, which wraps any failure in IllegalStateException.
 */
package com.telnenix.master.utils;

public class DesUtil {

    public static String decode(String key, String data) {
        return CryptoUtils.decrypt(key, data);
    }
}
