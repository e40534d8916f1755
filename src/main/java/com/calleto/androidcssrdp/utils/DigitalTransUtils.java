/*
 * Turns each character of a text into its decimal code, separated by commas, so labels can be
 * compared by their codes.
 */
package com.calleto.androidcssrdp.utils;

/**
 * Character codes of texts (used as sort keys of contact index labels).
 */
public class DigitalTransUtils {

    /** The codes of the characters joined by ",", e.g. "AB" gives "65,66"; null gives "". */
    public static String stringToAscii(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            // The code is one UTF-16 unit, so a character outside the basic plane yields two
            // numbers.
            sb.append((int) value.charAt(i));
        }
        return sb.toString();
    }
}
