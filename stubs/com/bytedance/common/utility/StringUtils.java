// Stand-in for the outside string utility (com.bytedance.common.utility.StringUtils).
package com.bytedance.common.utility;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
