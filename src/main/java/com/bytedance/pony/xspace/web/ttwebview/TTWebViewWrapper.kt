/*
 * Connects the web SDK to the app's tracking, crash and log services. initTTWebView does two
 * things. In the main process it installs app info once the tracker reports a device id. On a
 * background thread it attaches crash data and a data-report listener that forwards SDK metrics to
 * BDTracker and MonitorUtils. initWebSdk runs once per process: it separates the WebView data
 * directory for non-main processes, registers log and event callbacks, then starts the SDK and
 * applies the stored use flag and host ABI. Event and metric payloads are combined by
 * mergeJsonObject before they reach BDTracker.
 */
package com.bytedance.pony.xspace.web.ttwebview

import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.framwork.core.monitor.MonitorUtils
import com.bytedance.lynx.webview.TTWebDataCenter
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.lynx.webview.internal.AppInfo
import com.bytedance.lynx.webview.internal.AppInfoGetter
import com.bytedance.lynx.webview.internal.DataReportListener
import com.bytedance.lynx.webview.internal.EventListener
import com.bytedance.lynx.webview.internal.LogExCallback
import com.bytedance.pony.xspace.npth.NpthWrapper
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

object TTWebViewWrapper {
    private val TAG = TTWebViewWrapper::class.java.simpleName
    /**
     * The first initWebSdk call sets this flag. getAndSet makes any later or concurrent call
     * return early, so the SDK setup runs at most once.
     */
    private val mHasInitialized = AtomicBoolean(false)

    private const val WEBSDK_EXCEPTION = "websdk_exception"
    private const val WEBSDK_COMMON = "websdk_common"
    private const val WEBSDK_CRUCIAL = "websdk_crucial"
    private const val TTWEBVIEW_PV = "ttwebview_pv"
    private const val TTWEBVIEW_PERFORMANCE = "ttwebview_performance"
    private const val TTWEBVIEW_MEMORY = "ttwebview_memory"
    private const val TTWEBVIEW_NET = "ttwebview_net"
    private const val TTWEBVIEW_NET_IMPORTANT = "ttwebview_net_important"
    private const val TTWEBVIEW_STATUS = "ttwebview_status"
    private const val ABI_32 = "32"

    /**
     * Only the app-info hook is registered on the caller's thread. The crash and data-report hooks
     * come later from the background pool, so they may not be in place when this returns.
     */
    fun initTTWebView(context: Context) {
        initAppInfo(context)
        TTExecutors.getBackgroundThreadPool().submit(object : Runnable {
            override fun run() {
                initCrashAndLog()
                initDataReport(context)
            }
        })
    }

    private fun initDataReport(context: Context) {
        TTWebDataCenter.registerDataReportListener(context, object : DataReportListener {
            override fun onDataReport(dataCollectionType: String?, map: Map<String?, Any?>?, mapeExtr: Map<String?, Any?>?) {
                try {
                    // A null map becomes an empty JSON object, so both arguments passed on are
                    // always non-null.
                    val js = JSONObject(map ?: emptyMap<String?, Any?>())
                    val exjs = JSONObject(mapeExtr ?: emptyMap<String?, Any?>())
                    if (dataCollectionType != null) {
                        // A null type skips the when entirely and, like any unmatched type, falls
                        // through to the performance report below.
                        when (dataCollectionType) {
                            TTWEBVIEW_PV -> {
                                sendMsgPerformance(TTWEBVIEW_PV, js, exjs)
                                return
                            }
                            TTWEBVIEW_MEMORY -> {
                                sendMsgPerformance(TTWEBVIEW_MEMORY, js, exjs)
                                return
                            }
                            TTWEBVIEW_NET -> {
                                sendMsgPerformance(TTWEBVIEW_NET, js, exjs)
                                return
                            }
                            TTWEBVIEW_NET_IMPORTANT -> {
                                sendMsgPerformance(TTWEBVIEW_NET_IMPORTANT, js, exjs)
                                return
                            }
                        }
                    }
                    // Any other collection type is reported as generic performance data
                    sendMsgPerformance(TTWEBVIEW_PERFORMANCE, js, exjs)
                } catch (e: Exception) {
                    Log.e(TAG, e.toString())
                }
            }

            private fun sendMsgPerformance(serviceName: String, js: JSONObject?, exjs: JSONObject?) {
                try {
                    // The version code is written into js itself, so it reaches both the tracker
                    // and the monitor. When js is null the put is skipped and the merge uses only
                    // exjs.
                    js?.put("sdk_update_version_code", AppContext.getUpdateVersionCode(context))
                    BDTracker.onEvent(serviceName, mergeJsonObject(js, exjs))
                    // The monitor receives js and exjs separately, not the merged object.
                    MonitorUtils.monitorDuration(serviceName, js, exjs)
                } catch (e: Throwable) {
                    Log.e(TAG, e.toString())
                }
            }
        })
    }

