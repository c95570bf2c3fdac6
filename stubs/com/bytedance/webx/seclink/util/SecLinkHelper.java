// Stand-in for the safe-link SDK (com.bytedance.webx.seclink): builds check-page URLs and checks
// URLs. The check server is outside: a URL on the allow list is judged safe at once; any other
// check fails with "service unavailable", which callers treat as "no warning page".
package com.bytedance.webx.seclink.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.webx.seclink.SecLinkFacade;
import com.bytedance.webx.seclink.cache.UrlSecLinkCache;
import com.bytedance.webx.seclink.request.CheckUrlCallback;
import com.bytedance.webx.seclink.request.CheckUrlResponse;

public class SecLinkHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The check page that warns about the URL before opening it. */
    public static String buildSecLink(String url, String scene) {
        String host = SecLinkFacade.getHost();
        if (host == null || url == null) {
            return url;
        }
        return Uri.parse(host).buildUpon()
                .appendQueryParameter("aid", SecLinkFacade.getAppId())
                .appendQueryParameter("lang", SecLinkFacade.getLanguage())
                .appendQueryParameter("scene", scene)
                .appendQueryParameter("target", url)
                .build().toString();
    }

    public static boolean isSecLinkPage(String url) {
        String host = SecLinkFacade.getHost();
        return url != null && host != null && url.startsWith(host);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** A non-empty http or https URL. */
    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static void checkUrlSafely(final String url, String scene, int grade, final CheckUrlCallback callback) {
        if (callback == null) {
            return;
        }
        if (SecLinkFacade.isInAllowList(url)) {
            final CheckUrlResponse response = new CheckUrlResponse();
            response.setNeedShowPage(false);
            response.setRisk(0);
            UrlSecLinkCache.getInstance().saveCache(url, response);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(url, response);
                }
            });
            return;
        }
        SecLinkFacade.log("no check service for " + url);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(url, "seclink service unavailable");
            }
        });
    }
}
