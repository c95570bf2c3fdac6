/*
 * Builds path-style URLs and reads a single named value out of the WebView cookie store for a
 * given URL.
 */
package com.bytedance.sdk.account.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

public final class Utils {

    public static final String PASSPORT_CSRF_TOKEN_KEY_KEY = "passport_csrf_token";

    public static String getUrl(final String url, final String type) {
        if (TextUtils.isEmpty(type)) {
            return url;
        }
        // Appends type and a trailing slash with no separator before type, so "api/" and "login"
        // give "api/login/"; an empty or null type returns url unchanged.
        return new StringBuilder(url).append(type).append("/").toString();
    }

    public static String getSpecialCookieInfo(final String url, final String key) {
        String info = "";
        try {
            String cookie = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                String[] cookies = cookie.split(";");
                for (String str : cookies) {
                    if (TextUtils.isEmpty(str)) {
                        continue;
                    }
                    String[] pair = str.split("=");
                    // Names are trimmed and compared ignoring case, and the first match wins; its
                    // value is returned untrimmed, so " Token=abc" matches key "token" and yields
                    // "abc".
                    if (pair.length >= 2 && pair[0] != null && pair[0].trim().equalsIgnoreCase(key)) {
                        return pair[1];
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when there is no cookie, no entry matches, or any Throwable was caught, and it
        // returns the empty string.
        return info;
    }
}
