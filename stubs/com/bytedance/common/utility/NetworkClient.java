// Stand-in for the outside HTTP utility's NetworkClient (com.bytedance.common.utility): the HTTP
// client SDKs call through; the app sets its implementation as the default.
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public abstract class NetworkClient {
    private static volatile NetworkClient sDefault;

    public static void setDefault(NetworkClient client) {
        sDefault = client;
    }

    public static NetworkClient getDefault() {
        return sDefault;
    }

    /** Options of one request. */
    public static class ReqContext {
        /** Whether the common parameters are added to the request. */
        public boolean addCommonParams = true;
    }

    public abstract String get(String url, Map<String, String> requestHeaders, ReqContext ctx)
            throws CommonHttpException;

    public abstract String post(String url, List<Pair<String, String>> params,
                                Map<String, String> requestHeaders, ReqContext ctx) throws CommonHttpException;

    public abstract String post(String url, byte[] data, Map<String, String> requestHeaders, ReqContext ctx)
            throws CommonHttpException;
}
