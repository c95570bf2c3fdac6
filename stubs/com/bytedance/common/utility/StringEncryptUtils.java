// Stand-in for the outside utility library's StringEncryptUtils: a message digest of a string as
// lower-case hex.
package com.bytedance.common.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class StringEncryptUtils {
    private StringEncryptUtils() {
    }

    /** The digest (algorithm e.g. "MD5") of the string's UTF-8 bytes in hex, or null on failure. */
    public static String encrypt(String text, String algorithm) {
        if (text == null || algorithm == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
