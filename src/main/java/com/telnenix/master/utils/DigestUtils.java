/*
 * Computes the MD5 of a text's UTF-8 bytes as lower-case hex, either all 32 digits or the middle
 * 16.
 */
package com.telnenix.master.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public class DigestUtils {

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first. The & 0xf strips sign extension,
                // so the byte -91 (0xA5) gives "a5".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String md5String(String text) {
        return md5Hex(text);
    }

    /** The middle 16 hex digits of the MD5 (the 16-digit short form). */
    public static String md5MidHex(String text) {
        // Characters 8 to 23 of the 32-digit hex.
        return md5Hex(text).substring(8, 24);
    }
}
