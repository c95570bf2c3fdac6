/*
 * Sets up the ALog file logger, routes the utility Logger's output to both logcat and ALog, and
 * registers a cloud-message consumer that returns ALog files for a time range. init must run
 * first, since uploads read ALog.sConfig. uploadRecentALog asks uploadALogInternal for the last
 * two hours, which checks the config, then hands ApmAgent the log directory and a range in
 * seconds, flushing buffered logs on request and relaying the result to the callback.
 */
package com.bytedance.pony.xspace.alog

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bytedance.apm.ApmAgent
import com.bytedance.apm.alog.IALogActiveUploadCallback
import com.bytedance.apm.alog.IALogActiveUploadObserver
import com.bytedance.common.utility.Logger
import com.monitor.cloudmessage.CloudMessageManager
import com.monitor.cloudmessage.callback.IAlogConsumer
import com.monitor.cloudmessage.entity.ConsumerResult
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.ALogConfig
import org.json.JSONObject

object ALogWrapper {

  fun init(context: Context) {
    // Log files are capped at 20 * 1024 * 1024 = 20,971,520 bytes in total and 2 * 1024 * 1024 =
    // 2,097,152 bytes each, and are compressed and encrypted.
    ALog.init(
      ALogConfig.Builder(context.applicationContext).setMaxDirSize(20 * 1024 * 1024)
        .setPerSize(2 * 1024 * 1024).setCompress(true).setEncrypt(true).build()
    )
    Logger.setLogLevel(4)
    // Each override passes the call to the superclass, then writes the same tag and message to
    // logcat and ALog, and isLoggable returns true for every level.
    Logger.registerLogHandler(object : Logger.ILogWritter() {

      override fun isLoggable(level: Int): Boolean {
        return true
      }

      override fun logW(tag: String?, msg: String?) {
        super.logW(tag, msg)
        Log.w(tag, validStr(msg))
        ALog.w(tag, validStr(msg))
      }

      override fun logW(tag: String?, msg: String?, throwable: Throwable?) {
        super.logW(tag, msg, throwable)
        Log.w(tag, validStr(msg), throwable)
        ALog.w(tag, validStr(msg), throwable)
      }

      override fun logE(tag: String?, message: String?, e: Throwable?) {
        super.logE(tag, message, e)
        Log.e(tag, validStr(message), e)
        ALog.e(tag, validStr(message), e)
      }

      override fun logE(tag: String?, msg: String?) {
        super.logE(tag, msg)
        Log.e(tag, validStr(msg))
        ALog.e(tag, validStr(msg))
      }

      // logK messages go out at error level in all three sinks.
      override fun logK(tag: String?, message: String?) {
        super.logE(tag, message)
        Log.e(tag, validStr(message))
        ALog.e(tag, validStr(message))
      }

      override fun logI(tag: String?, message: String?) {
        super.logI(tag, message)
        Log.i(tag, validStr(message))
        ALog.i(tag, validStr(message))
      }

      // The throwable is folded into the message text, so a null message or throwable shows as
      // "null" rather than an empty string.
      override fun logD(tag: String?, msg: String?, throwable: Throwable?) {
        super.logI(tag, msg, throwable)
        Log.d(tag, "msg: $msg throwable:${throwable?.toString()}")
        ALog.d(tag, "msg: $msg throwable:${throwable?.toString()}")
      }

      override fun logD(tag: String?, msg: String?) {
        super.logI(tag, msg)
        Log.d(tag, validStr(msg))
        ALog.d(tag, validStr(msg))
      }

      override fun logV(tag: String?, msg: String?) {
        super.logI(tag, msg)
        Log.v(tag, "msg: $msg")
        ALog.v(tag, "msg: $msg")
      }

      override fun logV(tag: String?, msg: String?, throwable: Throwable?) {
        super.logI(tag, msg, throwable)
        Log.v(tag, "msg: $msg throwable:${throwable?.toString()}")
        ALog.v(tag, "msg: $msg throwable:${throwable?.toString()}")
      }

      private fun validStr(msg: String?): String {
        return msg ?: ""
      }
    })
    // Shared by both consumer callbacks: handleAlogData stores the last fetched list here and
    // getConsumerResult reports on it, so the result reflects the most recent fetch.
    var alogList: List<String>? = null
    CloudMessageManager.setAlogConsumerSafely(object : IAlogConsumer {
      override fun getConsumerResult(): ConsumerResult {
        // Success needs a non-null, non-empty list, and otherwise the result carries the "alog
        // file not get" message.
        val isSuccess = alogList != null && alogList!!.isNotEmpty()
        return ConsumerResult.build(isSuccess, if (isSuccess) "" else "alog file not get", null)
      }

      override fun handleAlogData(startTime: Long, endTime: Long, params: JSONObject?): List<String>? {
        // An empty or inverted range skips the flush and fetch and returns whatever list an
        // earlier call stored, or null if there is none.
        if (startTime < endTime) {
          //建议调用flush接口
          ALog.timedSyncFlush(1000)
          alogList = ALog.getALogFiles(startTime, endTime)
        }
        return alogList
      }
    })
  }

  fun isInitSuccess() = ALog.isInitSuccess()

  fun asyncFlush() {
    ALog.asyncFlush()
  }

  /**
   * Two hours is 2 * 60 * 60 * 1000 = 7,200,000 ms before now.
   */
  fun uploadRecentALog(callback: (Boolean, JSONObject?) -> Unit) {
    val current = System.currentTimeMillis()
    uploadALogInternal(
      current - 2 * 60 * 60 * 1000,
      current,
      "manual_upload",
      callback
    )
  }

  private fun uploadALogInternal(start: Long, end: Long, scene: String, callback: (Boolean, JSONObject?) -> Unit) {
    // With no config or directory nothing is uploaded, and the callback is invoked with failure.
    if (ALog.sConfig == null || TextUtils.isEmpty(ALog.sConfig.logDirPath)) {
      Logger.w(
        "ALogWrapper",
        "[uploadALogInternal] Error : " + if (ALog.sConfig == null) "ALog.sConfig is null" else "ALog logDirPath is empty!"
      )
      callback.invoke(false, null)
      return
    }
    // Milliseconds become seconds by integer division, so 7,200,000 becomes 7,200.
    ApmAgent.activeUploadAlog(
      ALog.sConfig.logDirPath,
      start / 1000,
      end / 1000,
      scene,
      object : IALogActiveUploadObserver {
        // A flush failure is logged and swallowed so the upload goes on.
        override fun flushAlogDataToFile() {
          try {
            ALog.timedSyncFlush(1000)
          } catch (e: java.lang.Exception) {
            Logger.w("Exception", "Exception", e)
          }
        }
      },
      object : IALogActiveUploadCallback {
        override fun onCallback(success: Boolean, result: JSONObject?) {
          callback.invoke(success, result)
        }
      }
    )
  }
}
