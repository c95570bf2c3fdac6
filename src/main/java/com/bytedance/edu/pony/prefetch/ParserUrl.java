/*
 * Splits a URL string into a base (scheme, host, optional port and a trailing slash) and a path
 * with its query. invoke must run before the getters, which return null until then. They also stay
 * null when the URL is skipped or fails to parse.
 */
package com.bytedance.edu.pony.prefetch;

import android.webkit.URLUtil;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.net.URL;

public class ParserUrl {
    private static final String TAG = "ParserUrl";

    public static ChangeQuickRedirect changeQuickRedirect;
    private String mUrl;
    private String mBaseUrl;
    private String mPath;

    public ParserUrl(String url) {
        mUrl = url;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getPath() {
        return mPath;
    }

    public ParserUrl invoke() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11750);
        if (proxy.isSupported) {
            return (ParserUrl) proxy.result;
        }

        // Only http and https URLs are parsed; anything else returns at once with both fields left
        // null.
        if (!URLUtil.isNetworkUrl(mUrl)) {
            return this;
        }
        try {
            URL url = new URL(mUrl);
            String protocol = url.getProtocol();
            String host = url.getHost();
            int port = url.getPort();

            StringBuilder baseUrlBuilder = new StringBuilder();
            if(host != null) {
                if(protocol != null){
                    baseUrlBuilder.append(protocol);
                    baseUrlBuilder.append("://");
                }
                baseUrlBuilder.append(host);
                if (port > 0) {
                    baseUrlBuilder.append(':');
                    baseUrlBuilder.append(port);
                }
                baseUrlBuilder.append("/");
            }
            mBaseUrl = baseUrlBuilder.toString();

            // A path /a/b with query x=1 gives /a/b?x=1. Without a query no question mark is
            // added, and any fragment is dropped.
            mPath = url.getPath() + (url.getQuery()==null ? "" : "?"+url.getQuery());
        } catch (Throwable t) {
            // a malformed url leaves base url and path unset
        }
        return this;
    }
}
