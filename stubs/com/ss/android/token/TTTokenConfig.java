// Stand-in for the sign-in token SDK (com.ss.android.token; vendor SDK not available): the
// settings TTTokenManager is initialized with; each setter returns this for chaining.
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

public final class TTTokenConfig {
    long updateInterval;
    boolean tokenSign;
    final List<String> hostList = new ArrayList<>();

    public TTTokenConfig setUpdateInterval(long updateIntervalMs) {
        this.updateInterval = updateIntervalMs;
        return this;
    }

    public TTTokenConfig setTokenSign(boolean tokenSign) {
        this.tokenSign = tokenSign;
        return this;
    }

    public TTTokenConfig addHostList(List<String> hosts) {
        if (hosts != null) {
            hostList.addAll(hosts);
        }
        return this;
    }
}
