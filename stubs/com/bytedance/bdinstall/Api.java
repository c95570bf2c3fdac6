// Stand-in for the outside device-registration library's request helper (com.bytedance.bdinstall.Api):
// adds one query parameter to a URL.
package com.bytedance.bdinstall;

import android.net.Uri;
import android.text.TextUtils;

final class Api {
    private Api() {
    }

    /** Adds key=value (encoded) when the value is not empty. */
    static void appendParam(StringBuilder sb, String key, String value) {
        if (sb == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(key)).append('=').append(Uri.encode(value));
    }
}
