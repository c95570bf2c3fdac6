// Stand-in for the outside string utility (com.bytedance.common.utility.StringUtils).
package com.bytedance.common.utility;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The text that a client sent XOR-ed for a service in another process (each UTF-8 byte XOR 5,
     * as hex digits); null for null or text that is not such hex.
     */
    public static String decryptWithXor(String s) {
        if (s == null || s.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(s.charAt(2 * i), 16);
            int low = Character.digit(s.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (((high << 4) | low) ^ 5);
        }
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