    private fun initAppInfo(context: Context) {
        // Only the main process waits for the device id. Other processes set no AppInfoGetter
        // here.
        if (ProcessUtil.isInMainProcess(context)) {
            BDTracker.whenDidReady(object : BDTracker.IDeviceIdChangeListener {
                override fun onDidChanged(did: String, installId: String) {
                    initAppInfoGetter(context)
                    // Unregistering inside the callback means the getter is installed once, on the
                    // first notification, not on every later change.
                    BDTracker.unRegister(this)
                }
            })
        }
    }

    private fun initAppInfoGetter(context: Context) {
        TTWebSdk.setAppInfoGetter(object : AppInfoGetter {
            // Each call builds a new AppInfo and reads the device id, version code and channel at
            // call time.
            override fun getAppInfo(): AppInfo? {
                val info = AppInfo()
                info.appId = "3366"
                info.appName = "pony"
                info.deviceId = BDTracker.getDeviceId()
                info.updateVersionCode = AppContext.getUpdateVersionCode(context).toString()
                info.channel = PackageChannelUtil.getRuntimePackageChannel(context)
                return info
            }

            // Fills the same fields as getAppInfo except appName.
            override fun getMinimumAppInfo(): AppInfo? {
                val info = AppInfo()
                info.appId = "3366"
                info.deviceId = BDTracker.getDeviceId()
                info.updateVersionCode = AppContext.getUpdateVersionCode(context).toString()
                info.channel = PackageChannelUtil.getRuntimePackageChannel(context)
                return info
            }
        })
    }

    fun initWebSdk(context: Context) {
        if (mHasInitialized.getAndSet(true)) {
            return
        }
        // Android requires WebView.setDataDirectorySuffix to be called before any WebView is used
        // in the process, so the data path is set up before TTWebSdk.initTTWebView.
        initWebViewDataPath(context)
        TTWebSdk.setRunningProcessName(ProcessUtil.getProcessName(context))
        initTTWebViewLog(context)
        initEvent(context, ProcessUtil.getProcessName(context))

        TTWebSdk.initTTWebView(context)
        // Reads the stored TTWEBVIEW_STATUS preference and defaults to true when nothing is
        // stored.
        TTWebSdk.setUseTTWebView(PonySpWrapper.getBoolean(TTWEBVIEW_STATUS, true))

        TTWebSdk.setHostAbi(ABI_32)
    }

    private fun initCrashAndLog() {
        NpthWrapper.addAttachUserData(object : AttachUserData {
            // Each call also calls notifyCrash, so collecting crash data informs the SDK as well.
            override fun getUserData(type: CrashType?): Map<String, String> {
                val hashMap = HashMap<String, String>()
                hashMap["WebViewType"] = getWebViewType()
                // SDK crash info is added after WebViewType, so a WebViewType key inside it
                // replaces the first value. UseStatus is put last and wins over any same key.
                hashMap.putAll(TTWebDataCenter.getCrashInfo())
                hashMap["UseStatus"] = TTWebDataCenter.getUseStatus().toString()
                TTWebDataCenter.notifyCrash()
                return hashMap
            }
        })
    }

    private fun getWebViewType(): String {
        return if (TTWebSdk.isTTWebView()) "TTWebView" else "SystemWebView"
    }

