// Stand-in for the sign-in token SDK's TTTokenManager (com.ss.android.token; vendor SDK not
// available). The token service itself is not rebuilt; this keeps the hosts whose requests the
// SDK would give its token headers.
package com.ss.android.token;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TTTokenManager {
    private static final Set<String> sConfigHosts = new LinkedHashSet<>();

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
}
