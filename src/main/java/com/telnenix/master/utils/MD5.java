package com.telnenix.master.utils;

public class MD5 {

    /** The MD5 of the text as lower-case hex. */
    public static String encrypt(String text) {
        return DigestUtils.md5Hex(text);
    }
}
