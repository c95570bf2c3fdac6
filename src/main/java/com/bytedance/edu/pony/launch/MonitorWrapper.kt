/*
 * Sets up APM monitoring in two stages. init configures and initialises Apm at once, then
 * registers with BDTracker so that startApm runs when a device id is reported. startApm adds fixed
 * header parameters, widgets and a provider of per-call parameters, and then starts Apm. Block
 * detection is turned on only for builds that are not debuggable. monitorEvent forwards custom
 * events to ApmAgent. Every method first offers its call to PatchProxy.proxy and returns early
 * when that reports isSupported.
 */
package com.bytedance.edu.pony.launch

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

import com.bytedance.apm.Apm
import com.bytedance.apm.ApmAgent
import com.bytedance.apm.config.ActivityLeakDetectConfig
import com.bytedance.apm.config.ApmInitConfig
import com.bytedance.apm.config.ApmStartConfig
import com.bytedance.apm.core.IDynamicParams
import com.bytedance.apm.launch.LaunchInitConfig
import com.bytedance.edu.pony.framework.utils.ProcessUtil
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.memory.MemoryWidget
import com.bytedance.memory.model.MemoryWidgetConfig
import com.monitor.cloudmessage.CloudMessageWidget

import org.json.JSONObject

object MonitorWrapper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * These keys are shared by the start parameters and the dynamic common params, so both report
     * values under the same names.
     */
    private const val HEADER_KEY_OS = "os"
    private const val HEADER_KEY_PLATFORM = "device_platform"
    private const val HEADER_KEY_SDK_INT = "sdk_int"
    private const val HEADER_KEY_VERSION_NAME = "app_version"
    private const val HEADER_KEY_VERSION_CODE = "version_code"
    private const val HEADER_KEY_AID = "aid"
    private const val HEADER_KEY_DEVICE_ID = "device_id"

    @SuppressLint("WrongThread")
    fun init(context: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                false,
                5471
            ).isSupported
        ) {
            return
        }
        // The builder is left unbuilt here so that launchInitConfig can be attached before the
        // single build() call passed to init.
        val apmConfig = ApmInitConfig.builder()
            .fullFpsTracer(true)
            .cacheBufferCount(1000)
            .traceExtraFlag(1)
            .traceExtraCollectTimeMs(30000)
            .reportEvilMethodSwitch(true)
            .evilMethodThresholdMs(1000)
            .maxValidPageLoadTimeMs(20000000)
            .detectActivityLeak(
                ActivityLeakDetectConfig.builder()
                    .gcDetectActivityLeak(false)
                    .reportActivityLeakEvent(true)
                    .unbindActivityLeakSwitch(false).build()
            )
            .processName(ProcessUtil.getProcessName(context))
        val launchInitConfig = LaunchInitConfig.Builder()
            .setMaxCollectTimeMs(100000)
            .collectPerfData()
            .build()
        // Apm is initialised here, before Apm.start can be reached through startApm.
        Apm.getInstance().init(context, apmConfig.launchInitConfig(launchInitConfig).build())
        // startApm runs on each onDidChanged callback with the new device id. The install id is
        // not used.
        BDTracker.whenDidReady(object : BDTracker.IDeviceIdChangeListener {
            override fun onDidChanged(did: String, installId: String) {
                startApm(context, did)
            }
        })
    }

    private fun startApm(context: Context, did: String?) {
        if (PatchProxy.proxy(
                arrayOf(context, did),
                this,
                changeQuickRedirect,
                false,
                5469
            ).isSupported
        ) {
            return
        }
        // With a blank id nothing is started: Apm stays initialised but not started until a later
        // callback brings a non-blank id.
        if (did.isNullOrBlank()) {
            return
        }
        // The version code appears twice: as a number under version_code and as a string under
        // update_version_code.
        val startConfig = ApmStartConfig.builder()
            .param(HEADER_KEY_OS, "Android")
            .param(HEADER_KEY_PLATFORM, "android")
            .param(HEADER_KEY_SDK_INT, Build.VERSION.SDK_INT)
            .param(HEADER_KEY_VERSION_NAME, AppContext.getAppVersionName(context))
            .param(HEADER_KEY_VERSION_CODE, AppContext.getAppVersionCode(context))
            .param(HEADER_KEY_AID, "YOUR_APP_ID")
            .param(HEADER_KEY_DEVICE_ID, did)
            .param("update_version_code", AppContext.getAppVersionCode(context).toString())
            .param("channel", PackageChannelUtil.getRuntimePackageChannel(context))
            .delayReport(30)
            .useDefaultTTNetImpl(true)
            .batteryDetect(true)
            .widget(CloudMessageWidget())
            .widget(
                MemoryWidget(
                    MemoryWidgetConfig.newBuilder().build(),
                    null
                )
            )
            .dynamicParams(object : IDynamicParams {
                // Builds a new map on every call. did is the id captured when startApm ran, not
                // any later one. The map goes through BDTracker.putCommonParams before it is
                // returned.
                override fun getCommonParams(): Map<String, String> {
                    val proxy = PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        5465
                    )
                    if (proxy.isSupported) {
                        return proxy.result as Map<String, String>
                    }
                    val result = HashMap<String, String>()
                    result[HEADER_KEY_AID] = "YOUR_APP_ID"
                    result[HEADER_KEY_DEVICE_ID] = did
                    result[HEADER_KEY_VERSION_CODE] =
                        AppContext.getAppVersionCode(context).toString()
                    result[HEADER_KEY_VERSION_NAME] = AppContext.getAppVersionName(context)
                    BDTracker.putCommonParams(result, false)
                    return result
                }

                override fun getSessionId(): String? {
                    val proxy = PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        5466
                    )
                    return if (proxy.isSupported) {
                        proxy.result as String?
                    } else BDTracker.getSessionKey()
                }

                // Parses BDTracker's user id string as a Long.
                override fun getUid(): Long {
                    val proxy = PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        5467
                    )
                    return if (proxy.isSupported) {
                        proxy.result as Long
                    } else BDTracker.getUserId()!!
                        .toLong()

                }
            })

        // needReport is called once for each of the two detectors, and both get the same flag. The
        // block threshold is 2500 ms, or 2.5 s.
        startConfig.blockDetect(needReport(context))
            .blockThresholdMs(2500)
            .seriousBlockDetect(needReport(context))
            .batteryDetect(true)
        Apm.getInstance().start(startConfig.build())
    }

    /**
     * Returns true when applicationInfo is missing or the FLAG_DEBUGGABLE bit is clear. For
     * example, flags with that bit set give false, which turns block detection off for debuggable
     * builds.
     */
    private fun needReport(context: Context): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 5468)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else context.applicationInfo == null || (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0

    }

    /**
     * Passes all four nullable arguments straight to ApmAgent.monitorEvent, unless the proxy
     * handles the call.
     */
    fun monitorEvent(
        serviceName: String?,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        if (PatchProxy.proxy(
                arrayOf(serviceName, category, metric, extraLog),
                this,
                changeQuickRedirect,
                false,
                5470
            ).isSupported
        ) {
            return
        }
        ApmAgent.monitorEvent(serviceName, category, metric, extraLog)
    }
}
