/*
 * Encodes bytes as standard Base64 in one unbroken line, as picture data for the recognition
 * request.
 */
package com.calleto.androidcssrdp.utils.OCRUtils;

import android.util.Base64;

/**
 * Base64 of pictures sent to the text-recognition service.
 */
public class Base64Util {

    /** Standard Base64 without line breaks; null gives "". */
    public static String encode(byte[] from) {
        if (from == null) {
            return "";
        }
        return Base64.encodeToString(from, Base64.NO_WRAP);
    }
}
