// Stand-in for the outside analytics library's default endpoints (com.bytedance.applog.util.UriConstants).
// There is no analytics service here, so the default configuration names no endpoints.
package com.bytedance.applog.util;

import com.bytedance.applog.UriConfig;

public final class UriConstants {
    public static final int DEFAULT = 0;

    private UriConstants() {
    }

    public static UriConfig createUriConfig(int region) {
        return new UriConfig.Builder().build();
    }
}
