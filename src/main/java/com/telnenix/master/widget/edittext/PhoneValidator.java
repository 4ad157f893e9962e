/*
 * Both methods forward to FormatValidator.isValid unchanged, so a null input gives false and an
 * unknown format code throws.
 */
package com.telnenix.master.widget.edittext;

public class PhoneValidator {

    public static boolean isValid(int format, String input) {
        return FormatValidator.isValid(format, input);
    }

    public static boolean validate(int format, String input) {
        return FormatValidator.isValid(format, input);
    }
}
