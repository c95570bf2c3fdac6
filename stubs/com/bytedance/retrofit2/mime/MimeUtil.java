// Stand-in for the TTNet Retrofit MimeUtil (vendor SDK not available).
package com.bytedance.retrofit2.mime;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MimeUtil {
    private static final Pattern CHARSET =
            Pattern.compile("\\Wcharset=([^\\s;]+)", Pattern.CASE_INSENSITIVE);

    private MimeUtil() {
    }

    /** The charset named in a MIME type such as "text/html; charset=GBK", else the given default. */
    public static String parseCharset(String mimeType, String defaultCharset) {
        if (mimeType == null) {
            return defaultCharset;
        }
        Matcher match = CHARSET.matcher(mimeType);
        if (match.find()) {
            return match.group(1).replaceAll("[\"\\\\]", "");
        }
        return defaultCharset;
    }

    /** The bare type of a MIME type, lower case, e.g. "application/json". */
    public static String parseType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int semi = mimeType.indexOf(';');
        return (semi >= 0 ? mimeType.substring(0, semi) : mimeType).trim().toLowerCase(Locale.US);
    }
}
