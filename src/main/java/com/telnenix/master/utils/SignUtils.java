package com.telnenix.master.utils;

public class SignUtils {

    /** The MD5 of the text as lower-case hex. */
    public static String digest(String text) {
        return DigestUtils.md5Hex(text);
    }
}
