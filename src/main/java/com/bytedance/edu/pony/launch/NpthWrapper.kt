/*
 * Sets up the Npth crash reporter with user, device and common parameters taken from BDTracker,
 * then passes crash events on to listeners held in this object. On a Java or native crash the
 * filter first flushes BDTracker and, if ALogWrapper reports a successful init, turns on ALog
 * collection. Both crash and OOM events go to every ICrashCallback in mCallbackList, so callers
 * register their listeners here rather than with Npth. Listeners receive events only after init
 * has registered the forwarding callbacks.
 */
package com.bytedance.edu.pony.launch

import android.content.Context
import android.content.pm.ApplicationInfo
import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.bytedance.crash.ICommonParams
import com.bytedance.crash.ICrashFilter
import com.bytedance.crash.IOOMCallback
import com.bytedance.crash.Npth
import com.bytedance.crash.alog.DefaultAlogUploadStrategy
import com.bytedance.crash.alog.IALogCrashObserver
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.ALogConfig

object NpthWrapper {
    /**
     * The crash and OOM forwarders both read this shared list, and registration keeps it free of
     * duplicates.
     */
    private val mCallbackList = arrayListOf<ICrashCallback>()

    fun init(context: Context) {
        // needReport supplies all three trailing flags, so a debuggable build passes false for
        // each of them.
        Npth.init(context.applicationContext, object : ICommonParams {
            override fun getUserId(): Long {
                return BDTracker.getUserId().toLong()
            }

            override fun getDeviceId(): String {
                return BDTracker.getDeviceId()
            }

            override fun getSessionId(): String? {
                return ""
            }

            override fun getPatchInfo(): MutableList<String>? {
                return null
            }

            // Builds a new map on every call and lets BDTracker fill in its common parameters.
            override fun getCommonParams(): MutableMap<String, String> {
                return HashMap<String, String>().apply {
                    BDTracker.putCommonParams(this, false)
                }
            }

            override fun getPluginInfo(): MutableMap<String, Int>? {
                return null
            }
        },
            needReport(context),
            needReport(context),
            needReport(context))
        Npth.setCrashFilter(object : ICrashFilter {
            override fun onNativeCrashFilter(nativeStack: String?, threadName: String?): Boolean {
                BDTracker.flush()
                uploadALogIfNeed()
                return true
            }

            override fun onJavaCrashFilter(throwable: Throwable?, thread: Thread?): Boolean {
                BDTracker.flush()
                uploadALogIfNeed()
                return true
            }

            // Only when ALogWrapper reports a successful init does this pass ALog's log directory
            // to Npth, along with an observer that asks ALogWrapper for an async flush.
            private fun uploadALogIfNeed() {
                if (ALogWrapper.isInitSuccess()) {
                    val config: ALogConfig = ALog.sConfig
                    Npth.enableALogCollector(config.logDirPath, object : IALogCrashObserver {
                        override fun flushAlogDataToFile() {
                            ALogWrapper.asyncFlush()
                        }
                    }, DefaultAlogUploadStrategy())
                }
            }

        })

        Npth.registerCrashCallback(object : com.bytedance.crash.ICrashCallback {
            override fun onCrash(type: CrashType, s: String?, thread: Thread?) {
                for (callback in mCallbackList) {
                    // Only the crash type and the message string are passed on, and the thread is
                    // dropped.
                    callback.onCrash(type, s)
                }
            }
        }, CrashType.ALL)

        Npth.registerOOMCallback(object : IOOMCallback {
            override fun onCrash(type: CrashType, e: Throwable?, thread: Thread?, l: Long) {
                for (callback in mCallbackList) {
                    // The OOM throwable is passed on as its string form, or as null when there is
                    // none, and the thread and the long argument are dropped.
                    callback.onCrash(type, e?.toString())
                }
            }
        })

        addAttachUserData(object : AttachUserData {
            override fun getUserData(crashType: CrashType?): MutableMap<out String, String> {
                val extraInfo = HashMap<String, String>()
                // The branch is read each time the data is requested, using the context captured
                // by init.
                extraInfo["git_branch"] = AppContext.getGitBranch(context)
                return extraInfo
            }
        })
    }

    // Reporting is disabled for debuggable builds.
    private fun needReport(context: Context): Boolean {
        // A build with FLAG_DEBUGGABLE set gives false, and a null applicationInfo gives true.
        return !(context.applicationInfo != null && context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
    }

    fun addAttachUserData(attachUserData: AttachUserData) {
        // The user data is attached for every crash type.
        Npth.addAttachLongUserData(attachUserData, CrashType.ALL)
    }

    fun registerCrashCallback(callback: ICrashCallback) {
        // Registering the same callback again does nothing.
        if (!mCallbackList.contains(callback)) {
            mCallbackList.add(callback)
        }
    }

    fun unRegisterCrashCallback(callback: ICrashCallback) {
        // Removing a callback that was never registered does nothing.
        if (mCallbackList.contains(callback)) {
            mCallbackList.remove(callback)
        }
    }
}
