/*
 * Converts bytes to and from standard Base64 text, encoding on one line without line breaks.
 */
package com.telnenix.master.utils;

import android.util.Base64;

public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
