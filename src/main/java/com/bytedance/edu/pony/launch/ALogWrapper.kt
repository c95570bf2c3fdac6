/*
 * Sets up the app's logging. init configures ALog storage, sends each level of the common Logger
 * to a parent-class method, logcat and ALog, and registers a cloud-message consumer that flushes
 * and hands over ALog files for a requested time range. uploadRecentALog asks ApmAgent to upload
 * the last two hours of ALog files from ALog's configured directory and reports the outcome
 * through a callback. Each method first passes its arguments to PatchProxy with
 * changeQuickRedirect, and when the proxy reports isSupported it returns at once or returns the
 * proxy's result. init should run before the query and upload methods, which read ALog's state.
 */
package com.bytedance.edu.pony.launch

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bytedance.apm.ApmAgent
import com.bytedance.apm.alog.IALogActiveUploadCallback
import com.bytedance.apm.alog.IALogActiveUploadObserver
import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.monitor.cloudmessage.CloudMessageManager
import com.monitor.cloudmessage.callback.IAlogConsumer
import com.monitor.cloudmessage.entity.ConsumerResult
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.ALogConfig
import org.json.JSONObject

/**
 * ALog辅助类
 */
object ALogWrapper {

    /**
     * Shared by every PatchProxy call in this object, including those inside the anonymous
     * handlers created by init.
     */
    @JvmStatic
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // 日志允许的最大缓存
    private const val ALOG_MAX_CACHE_MB = 20

    // 一个零时文件最大空间
    private const val SINGLE_MAX_SIZE_MB = 2

