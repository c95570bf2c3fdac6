/*
 * Decides whether WebView subresource requests are blocked, and blocking happens only when three
 * things hold: the caller's enable flag, a system switch read once at construction, and an engine
 * that exists only after the downloaded native library loads. init runs at most twice, once from
 * the first setAdblockEnable and once from initWhenDownloadDone, serialized on mInitLock. It loads
 * the library, takes the TTAdblockInterceptor singleton as the engine, and parses any rules
 * request queued earlier by setRustRulesPath. A pending enable callback is answered by the load
 * result, a download failure or a 300-second timeout, whichever comes first.
 */
package com.bytedance.lynx.webview.adblock;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.bytedance.lynx.webview.download.DownloadManager;
import com.bytedance.lynx.webview.internal.EventStatistics;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.Setting;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.Log;
import com.bytedance.lynx.webview.util.ProcessUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class TTAdblockClient {
    private final AtomicBoolean mEnable = new AtomicBoolean(false);
    /**
     * Set only in the constructor, so later changes to the setting or shared prefs do not reach
     * isAdblockEnable for this instance.
     */
    private final AtomicBoolean mSwitch = new AtomicBoolean(false);
    private final Object mInitLock = new Object();
    /**
     * Each flag lets its entry point call init once; the two flags are independent, so init can
     * run twice in total.
     */
    private final AtomicBoolean mEnableInit = new AtomicBoolean(false);
    private final AtomicBoolean mDownloadInit = new AtomicBoolean(false);
    /**
     * Holds the rules request made while the engine was still null; set overwrites, so only the
     * latest queued request survives.
     */
    private final AtomicReference<RuleInfo> mRuleInfo = new AtomicReference<>(null);
    /**
     * Holds at most one pending enable callback; a newer setAdblockEnable call replaces whatever
     * is stored.
     */
    private final AtomicReference<ValueCallback<Boolean>> mEnableCallback =  new AtomicReference<>(null);
    /**
     * A null check on this field means "engine ready" throughout; it is assigned only in init
     * after the library loads.
     */
    private volatile TTAdblockInterceptor mAdblockEngine;

    private volatile DownloadLibraryStatus mDownloadStatus = DownloadLibraryStatus.NOT_DOWNLOAD;
    /**
     * LOAD_SUCCESS makes a second init return early from tryLoadAdblockLibrary, so the engine is
     * not created twice.
     */
    private volatile LoadLibraryStatus mLoadLbraryStatus = LoadLibraryStatus.NOT_LOAD;
    private volatile ParseRulesStatus mParseRulesStatus = ParseRulesStatus.NOT_PARSE;


    protected TTAdblockClient() {
        // Both the setting key (default true) and the shared-prefs status must be true; the result
        // is also reported as base data.
        final boolean value = checkSysAdblockSwitch(true);
        mSwitch.set(value);
        EventStatistics.addBaseDataReport("scc_adblock_switch", value);
    }

    private static class LazyHolder {
        private static final TTAdblockClient sInstance = new TTAdblockClient();
    }

    public static TTAdblockClient getInstance() {
        return LazyHolder.sInstance;
    }

    private class RuleInfo {
        private String[] mRulePath;
        private String[] mRuleMd5;
        ValueCallback<Boolean> callback;

        public RuleInfo(String[] path, String[] md5, ValueCallback<Boolean> callback) {
            mRulePath = path;
            mRuleMd5 = md5;
            this.callback = callback;
        }
    }

    public void setAdblockEnable(boolean enable, ValueCallback<Boolean> callback) {
        mEnable.set(enable);
        initWhenFirstEnable();

        EventStatistics.addBaseDataReport("scc_adblock_enable", enable);

        // With the engine ready the answer is immediate; otherwise the callback waits for the
        // library load result, a download failure or the timeout.
        if (callback != null) {
            if (mAdblockEngine != null) {
                callback.onReceiveValue(isAdblockEnable());
            } else {
                mEnableCallback.set(callback);
                // To prevent the callback never being called, set a timeout to use the final result.
                TTWebContext.postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        runSetAdblockEnableCallBack(isAdblockEnable());
                    }
                }, 300 * 1000L);
            }
        }
    }

    public boolean checkSysAdblockSwitch(boolean defaultvalue) {
        boolean value = Setting.getInstance().getBooleanByKey("sdk_enable_scc_system_adblock", defaultvalue);
        // The default applies only to the setting key; a false shared-prefs status always yields
        // false.
        value = value && TTWebContext.getInstance().getSdkSharedPrefs().getSysAdblockEnableStatus();
        return value;
    }

    public boolean isAdblockEnable() {
        boolean enable = mEnable.get();
        boolean sw = mSwitch.get();
        boolean init = mAdblockEngine != null;
        return enable && sw && init;
    }

    private void runSetAdblockEnableCallBack(boolean value) {
        Log.i("runSetAdblockEnableCallBack call");
        // getAndSet(null) lets only one of the load, download-failure and timeout paths call the
        // callback, and only once.
        final ValueCallback<Boolean> cb = mEnableCallback.getAndSet(null);
        if (cb != null) {
            cb.onReceiveValue(value);
        }
    }

    private void tryParseAdblockRules() {
        // Clearing the queued request before parsing means it is parsed at most once, whether by
        // init or by setRustRulesPath.
        RuleInfo info = mRuleInfo.getAndSet(null);
        if (info != null &&
                info.mRulePath != null && info.mRuleMd5 != null && mAdblockEngine != null) {
            final boolean result = doParseRulesFile(info.mRulePath, info.mRuleMd5);
            if (info.callback != null) {
                info.callback.onReceiveValue(result);
            }
        }
    }

    private void createAdblockEngine() {
        Log.i("ensureCreateLoadEngine create adblock engine");
        mAdblockEngine= TTAdblockInterceptor.getInstance();
    }

    /**
     * When the switch is off, this reports false at once. With the engine ready it parses now and
     * returns the result. Otherwise it queues the request and returns false, and the callback gets
     * the real result when init creates the engine.
     */
    public boolean setRustRulesPath(String[] path, String[] md5,
                                    ValueCallback<Boolean> callback) {
        if (!mSwitch.get()) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return false;
        }
        if (mAdblockEngine != null) {
            final boolean result = doParseRulesFile(path, md5);
            if (callback != null) {
                callback.onReceiveValue(result);
            }
            return result;
        } else {
            final RuleInfo info = new RuleInfo(path, md5, callback);
            mRuleInfo.set(info);
            // Re-check after queuing: if init assigned the engine between the first check and set,
            // its tryParseAdblockRules may already have run, so this parses the request here.
            if (mAdblockEngine != null) {
                tryParseAdblockRules();
            }
            return false;
        }
    }

    private boolean doParseRulesFile(String[] path, String[] md5) {
        boolean result = false;
        if (mAdblockEngine != null) {
            result = mAdblockEngine.setRustRulesPath(path, md5);
            if (result) {
                mParseRulesStatus = ParseRulesStatus.PARSE_SUCCESS;
            } else {
                mParseRulesStatus = ParseRulesStatus.PARSE_FAIL;
            }
        }
        return result;
    }

    private void initWhenFirstEnable() {
        if (mEnableInit.compareAndSet(false, true)) {
            Log.i("initWhenFirstEnable");
            init();
        }
    }

    public void initWhenDownloadDone() {
        if (mDownloadInit.compareAndSet(false, true)) {
            Log.i("initWhenDownloadDone");
            init();
        }
    }

    /**
     * Order matters: switch check, then main-process check, then library load; the engine is
     * created and queued rules parsed only when the load returns true.
     */
    private void init() {
        synchronized (mInitLock) {
            if (!checkSysAdblockSwitch(true)) {
                Log.i("adblock engine switch is false. Not init");
                EventStatistics.addBaseDataReport("scc_load_sys_adblock_engine_result", "disable");
                return;
            }
            if (!ProcessUtils.isMainProcess(TTWebContext.getInstance().getContext())) {
                Log.i("adblock engine only init in main process.");
                EventStatistics.addBaseDataReport("scc_load_sys_adblock_engine_result", "notMainProcess");
                return;
            }
            if (tryLoadAdblockLibrary()) {
                createAdblockEngine();
                tryParseAdblockRules();
            }
        }
    }

    private final String ADBLOCK_ENGINE_LIBRARY = "libadblock_component.so";
    private final String SCC_LOAD_SYS_ADBLOCK_ENGINE_RESULT = "scc_load_sys_adblock_engine_result";
    private boolean tryLoadAdblockLibrary() {
        Log.i("tryLoadAdblockLibrary");
        // Returns false, not true, when already loaded, so the caller skips creating the engine
        // and reparsing.
        if (mLoadLbraryStatus == LoadLibraryStatus.LOAD_SUCCESS) {
            return false;
        } else {
            EventStatistics.addBaseDataReport(SCC_LOAD_SYS_ADBLOCK_ENGINE_RESULT, "notLoad");
        }
        mLoadLbraryStatus = LoadLibraryStatus.HAVE_TRY_LOAD;

        DownloadManager.DownloadInfo downloadInfo = DownloadManager.getDownloadManager("AdblockEngine").getDownloadInfo();
        final String fileDir = downloadInfo.getDecompressPath();
        String fileVersion = downloadInfo.getVersion();
        // An empty decompress path means no library is available; the status stays HAVE_TRY_LOAD
        // and the pending callback is left for the timeout.
        if (!fileDir.isEmpty()) {
            final String path = fileDir + File.separator + ADBLOCK_ENGINE_LIBRARY;
            boolean loadRet = loadSysAdblockEngine(path);

            if (loadRet) {
                mLoadLbraryStatus = LoadLibraryStatus.LOAD_SUCCESS;
                EventStatistics.addBaseDataReport(SCC_LOAD_SYS_ADBLOCK_ENGINE_RESULT, "loadSuccess");
                Log.i("adblock engine library load success.");
            } else {
                mLoadLbraryStatus = LoadLibraryStatus.LOAD_FAIL;
                EventStatistics.addBaseDataReport(SCC_LOAD_SYS_ADBLOCK_ENGINE_RESULT, "loadFail");
                Log.i("adblock engine library load fail.");
            }
            EventStatistics.sendCategoryEvent(EventType.ADBLOCK_ENGINE_LOAD_RESULT, loadRet);
            // Answers the pending enable callback with the raw load result, not with
            // isAdblockEnable.
            runSetAdblockEnableCallBack(loadRet);
            EventStatistics.addBaseDataReport("scc_load_sys_adblock_engine_version", fileVersion);
            return loadRet;
        } else {
            Log.i("adblock engine library library not exist.");
            return false;
        }
    }

    /**
     * Any Throwable from System.load, such as UnsatisfiedLinkError, becomes false instead of
     * propagating.
     */
    public boolean loadSysAdblockEngine(String path) {
        boolean loadRet = true;
        try {
            System.load(path);
        } catch (Throwable ex) {
            Log.e("Load system adblock engine error: " + ex);
            loadRet = false;
        }
        return loadRet;
    }

    public void setLibraryDownloadStart() {
        mDownloadStatus = DownloadLibraryStatus.DOWNLOAD_START;
    }
    public void setLibraryDownloadResult(boolean result) {
        if (result) {
            mDownloadStatus = DownloadLibraryStatus.DOWNLOAD_SUCCESS;
        } else {
            mDownloadStatus = DownloadLibraryStatus.DOWNLOAD_FAIL;
            // A failed download means the library cannot load, so any pending enable callback gets
            // false now.
            runSetAdblockEnableCallBack(false);
        }
    }

    private enum DownloadLibraryStatus {
        NOT_DOWNLOAD,
        DOWNLOAD_START,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_FAIL,
    }
    private enum LoadLibraryStatus {
        NOT_LOAD,
        HAVE_TRY_LOAD,
        LOAD_SUCCESS,
        LOAD_FAIL,
    }

    private enum ParseRulesStatus {
        NOT_PARSE,
        PARSE_SUCCESS,
        PARSE_FAIL,
    }

    private boolean shouldBlockUrl(Uri url, String main_url) {
        if (isAdblockEnable()) {
            final long start_time = System.currentTimeMillis();
            boolean result = mAdblockEngine.shouldBlockUrl(url, main_url);
            // Reports the engine lookup time in milliseconds for each checked URL.
            EventStatistics.sendCategoryEvent(EventType.ADBLOCK_BLOCK_DURATION, System.currentTimeMillis() - start_time);
            return result;
        }
        return false;
    }

    private static class EmptyResponce {
        /**
         * A single zero-length text/plain body, built once and returned for every blocked request.
         */
        private static WebResourceResponse sInstance = new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
    }

    private static WebResourceResponse getEmptyResponceInstance() {
        return EmptyResponce.sInstance;
    }

    /**
     * Only responses carrying a ttweb_adblock header are checked; a null response or one without
     * the header is returned unchanged. Main-frame requests are never blocked. For unblocked
     * requests, a header value of hasData keeps the response and any other value returns null.
     */
    public WebResourceResponse shouldInterceptRequest(String view_url, WebResourceRequest request, WebResourceResponse response) {
        if (response == null) {
            return response;
        }
        Map<String,String> map = response.getResponseHeaders();
        if (map != null && map.containsKey("ttweb_adblock")) {
            Uri url = request.getUrl();
            // With no page URL, the request URL stands in, so getUrlRequestType classifies the
            // request as main frame.
            if (view_url == null) {
                view_url = url.toString();
            }
            boolean block = !request.isForMainFrame() && shouldBlockUrl(url, view_url);
            if (block) {
                TTWebContext.getInstance().getAdblockContext().onAdblockEvent("intercept");
                // Payload format is "*:::" then the request URL, ":::" and the page URL.
                EventStatistics.sendCategoryEvent(EventType.ADBLOCK_BLOCK_URL, "*:::" + url.toString() + ":::" + view_url);
                /* For ads or malware site, return empty responce */
                return getEmptyResponceInstance();
            } else {
                String ttHeader = map.get("ttweb_adblock");
                if (ttHeader != null && ttHeader.equals("hasData")) {
                    return response;
                } else {
                    /* must return null */
                    return null;
                }
            }
        }
        return response;
    }


}
