/*
 * Sets up Npth crash reporting and passes each reported crash on to listeners registered by the
 * app. init supplies tracker user, device and common params, and installs a filter that flushes
 * tracker events and enables ALog collection before a crash is handled. It also registers crash
 * and OOM callbacks that walk mCallbackList. That list is read only when a crash arrives, so
 * listeners may register before or after init, but nothing is forwarded until init has run.
 */
package com.bytedance.pony.xspace.npth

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
import com.bytedance.pony.xspace.alog.ALogWrapper
import com.ss.android.agilelogger.ALog

object NpthWrapper {

    /**
     * Shared by the crash and OOM callbacks. registerCrashCallback keeps duplicates out, so each
     * listener is called once per crash.
     */
    private val mCallbackList = arrayListOf<ICrashCallback>()

    fun init(context: Context) {
        Npth.init(
            context.applicationContext,
            object : ICommonParams {
                override fun getUserId(): Long {
                    return BDTracker.getUserId().toLong()
                }

                override fun getDeviceId(): String {
                    return BDTracker.getDeviceId()
                }

                override fun getCommonParams(): MutableMap<String, String> {
                    val params = hashMapOf<String, String>()
                    BDTracker.putCommonParams(params, false)
                    return params
                }

                override fun getPatchInfo(): MutableList<String>? {
                    return null
                }

                override fun getPluginInfo(): MutableMap<String, Int>? {
                    return null
                }

                override fun getSessionId(): String {
                    return ""
                }
            },
            needReport(context),
            needReport(context),
            needReport(context)
        )
        // 过滤 crash，并在上报前进行上传 alog 的动作
        Npth.setCrashFilter(object : ICrashFilter {
            // Each Java crash gets the same handling as a native one: pending tracker events are
            // flushed, ALog collection is enabled, and true is returned unconditionally.
            override fun onJavaCrashFilter(throwable: Throwable, thread: Thread): Boolean {
                BDTracker.flush()
                uploadALogIfNeed()
                return true
            }

            override fun onNativeCrashFilter(nativeStack: String, threadName: String): Boolean {
                BDTracker.flush()
                uploadALogIfNeed()
                return true
            }

            /**
             * 上传alog日志
             */
            private fun uploadALogIfNeed() {
                // ALog.sConfig is read only after ALogWrapper reports a successful init. If ALog
                // failed to start, the filter still returns true, but no log directory is given to
                // Npth.
                if(ALogWrapper.isInitSuccess()) {
                    val config = ALog.sConfig
                    Npth.enableALogCollector(
                        config.logDirPath,
                        object : IALogCrashObserver {
                            // Npth calls this when it needs buffered ALog data written to the log
                            // files; the work is handed to ALogWrapper.asyncFlush.
                            override fun flushAlogDataToFile() {
                                ALogWrapper.asyncFlush()
                            }
                        },
                        DefaultAlogUploadStrategy()
                    )
                }
            }
        })

        Npth.registerCrashCallback(object :
            com.bytedance.crash.ICrashCallback {
            // Registered for CrashType.ALL, so every crash kind reaches each listener in
            // registration order. crashThread is dropped because the app-level ICrashCallback
            // takes only the type and the text.
            override fun onCrash(type: CrashType, crash: String?, crashThread: Thread?) {
                for (callback in mCallbackList) {
                    callback.onCrash(type, crash)
                }
            }
        }, CrashType.ALL)

        Npth.registerOOMCallback(object : IOOMCallback{
            override fun onCrash(
                type: CrashType,
                e: Throwable?,
                crashThread: Thread?,
                time: Long
            ) {
                for (callback in mCallbackList) {
                    // Listeners get the throwable's toString(), or null when e is null, which
                    // matches the String? they receive for other crashes.
                    callback.onCrash(type, e?.toString())
                }

            }
        })
        
        addAttachUserData(object : AttachUserData {
            override fun getUserData(type: CrashType): MutableMap<String, String> {
                val data = hashMapOf<String, String>()
                // Adds the git branch to reports of every crash type. The map is rebuilt on each
                // call, so the value is read when Npth asks for it.
                data["git_branch"] = AppContext.getGitBranch(context)
                return data
            }
        })
    }

    private fun needReport(context: Context): Boolean {
        // Reports only when the app is not debuggable, and a missing applicationInfo also counts
        // as reportable. Example: a debug build sets FLAG_DEBUGGABLE, so the masked flags are
        // nonzero and this returns false.
        return context.applicationInfo == null || (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0
    }

    fun addAttachUserData(attachUserData: AttachUserData) {
        Npth.addAttachLongUserData(attachUserData, CrashType.ALL)
    }

    fun registerCrashCallback(callback: ICrashCallback) {
        // Skipping a listener that is already present stops it being called twice per crash.
        // contains uses equals, so equal instances also count as duplicates.
        if(!mCallbackList.contains(callback)) {
            mCallbackList.add(callback)
        }
    }

    fun unRegisterCrashCallback(callback: ICrashCallback) {
        // Removing a listener that was never added does nothing.
        if(mCallbackList.contains(callback)) {
            mCallbackList.remove(callback)
        }
    }

}
