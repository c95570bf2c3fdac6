// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): string checks used by the bridge.
package com.bytedance.sdk.bridge.js.util;

import java.util.Locale;

public class StringUtil {
    /** True for a URL with the http or https scheme. */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