    private fun initTTWebViewLog(context: Context) {
        TTWebDataCenter.registerLogexCallback(context, object : LogExCallback {
            override fun onLogExe(tag: String, msg: String) {
                Logger.e(tag, msg)
            }

            override fun onLogExi(tag: String, msg: String) {
                Log.i(tag, msg)
            }

            // Debug messages go to info level, like onLogExi. Only errors go through Logger.
            override fun onLogExd(tag: String, msg: String) {
                Log.i(tag, msg)
            }
        })
    }

    private fun initWebViewDataPath(context: Context) {
        // WebView.setDataDirectorySuffix exists from Android P (API 28), so older versions skip
        // the separation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = ProcessUtil.getProcessName(context)
            // Only non-main processes get a suffix, which is their own process name. This keeps
            // their WebView and SDK data apart from the main process's directory.
            if (!ProcessUtil.isInMainProcess(context)) {
                WebView.setDataDirectorySuffix(processName)
                TTWebSdk.setIsolateDirectorySuffix(context, processName)
            }
        }
    }

    private fun initEvent(context: Context, processName: String?) {
        // Events are registered only in the main process or in a process whose name contains
        // sandboxed_process. A null name falls back to the main-process check.
        val mainProcessOrSandbox =
            processName?.contains("sandboxed_process") == true || ProcessUtil.isInMainProcess(
                context
            )
        if (!mainProcessOrSandbox) {
            return
        }
        TTWebDataCenter.registerEventListener(context, object : EventListener {
            override fun onCrucialEvent(eventCode: Int, json: JSONObject?, exJson: JSONObject?) {
                sendTeaEvent(WEBSDK_CRUCIAL, exJson, json, eventCode, context)
            }

            override fun onCommonEvent(eventCode: Int, json: JSONObject?, exJson: JSONObject?) {
                sendTeaEvent(WEBSDK_COMMON, exJson, json, eventCode, context)
            }
        })
    }

    private fun sendTeaEvent(eventName: String, exJson: JSONObject?, jsonValue: JSONObject?, eventCode: Int, context: Context) {
        // Null inputs are replaced by new empty objects, so status and version code can always be
        // added. A non-null jsonValue is modified in place.
        val emptyValue = JSONObject()
        val emptyEx = JSONObject()
        var exJsonTemp = exJson
        var jsonValueTemp = jsonValue
        if (exJsonTemp == null) {
            exJsonTemp = emptyEx
        }
        if (jsonValueTemp == null) {
            jsonValueTemp = emptyValue
        }
        try {
            // status and the version code go into jsonValue, which is merged first, so they
            // override the same keys in exJson. For example, exJson {status: 1} with eventCode 5
            // sends status 5. The version code is sent as a string here, unlike the data-report
            // path.
            jsonValueTemp.put("status", eventCode)
            jsonValueTemp.put("sdk_update_version_code", AppContext.getUpdateVersionCode(context).toString())
            BDTracker.onEvent(eventName, mergeJsonObject(jsonValueTemp, exJsonTemp))
        } catch (e: Throwable) {
            Log.e(TAG, e.toString())
        }
    }

    // Keys already taken from o1 win over the same keys in o2
    private fun mergeJsonObject(o1: JSONObject?, o2: JSONObject?): JSONObject? {
        // Null is returned only when both inputs are null. A single null side just adds no keys.
        if (o1 == null && o2 == null) {
            return null
        }
        val jsonObject = JSONObject()
        try {
            var key: String
            var it = o1?.keys()
            while (it?.hasNext() == true) {
                key = it.next()
                // Keys within one JSONObject are unique, so this check never skips anything in the
                // first loop.
                if (!jsonObject.has(key)) {
                    jsonObject.put(key, o1?.opt(key))
                }
            }
            it = o2?.keys()
            while (it?.hasNext() == true) {
                key = it.next()
                if (!jsonObject.has(key)) {
                    jsonObject.put(key, o2?.opt(key))
                }
            }
        } catch (e: Exception) {
            // If any step throws, the partly built result is dropped, and callers then pass null
            // to BDTracker.onEvent.
            return null
        }
        return jsonObject
    }
}
