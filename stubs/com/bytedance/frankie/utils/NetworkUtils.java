// Stand-in for the Frankie hot-fix loader's network helper (com.bytedance.frankie.utils.NetworkUtils):
// one shared OkHttp client for patch requests.
package com.bytedance.frankie.utils;

import okhttp3.OkHttpClient;

public final class NetworkUtils {
    private static final NetworkUtils INSTANCE = new NetworkUtils();

    private final OkHttpClient client = new OkHttpClient();

    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
