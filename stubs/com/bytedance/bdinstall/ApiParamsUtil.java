// Stand-in for the outside device-registration library's common parameters (com.bytedance.bdinstall.ApiParamsUtil):
// the ids, the app's values and the device's, added to a request's parameters or URL; L1 adds the ids
// only. A parameter the request already has is kept.
package com.bytedance.bdinstall;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

final class ApiParamsUtil {
    private static volatile IExtraParams sExtraParams;

    private ApiParamsUtil() {
    }

    static void setExtraParams(IExtraParams extraParams) {
        sExtraParams = extraParams;
    }

    static void putCommonParams(Context context, boolean isHttps, Map<String, String> params, Level level) {
        if (params == null) {
            return;
        }
        InstallInfo info = BDInstall.getInstallInfo();
        if (info != null) {
            putIfAbsent(params, "device_id", info.getDid());
            putIfAbsent(params, "iid", info.getIid());
        }
        if (level == Level.L1) {
            return;
        }
        InstallOptions options = BDInstall.getInstallOptions();
        if (options != null) {
            putIfAbsent(params, "aid", options.getAid());
            putIfAbsent(params, "channel", options.getChannel());
            putIfAbsent(params, "app_name", options.getAppName());
            putIfAbsent(params, "version_code", String.valueOf(options.getVersionCode()));
            putIfAbsent(params, "version_name", options.getVersionName());
            putIfAbsent(params, "update_version_code", String.valueOf(options.getUpdateVersionCode()));
        }
        putIfAbsent(params, "device_platform", "android");
        putIfAbsent(params, "os_version", Build.VERSION.RELEASE);
        putIfAbsent(params, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        putIfAbsent(params, "device_type", Build.MODEL);
        putIfAbsent(params, "device_brand", Build.BRAND);
        IExtraParams extra = sExtraParams;
        if (extra != null) {
            Map<String, String> extraParams = extra.getExtraParams(level);
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    putIfAbsent(params, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    static String appendNetParams(Context context, StringBuilder url, boolean isHttps, Level level) {
        Map<String, String> params = new LinkedHashMap<>();
        putCommonParams(context, isHttps, params, level);
        Uri parsed = Uri.parse(url.toString());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (parsed.getQueryParameter(entry.getKey()) != null) {
                continue;
            }
            url.append(url.indexOf("?") < 0 ? '?' : '&')
                    .append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return url.toString();
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        if (value != null && !params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
