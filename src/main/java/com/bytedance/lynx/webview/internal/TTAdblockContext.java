/*
 * Sends adblock calls either to the adblock built into the TTWebView engine or to the SDK's own
 * TTAdblockClient, and passes intercept events on to an app listener. The path is chosen once per
 * process from the sdk_adblock_mode setting, a version whitelist and engine availability, then
 * cached. The adblock methods call ensureGlueProvider first so the engine's factory provider
 * exists before the choice or call.
 */
package com.bytedance.lynx.webview.internal;

import android.webkit.ValueCallback;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.adblock.TTAdblockClient;
import com.bytedance.lynx.webview.glue.TTWebProviderWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public class TTAdblockContext {

    private final static int mSccVersion = 7;
    /**
     * Static, so every instance shares one mode decision, made at most once per process; the
     * second flag holds the cached answer.
     */
    private static final AtomicBoolean mInitAdblockMode = new AtomicBoolean(false);
    private static final AtomicBoolean mUseTTwebviewAdblock = new AtomicBoolean(false);
    /**
     * Volatile so the task posted by onAdblockEvent sees the latest listener.
     */
    private volatile TTWebSdk.AdblockEventListener mListener = null;

    public static final String ADBLOCK_EVENT = "intercept";

    private static void ensureGlueProvider() {
        TTWebProviderWrapper webProviderWrapper = TTWebContext.getInstance().getLibraryLoader().getProviderWrapper();
        if(webProviderWrapper != null){
            webProviderWrapper.ensureFactoryProviderCreated();
        }
    }

    private static enum AdblockMode {
        SMART_MODE(0),
        SDK_ADBLOCK_MODE(1),
        TTWEBVIEW_ADBLOCK_MODE(2);

        private final int code;

        private AdblockMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes fall back to SMART_MODE, so a setting of 5 behaves like 0.
         */
        public static AdblockMode getModeFromInt(int code) {
            if (code == SMART_MODE.code)
                return SMART_MODE;
            else if (code == SDK_ADBLOCK_MODE.code)
                return SDK_ADBLOCK_MODE;
            else if (code == TTWEBVIEW_ADBLOCK_MODE.code)
                return TTWEBVIEW_ADBLOCK_MODE;
            else
                return SMART_MODE;
        }
    }

    /**
     * Smart mode returns false when the loaded library version fully matches the
     * sdk_adblock_whitelist regex; otherwise it returns true only on TTWebView with its adblock
     * available. SDK mode returns false and TTWebView mode returns true.
     */
    private boolean canUseTTwebviewAdblock() {
        ensureGlueProvider();
        //judge by setting first
        int adMode = Setting.getInstance().getIntByKey("sdk_adblock_mode", AdblockMode.SMART_MODE.getCode());
        switch (AdblockMode.getModeFromInt(adMode)) {
            case SMART_MODE:
                String soVersion = TTWebContext.getInstance().getLoadSoVersionCode();
                // judge whether white list contains so version
                String ruleWhiteList = Setting.getInstance().getStringByKey("sdk_adblock_whitelist");
                // A null version or pattern, or a malformed regex, throws here and is ignored, so
                // the check falls through to the engine test.
                try {
                    // reg expression match
                    if (soVersion.matches(ruleWhiteList))
                        return false;
                } catch (Exception e) {
                    // an invalid or missing whitelist pattern is ignored
                }

                // judge by TTWebView module
                return TTWebContext.isTTWebView() && TTWebviewAdblockContext.getInstance().isTTwebviewAdblockAvailable();

            case SDK_ADBLOCK_MODE:
                return false;

            case TTWEBVIEW_ADBLOCK_MODE:
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * The first caller runs canUseTTwebviewAdblock under the lock and stores its answer; later
     * callers, including those that waited on the lock, only read it, so later setting changes
     * have no effect.
     */
    public boolean useTTwebviewAdblock() {
        synchronized (mInitAdblockMode) {
            if (mInitAdblockMode.compareAndSet(false, true))
                mUseTTwebviewAdblock.set(canUseTTwebviewAdblock());
            return mUseTTwebviewAdblock.get();
        }
    }

    /**
     * Always returns true. The real result reaches the caller only through callback, which the
     * engine path invokes synchronously and the SDK path hands to TTAdblockClient.
     */
    public boolean setAdblockEnable(boolean enable, final ValueCallback<Boolean> callback) {
        ensureGlueProvider();
        if (useTTwebviewAdblock()) {
            boolean ret = TTWebviewAdblockContext.getInstance().setAdblockEnable(enable);
            if(callback != null)
                callback.onReceiveValue(ret);
        } else {
            TTAdblockClient.getInstance().setAdblockEnable(enable, callback);
        }
        return true;
    }

    public boolean isAdblockEnable() {
        ensureGlueProvider();
        if (useTTwebviewAdblock())
            return TTWebviewAdblockContext.getInstance().isAdblockEnable();
        else
            return TTAdblockClient.getInstance().isAdblockEnable();
       }

    /**
     * Goes to the engine side without checking useTTwebviewAdblock, as does
     * setAdblockDeserializeFile.
     */
    public boolean setAdblockRulesPath(String[] builtinRulesPath, String[] builtinExperimentalRulesPath) {
        ensureGlueProvider();
        return TTWebviewAdblockContext.getInstance().setAdblockRulesPath(builtinRulesPath, builtinExperimentalRulesPath);
    }

    public boolean setAdblockDeserializeFile(String builtinSerializeFilePath, String builtinSerializeExperimentFilePath) {
        ensureGlueProvider();
        return TTWebviewAdblockContext.getInstance().setAdblockDeserializeFile(builtinSerializeFilePath, builtinSerializeExperimentFilePath);
    }

    /**
     * On the engine path the result is both returned and passed to finishCallback; on the SDK path
     * both are left to TTAdblockClient.
     */
    public boolean setRustRulesPath(String[] builtinRulesPath, String[] builtinExperimentalRulesPath, final ValueCallback<Boolean> finishCallback) {
        ensureGlueProvider();
        if (useTTwebviewAdblock()) {
            boolean ret = TTWebviewAdblockContext.getInstance().setRustRulesPath(builtinRulesPath, builtinExperimentalRulesPath);
            if (finishCallback != null)
                finishCallback.onReceiveValue(ret);
            return ret;
        } else {
            return TTAdblockClient.getInstance().setRustRulesPath(builtinRulesPath, builtinExperimentalRulesPath, finishCallback);
        }
    }

    public void setAdblockEventListener(TTWebSdk.AdblockEventListener listener) {
        mListener = listener;
    }

    public void onAdblockEvent(final String eventName) {
        TTWebContext.postTask(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, not when the event arrives. Only the
                // "intercept" name triggers onAdblockIntercept, with a null argument.
                if (mListener == null)
                    return;
                if (eventName != null && eventName.equals(ADBLOCK_EVENT)) {
                    mListener.onAdblockIntercept(null);
                }
            }
        });

    }

    public int getSccVersion() {
        return mSccVersion;
    }

}
