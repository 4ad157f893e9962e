package com.telnenix.master.widget.edittext;

import java.util.regex.Pattern;

/** Checks an input against the format named by its code. */
public class FormatValidator {

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static final int MOBILE = 176;
    /** A user name: 3 to 10 Chinese characters, letters or digits. */
    public static final int NICKNAME = 181;

    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NICKNAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]{3,10}$");

    public static boolean isValid(int format, String input) {
        if (input == null) {
            return false;
        }
        switch (format) {
            case MOBILE:
                return MOBILE_PATTERN.matcher(input).matches();
            case NICKNAME:
                return NICKNAME_PATTERN.matcher(input).matches();
            default:
                throw new IllegalArgumentException("unknown format " + format);
        }
    }
}
