/*
 * Owns one native rules wrapper that works in the app cache directory, and guards every access
 * with a lock. Each create call destroys the current wrapper before parsing, and installs the new
 * one only when parsing succeeds. After a failed parse there is no wrapper, checkUrlMatch returns
 * false for every URL and enableLog does nothing.
 */
package com.bytedance.lynx.webview.adblock;

import android.content.Context;

class TTAdblockEngine implements TTAdblockEngineFactory.AdblockEngineInterface {
    Context context;
    TTWebViewAdblockWrapper wrapper;
    Object lock = new Object();

    public TTAdblockEngine(Context context) {
        init(context);
    }

    @Override
    public boolean init(Context context) {
        this.context = context;
        return true;
    }

    public boolean createUrlEngineWithString(String urlConfig) {
        synchronized(lock) {
            if (wrapper != null) {
                wrapper.destroyNatives();
                wrapper = null;
            }
            TTWebViewAdblockWrapper wrapperObj = new TTWebViewAdblockWrapper(
                    context.getCacheDir().getAbsolutePath());
            boolean result = wrapperObj.parseRulesString(urlConfig);
            if (result)
                wrapper = wrapperObj;
            return result;
        }
    }

    public boolean createUrlEngineWithFile(String urlConfigFile, String md5) {
        synchronized(lock) {
            if (wrapper != null) {
                wrapper.destroyNatives();
                wrapper = null;
            }
            TTWebViewAdblockWrapper wrapperObj = new TTWebViewAdblockWrapper(
                    context.getCacheDir().getAbsolutePath());
            boolean result = wrapperObj.parseRulesFiles(urlConfigFile, md5);
            if (result)
                wrapper = wrapperObj;
            return result;
        }
    }

    @Override
    public boolean checkUrlMatch(String url, String mainUrl, TTAdblockEngineFactory.ResourceType type) {
        synchronized(lock) {
            if (wrapper != null) {
                return wrapper.shouldBlockUrlRequest(url, mainUrl, type.getValue(), false);
            }
            return false;
        }
    }

    public void enableLog(boolean enable) {
        synchronized(lock) {
            if (wrapper != null) {
                wrapper.enableLog(enable);
            }
        }
    }

}
