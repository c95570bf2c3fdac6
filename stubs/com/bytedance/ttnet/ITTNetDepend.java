// Stand-in for the TTNet ITTNetDepend (vendor SDK not available): the callbacks and settings the
// TTNet stack asks the app for.
package com.bytedance.ttnet;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public interface ITTNetDepend {
    Context getContext();

    int getAppId();

    boolean isCronetPluginInstalled();

    boolean isPrivateApiAccessEnabled();

    String getShareCookieMainDomain();

    int checkHttpRequestException(Throwable exception, String[] ips);

    void onNetConfigUpdate(JSONObject config, boolean localData);

    void onColdStartFinish();

    void onAppConfigUpdated(Context context, JSONObject extJson);

    void onShareCookieConfigUpdated(String shareCookieHosts);

    ArrayList<String> getCookieFlushPathList();

    String getApiIHostPrefix();

    String getHostSuffix();

    String getCdnHostSuffix();

    String getProviderString(Context context, String key, String defaultValue);

    int getProviderInt(Context context, String key, int defaultValue);

    String[] getConfigServers();

    void monitorLogSend(String logType, JSONObject json);

    void mobOnEvent(Context context, String key, String label, JSONObject eventSpec);

    void saveMapToProvider(Context context, Map<String, Object> map);

    String executeGet(int maxLength, String url) throws IOException;

    Map<String, String> getHostReverseMap();

    Map<String, String> getTTNetServiceDomainMap();
}
