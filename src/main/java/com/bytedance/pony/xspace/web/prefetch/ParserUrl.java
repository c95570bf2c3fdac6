/*
 * Splits a network URL into a base of scheme, host and optional port ending in a slash, and a path
 * carrying any query string. Call invoke() before the getters, which return null until a parse
 * succeeds.
 */
package com.bytedance.pony.xspace.web.prefetch;

import android.webkit.URLUtil;

import java.net.URL;

/**
 * 解析URL，根据URL提取BaseUrl和Path
 */
public class ParserUrl {
    private static final String TAG = "ParserUrl";
    private String mUrl;

    private String mBaseUrl;
    private String mPath;

    public ParserUrl(String url) {
        this.mUrl = url;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getPath() {
        return mPath;
    }

    public ParserUrl invoke() {
        // Non-network input leaves both fields unset.
        if (!URLUtil.isNetworkUrl(mUrl)) {
            return this;
        }
        URL url = null;
        try {
            // Any parse failure is swallowed, fields keep their earlier values, and invoke still
            // returns this.
            url = new URL(mUrl);
            String protocol = url.getProtocol();
            String host = url.getHost();
            int port = url.getPort();

            StringBuilder sb = new StringBuilder();
            if (host != null) {
                if (protocol != null) {
                    sb.append(protocol).append("://");
                }
                sb.append(host);
                // getPort() returns -1 when no port is written, so that case is left out of the
                // base.
                if (port > 0) {
                    sb.append(':').append(port);
                }
                sb.append("/");
            }
            mBaseUrl = sb.toString();
            // A path /a/b with query x=1 becomes "/a/b?x=1"; with no query the path stands alone.
            mPath = url.getPath() + (url.getQuery() == null ? "" : "?" + url.getQuery());
        } catch (Throwable e) {
        }
        return this;
    }
}
