// Stand-in for the outside analytics library's URL parameters (com.bytedance.applog.server.ApiParamsUtil):
// the device-registration side's common parameters added to a URL.
package com.bytedance.applog.server;

import android.content.Context;

import com.bytedance.bdinstall.BDInstall;
import com.bytedance.bdinstall.Level;

import org.json.JSONObject;

public final class ApiParamsUtil {
    private ApiParamsUtil() {
    }

    public static String appendNetParams(Context context, JSONObject header, StringBuilder url, boolean isHttps) {
        return BDInstall.addNetCommonParams(context, url, isHttps, Level.L0);
    }
}
