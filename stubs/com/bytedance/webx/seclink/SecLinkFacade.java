// Stand-in for the safe-link SDK (com.bytedance.webx.seclink): the set-up of the safe-link check
// (app id, language, check page host) and the hosts that need no check.
package com.bytedance.webx.seclink;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SecLinkFacade {
    private static final String TAG = "SecLink";
    private static final Set<String> ALLOW_LIST = new CopyOnWriteArraySet<>();
    private static volatile String appId;
    private static volatile String language;
    private static volatile String host;
    private static volatile boolean logEnable;

    public static void init(Context c, String aid, String lang, String secHost) {
        appId = aid;
        language = lang;
        host = secHost;
    }

    public static boolean isInit() {
        return host != null;
    }

    /** Adds a URL or host whose pages are never checked. */
    public static void addAllowList(String urlOrHost) {
        if (urlOrHost == null || urlOrHost.isEmpty()) {
            return;
        }
        String h = Uri.parse(urlOrHost).getHost();
        ALLOW_LIST.add(h != null ? h : urlOrHost);
    }

    /** True when the URL's host, or a parent domain of it, is on the allow list. */
    public static boolean isInAllowList(String url) {
        String h = url == null ? null : Uri.parse(url).getHost();
        if (h == null) {
            return false;
        }
        for (String allowed : ALLOW_LIST) {
            if (h.equals(allowed) || h.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void log(String msg) {
        if (logEnable) {
            Log.d(TAG, msg);
        }
    }

    public static String getAppId() {
        return appId;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getHost() {
        return host;
    }
}
