// Stand-in for the sign-in token SDK's TTTokenManager (com.ss.android.token; vendor SDK not
// available). The token service itself is not rebuilt; this keeps the hosts whose requests the
// SDK would give its token headers, and the token those hosts send back, which goes out again on
// the next requests to them.
package com.ss.android.token;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TTTokenManager {
    private static final Set<String> sConfigHosts = new LinkedHashSet<>();
    /** The header that carries the token, in responses and in requests. */
    private static final String TOKEN_HEADER = "x-token";
    private static final String SP = "tt_token_stand_in";
    private static final String KEY_TOKEN = "token";
    private static volatile SharedPreferences sSp;
    private static volatile String sToken;

    private TTTokenManager() {
    }

    /** Adds hosts (e.g. "a.example.com") to those the token applies to; null and empty are skipped. */
    public static void addConfigHost(Collection<String> hosts) {
        if (hosts == null) {
            return;
        }
        synchronized (sConfigHosts) {
            for (String host : hosts) {
                if (host != null && !host.isEmpty()) {
                    sConfigHosts.add(host);
                }
            }
        }
    }
    /** Adds the config's hosts and reloads the token kept from an earlier run. */
    public static void initialize(Context context, TTTokenConfig config) {
        if (config != null) {
            addConfigHost(config.hostList);
        }
        if (context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sSp = app.getSharedPreferences(SP, Context.MODE_PRIVATE);
            sToken = sSp.getString(KEY_TOKEN, null);
        }
    }

    /** The token header for a request to a configured host once a token is known; else empty. */
    public static Map<String, String> addRequestHeader(String url) {
        Map<String, String> headers = new HashMap<>();
        String token = sToken;
        if (token != null && !token.isEmpty() && isConfigHost(url)) {
            headers.put(TOKEN_HEADER, token);
        }
        return headers;
    }

    /** Keeps the token that a configured host sends back in a response header. */
    public static void processResponseHeader(String url, List<TTTokenHeader> headers) {
        if (headers == null || !isConfigHost(url)) {
            return;
        }
        for (TTTokenHeader header : headers) {
            if (header != null && TOKEN_HEADER.equalsIgnoreCase(header.name)
                    && header.value != null && !header.value.isEmpty()) {
                if (!header.value.equals(sToken)) {
                    sToken = header.value;
                    SharedPreferences sp = sSp;
                    if (sp != null) {
                        sp.edit().putString(KEY_TOKEN, header.value).apply();
                    }
                }
                return;
            }
        }
    }

    /** True when the url's host is a configured host or one of its subdomains. */
    private static boolean isConfigHost(String url) {
        if (url == null) {
            return false;
        }
        String host;
        try {
            host = new URI(url).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        synchronized (sConfigHosts) {
            for (String configHost : sConfigHosts) {
                String h = configHost.toLowerCase();
                if (host.equals(h) || host.endsWith("." + h)) {
                    return true;
                }
            }
        }
        return false;
    }
}
