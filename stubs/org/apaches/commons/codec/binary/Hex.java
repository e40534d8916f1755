// Stand-in for the repackaged commons-codec Hex (org.apaches.commons.codec.binary), not served under
// this package: the one method the app calls.
package org.apaches.commons.codec.binary;

public class Hex {
    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();

    /** Two lower-case hex digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0". */
    public static String encodeHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            out[j++] = DIGITS_LOWER[(data[i] & 0xF0) >>> 4];
            out[j++] = DIGITS_LOWER[data[i] & 0x0F];
        }
        return new String(out);
    }
}
