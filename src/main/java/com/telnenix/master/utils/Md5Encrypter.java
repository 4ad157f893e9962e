package com.telnenix.master.utils;

public class Md5Encrypter {

    /** The MD5 of the text as lower-case hex. */
    public static String md5(String text) {
        return DigestUtils.md5Hex(text);
    }
}
