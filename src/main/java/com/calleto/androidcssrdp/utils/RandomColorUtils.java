/*
 * Builds a random #RRGGBB color string from three random bytes written in uppercase hex.
 */
package com.calleto.androidcssrdp.utils;

import java.util.Random;

public class RandomColorUtils {

    public static String randomColor() {
        String r, g, b;
        Random random = new Random();
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // Values below 16 give only one hex digit, so 10 gives "A"; padding it to "0A" keeps six
        // digits.
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;

        return "#" + r + g + b;
    }
}