    /**
     * Runs three steps in order: ALog is configured first, so the Logger handler and cloud
     * consumer registered afterwards write to and read from an initialized ALog.
     */
    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5438).isSupported) {
            return
        }

        // The directory limit is 20 * 1024 * 1024 = 20,971,520 bytes and each file is limited to
        // 2,097,152 bytes. The application context is used rather than the context passed in.
        ALog.init(
                ALogConfig.Builder(context.applicationContext)
                        .setMaxDirSize(ALOG_MAX_CACHE_MB * 1024 * 1024)
                        .setPerSize(SINGLE_MAX_SIZE_MB * 1024 * 1024)
                        .setCompress(true)
                        .setEncrypt(true)
                        .build()
        )

        Logger.setLogLevel(4)
        Logger.registerLogHandler(object : Logger.ILogWritter() {

            // Turns a null message into an empty string before it reaches logcat and ALog.
            private fun validStr(msg: String?): String {
                return msg ?: ""
            }

            override fun logD(tag: String?, msg: String?) {
                if (PatchProxy.proxy(arrayOf(tag, msg), this, changeQuickRedirect, false, 5422).isSupported) {
                    return
                }
                // Debug messages go to super as info level, then to logcat and ALog.
                super.logI(tag, msg)
                Log.d(tag, validStr(msg))
                ALog.d(tag, validStr(msg))
            }

            // The throwable is folded into the message text through toString, so logcat and ALog
            // get no stack trace. For example, msg "x" with no throwable gives "msg: x
            // throwable:null".
            override fun logD(tag: String?, msg: String?, throwable: Throwable?) {
                if (PatchProxy.proxy(arrayOf(tag, msg, throwable), this, changeQuickRedirect, false, 5425).isSupported) {
                    return
                }
                super.logI(tag, msg, throwable)
                Log.d(tag, "msg: $msg throwable:${throwable?.toString()}")
                ALog.d(tag, "msg: $msg throwable:${throwable?.toString()}")
            }

            override fun logW(tag: String?, msg: String?) {
                if (PatchProxy.proxy(arrayOf(tag, msg), this, changeQuickRedirect, false, 5424).isSupported) {
                    return
                }
                super.logW(tag, msg)
                Log.w(tag, validStr(msg))
                ALog.w(tag, validStr(msg))
            }

            override fun logW(tag: String?, msg: String?, throwable: Throwable?) {
                if (PatchProxy.proxy(arrayOf(tag, msg, throwable), this, changeQuickRedirect, false, 5426).isSupported) {
                    return
                }
                super.logW(tag, msg, throwable)
                Log.w(tag, validStr(msg), throwable)
                ALog.w(tag, validStr(msg), throwable)
            }

            // Verbose messages reach the parent at info level, and logcat and ALog get the text
            // with a "msg: " prefix.
            override fun logV(tag: String?, msg: String?) {
                if (PatchProxy.proxy(arrayOf(tag, msg), this, changeQuickRedirect, false, 5423).isSupported) {
                    return
                }
                super.logI(tag, msg)
                Log.v(tag, "msg: $msg")
                ALog.v(tag, "msg: $msg")
            }

            override fun logV(tag: String?, msg: String?, throwable: Throwable?) {
                if (PatchProxy.proxy(arrayOf(tag, msg, throwable), this, changeQuickRedirect, false, 5431).isSupported) {
                    return
                }
                super.logI(tag, msg, throwable)
                Log.v(tag, "msg: $msg throwable:${throwable?.toString()}")
                ALog.v(tag, "msg: $msg throwable:${throwable?.toString()}")
            }

            override fun logE(tag: String?, msg: String?, e: Throwable?) {
                if (PatchProxy.proxy(arrayOf(tag, msg, e), this, changeQuickRedirect, false, 5429).isSupported) {
                    return
                }
                super.logE(tag, msg, e)
                Log.e(tag, validStr(msg), e)
                ALog.e(tag, validStr(msg), e)
            }

            override fun logE(tag: String?, msg: String?) {
                if (PatchProxy.proxy(arrayOf(tag, msg), this, changeQuickRedirect, false, 5430).isSupported) {
                    return
                }
                super.logE(tag, msg)
                Log.e(tag, validStr(msg))
                ALog.e(tag, validStr(msg))
            }

            // This level is written as an error everywhere: parent, logcat and ALog.
            override fun logK(tag: String?, msg: String?) {
                if (PatchProxy.proxy(arrayOf(tag, msg), this, changeQuickRedirect, false, 5428).isSupported) {
                    return
                }
                super.logE(tag, msg)
                Log.e(tag, validStr(msg))
                ALog.e(tag, validStr(msg))
            }

            override fun logI(tag: String?, msg: String?) {
                if (PatchProxy.proxy(arrayOf(tag, msg), this, changeQuickRedirect, false, 5427).isSupported) {
                    return
                }
                super.logI(tag, msg)
                Log.i(tag, validStr(msg))
                ALog.i(tag, validStr(msg))
            }

            // Reports every level as loggable, so this handler filters nothing.
            override fun isLoggable(level: Int): Boolean {
                return true
            }
        })

        // The consumer keeps state between calls: handleAlogData fills alogList, and
        // getConsumerResult reports on whatever list that call left behind.
        CloudMessageManager.setAlogConsumerSafely(object : IAlogConsumer {
            private var alogList: MutableList<String>? = null

            // Success depends on the file list collected by the most recent handleAlogData call,
            // so it should be called after that method.
            override fun getConsumerResult(): ConsumerResult {
                val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5432)
                if (result.isSupported) {
                    return result.result as ConsumerResult
                }

                val alertIsSuccess = alogList?.size ?: 0 > 0
                return ConsumerResult.build(alertIsSuccess, if (alertIsSuccess) "" else "alog file not get", null)
            }

            override fun handleAlogData(startTime: Long, endTime: Long, params: JSONObject?): MutableList<String>? {
                val result = PatchProxy.proxy(arrayOf(startTime, endTime, params), this, changeQuickRedirect, false, 5433)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as MutableList<String>?
                }

                // An empty or reversed range skips both the flush and the lookup. The list from
                // the previous call is then returned unchanged, or null if there was none.
                if (startTime < endTime) {
                    // Flushes pending log data, passing 1000, so the file list taken next includes
                    // recent entries.
                    ALog.timedSyncFlush(1000)
                    alogList = ALog.getALogFiles(startTime, endTime)
                }
                return alogList
            }
        })
    }

    /**
     * Forwards ALog's own initialization status, unless the proxy supplies the answer.
     */
    fun isInitSuccess(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5437)
        if (result.isSupported) {
            return result.result as Boolean
        }

        return ALog.isInitSuccess()
    }

    /**
     * Hands the flush to ALog and returns without waiting for it.
     */
    fun asyncFlush() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5436).isSupported) {
            return
        }

        ALog.asyncFlush()
    }

    /**
     * 上传最近两小时的ALog
     */
    fun uploadRecentALog(callback: (success: Boolean, result: JSONObject?) -> Unit) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 5440).isSupported) {
            return
        }

        val curTime = System.currentTimeMillis()
        // Two hours is 60 * 60 * 2 * 1000 = 7,200,000 ms, which fits in Int before being
        // subtracted from the Long time. For example, curTime 10,000,000 gives firstTime
        // 2,800,000.
        val firstTime = curTime - 60 * 60 * 2 * 1000
        uploadALogInternal(firstTime, curTime, scene = "manual_upload", callback = callback)
    }

    private fun uploadALogInternal(startTime: Long, endTime: Long, scene: String, callback: (success: Boolean, result: JSONObject?) -> Unit) {
        if (PatchProxy.proxy(arrayOf(startTime, endTime, scene, callback), this, changeQuickRedirect, false, 5439).isSupported) {
            return
        }

        // Needs the log directory from ALog's config. If that is missing, a warning is logged
        // and callback is invoked with failure.
        if (ALog.sConfig != null && !TextUtils.isEmpty(ALog.sConfig.logDirPath)) {
            // Both bounds are divided by 1000, so they are passed in whole seconds: 2,800,000 ms
            // and 10,000,000 ms become 2800 and 10000.
            ApmAgent.activeUploadAlog(ALog.sConfig.logDirPath, startTime / 1000, endTime / 1000, scene, object  : IALogActiveUploadObserver {
                // Exceptions from the flush are caught and logged as a warning, not thrown to
                // whoever calls this observer.
                override fun flushAlogDataToFile() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5434).isSupported) {
                        return
                    }
                    try {
                        ALog.timedSyncFlush(1000)
                    } catch (e: Exception) {
                        Logger.w("Exception", "Exception", e)
                    }

                }
            }, object : IALogActiveUploadCallback  {
                // Passes the upload result and its JSON to the caller's callback unchanged.
                override fun onCallback(success: Boolean, `object`: JSONObject?) {
                    if (PatchProxy.proxy(arrayOf(success, `object`), this, changeQuickRedirect, false, 5435).isSupported) {
                        return
                    }
                    callback.invoke(success, `object`)
                }
            })
        } else {
            // The warning names the check that failed: a null config, or a config whose log
            // directory path is empty.
            Logger.w("ALogWrapper", "[uploadALogInternal] Error : ${if (ALog.sConfig == null) "ALog.sConfig is null" else "ALog logDirPath is empty!"}")
            callback.invoke(false, null)
        }
    }
}
