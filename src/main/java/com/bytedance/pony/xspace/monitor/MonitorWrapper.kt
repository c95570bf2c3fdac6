/*
 * Sets up APM in two stages. init configures and initializes APM at once, but starting APM waits
 * until BDTracker supplies a device id. startApm builds the start config: identity params,
 * widgets, dynamic params that APM queries later, and block detection controlled by needReport.
 * monitorEvent is a passthrough to ApmAgent, used by BitmapDetectorUtil for its custom events.
 */
package com.bytedance.pony.xspace.monitor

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
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.memory.MemoryWidget
import com.bytedance.memory.model.MemoryWidgetConfig
import com.monitor.cloudmessage.CloudMessageWidget

import org.json.JSONObject

object MonitorWrapper {
    private const val HEADER_KEY_AID = "aid"
    private const val HEADER_KEY_OS = "os"
    private const val HEADER_KEY_SDK_INT = "sdk_int"
    private const val HEADER_KEY_PLATFORM = "device_platform"
    private const val HEADER_KEY_DEVICE_ID = "device_id"
    private const val HEADER_KEY_VERSION_NAME = "app_version"
    private const val HEADER_KEY_VERSION_CODE = "version_code"

    fun init(context: Context) {
        val initConfigBuilder = ApmInitConfig.builder()
        initConfigBuilder.fullFpsTracer(true)
        initConfigBuilder.cacheBufferCount(1000)
        initConfigBuilder.traceExtraFlag(1)
        // Tracing values are in milliseconds: 30 s of extra trace collection, and methods slower
        // than 1000 ms are reported as evil methods.
        initConfigBuilder.traceExtraCollectTimeMs(30000)
        initConfigBuilder.reportEvilMethodSwitch(true)
        initConfigBuilder.evilMethodThresholdMs(1000)
        initConfigBuilder.maxValidPageLoadTimeMs(20_000_000)
        initConfigBuilder.detectActivityLeak(
            ActivityLeakDetectConfig.builder()
                .gcDetectActivityLeak(false)
                .reportActivityLeakEvent(true)
                .unbindActivityLeakSwitch(false)
                .build()
        )
        initConfigBuilder.processName(ProcessUtil.getProcessName(context))

        val launchInitConfig = LaunchInitConfig.Builder()
            .setMaxCollectTimeMs(100000)
            .collectPerfData()
            .build()
        initConfigBuilder.launchInitConfig(launchInitConfig)

        Apm.getInstance().init(context, initConfigBuilder.build())

        // APM is started from this callback with whatever device id it delivers, so the start
        // config always carries a real id rather than one read before it exists.
        BDTracker.whenDidReady(object : BDTracker.IDeviceIdChangeListener {
            override fun onDidChanged(did: String, installId: String) {
                startApm(context, did)
            }

        })
    }

    private fun startApm(context: Context, did: String) {
        // An empty or whitespace-only id skips the start entirely; APM stays initialized but not
        // started.
        if (did.isBlank()) return
        val startConfigBuilder = ApmStartConfig.builder()
        startConfigBuilder.param(HEADER_KEY_OS, "Android")
        startConfigBuilder.param(HEADER_KEY_PLATFORM, "android")
        startConfigBuilder.param(HEADER_KEY_SDK_INT, Build.VERSION.SDK_INT)
        startConfigBuilder.param(HEADER_KEY_VERSION_NAME, AppContext.getAppVersionName(context))
        startConfigBuilder.param(HEADER_KEY_VERSION_CODE, AppContext.getAppVersionCode(context))
        startConfigBuilder.param(
            HEADER_KEY_AID, "YOUR_APP_ID"
        )
        startConfigBuilder.param(HEADER_KEY_DEVICE_ID, did)
        // Sends the version code again, this time as a string, alongside the raw version_code
        // param above.
        startConfigBuilder.param(
            "update_version_code",
            "${AppContext.getAppVersionCode(context)}"
        )
        startConfigBuilder.param(
            "channel",
            PackageChannelUtil.getRuntimePackageChannel(context)
        )
        startConfigBuilder.delayReport(30)
        startConfigBuilder.useDefaultTTNetImpl(true)
        startConfigBuilder.batteryDetect(true)
        startConfigBuilder.widget(CloudMessageWidget())
        startConfigBuilder.widget(
            MemoryWidget(
                MemoryWidgetConfig.newBuilder().build(),
                null
            )
        )
        // APM calls these methods at times of its own choosing. The common params map is rebuilt
        // on each call, and BDTracker adds its own params into the same map before it is returned.
        startConfigBuilder.dynamicParams(object : IDynamicParams {
            override fun getCommonParams(): Map<String, String> {
                val map = HashMap<String, String>()
                map["aid"] = "YOUR_APP_ID"
                map["device_id"] = did
                map["version_code"] = "${AppContext.getAppVersionCode(context)}"
                map["app_version"] = AppContext.getAppVersionName(context)
                BDTracker.putCommonParams(map, false)
                return map
            }

            override fun getSessionId(): String {
                return BDTracker.getSessionKey()
            }

            override fun getUid(): Long {
                // 0 when no user is logged in
                return BDTracker.getUserId()?.toLong() ?: 0L
            }

        })
        // Block detection (2500 ms threshold) and serious-block detection are on only when
        // needReport is true, i.e. in non-debuggable builds.
        startConfigBuilder.blockDetect(needReport(context)).blockThresholdMs(2500)
            .seriousBlockDetect(needReport(context))
            .batteryDetect(true)
        Apm.getInstance().start(startConfigBuilder.build())
    }

    private fun needReport(context: Context): Boolean {
        // Returns false only when applicationInfo exists and has FLAG_DEBUGGABLE set. A null
        // applicationInfo, or a release build, gives true.
        return if (context.applicationInfo != null && context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            false
        } else true
    }

    /**
     * All three JSON arguments may be null, as BitmapDetectorUtil passes null for metric and
     * extraLog.
     */
    fun monitorEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?) {
        ApmAgent.monitorEvent(serviceName, category, metric, extraLog)
    }
}
