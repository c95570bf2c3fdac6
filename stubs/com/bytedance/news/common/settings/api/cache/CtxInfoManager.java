// Stand-in for the app settings SDK (com.bytedance.news.common.settings): keeps the context info
// the settings server sent last, to send back with the next request.
package com.bytedance.news.common.settings.api.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.internal.GlobalConfig;

public class CtxInfoManager {
    private static final String SP_NAME = "__settings_ctx_info.sp";
    private static final String KEY = "ctx_infos";
    private static volatile CtxInfoManager instance;

    private final SharedPreferences sp;
    private volatile String ctxInfo;

    private CtxInfoManager(Context context) {
        sp = GlobalConfig.getSharedPreferences(context, SP_NAME);
        ctxInfo = sp.getString(KEY, "");
    }

    public static CtxInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CtxInfoManager.class) {
                if (instance == null) {
                    instance = new CtxInfoManager(context);
                }
            }
        }
        return instance;
    }

    public String getCtxInfo() {
        return ctxInfo;
    }

    public void updateCtxInfo(String ctxInfo) {
        String value = ctxInfo == null ? "" : ctxInfo;
        this.ctxInfo = value;
        sp.edit().putString(KEY, value).apply();
    }
}
