/*
 * Works out which Android process the app code is running in, and can kill the app's running
 * processes. getProcessName tries three sources in turn: ActivityThread reflection, then
 * /proc/self/cmdline, then ActivityManager. It caches the first non-empty name in mStrProcessName.
 * isInMainProcess and getProcessNamePort read that cached name. Every method first asks
 * PatchProxy.proxy with changeQuickRedirect and returns the proxied result whenever isSupported is
 * true.
 */
package com.bytedance.edu.pony.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.reflect.Field
import java.util.LinkedList

object ProcessUtil {

    /**
     * Passed to every PatchProxy.proxy call below; it is exposed as a plain static field for that
     * hook.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Cached process name shared by all public methods; it stays empty until a lookup succeeds.
     */
    private var mStrProcessName:String? = null
    /**
     * Only a true answer is cached, so a false answer is worked out again on each isInMainProcess
     * call.
     */
    private var mIsInMainProcess: Boolean = false

    /**
     * 是否在主进程
     */
    fun isInMainProcess(context: Context): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 13149)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (mIsInMainProcess) {
            mIsInMainProcess
        } else {
            mStrProcessName = getProcessName(context)
            // A name without a colon counts as the main process: "com.app" is main, while
            // "com.app:push" is not. An empty name also leaves the result false.
            if (!TextUtils.isEmpty(mStrProcessName) && mStrProcessName!!.indexOf(":") == -1) {
                mIsInMainProcess = true
            }
            mIsInMainProcess
        }
    }

    /**
     * 获取当前进程名
     */
    fun getProcessName(context: Context): String? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 13150)
        if (result.isSupported) {
            return result.result as String?
        }
        // Once a source returns a non-empty name, later calls skip every lookup.
        if (!TextUtils.isEmpty(mStrProcessName)) {
            return mStrProcessName
        }
        mStrProcessName = getProcessNameFromActivityThread(context)
        if (!TextUtils.isEmpty(mStrProcessName)) {
            return mStrProcessName
        }
        mStrProcessName = getProcessNameFromFile()
        if (!TextUtils.isEmpty(mStrProcessName)) {
            return mStrProcessName
        }
        // Last fallback; its empty-string result is cached too, so the next call tries all three
        // sources again.
        mStrProcessName = getProcessNameFromAMS(context)
        return mStrProcessName
    }

    /**
     * 获取当前进程号后缀
     */
    fun getProcessNamePort(context: Context): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 13151)
        if (result.isSupported) {
            return result.result as String
        }
        // This call fills mStrProcessName, so the checks below read a name that has already been
        // resolved.
        if (isInMainProcess(context)) {
            return ""
        }
        if (TextUtils.isEmpty(mStrProcessName)) {
            return "unknown"
        }
        val indexColon = mStrProcessName!!.indexOf(":")
        // For "com.app:push" the colon is at index 7 and the result is "push".
        return if (indexColon != -1) mStrProcessName!!.substring(indexColon + 1) else "unknown"
    }

    /**
     * 通过反射 ActivityThread 获取进程名
     *
     * @param context
     */
    private fun getProcessNameFromActivityThread(context: Context): String? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 13145)
        if (result.isSupported) {
            return result.result as String?
        }
        return try {
            val application = context.applicationContext as Application
            // Any missing field or method, or a failed cast, ends in the catch block. The null
            // returned there lets getProcessName fall through to the file source.
            val loadedField: Field = application.javaClass.getField("mLoadedApk")
            loadedField.isAccessible = true
            val loadedApk = loadedField.get(application)
            val atField = loadedApk.javaClass.getDeclaredField("mActivityThread")
            atField.isAccessible = true
            val activityThread = atField.get(loadedApk)
            val pNameMethod = activityThread.javaClass.getDeclaredMethod("getProcessName")
            pNameMethod.invoke(activityThread) as String
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            null
        }
    }

    /**
     * 从 /proc/self/cmdline 获取进程名
     */
    private fun getProcessNameFromFile(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13146)
        if (result.isSupported) {
            return result.result as String
        }
        val file = File("/proc/self/cmdline")
        var reader: BufferedReader? = null
        // An empty string here also makes getProcessName move on to the next source.
        if (!file.exists() || file.isDirectory) {
            return ""
        }
        try {
            reader = BufferedReader(InputStreamReader(FileInputStream(file)))
            val tmpName = reader.readLine()
            // cmdline ends in NUL bytes, and trimming every character at or below ' ' removes
            // them: "com.app\0" becomes "com.app".
            return if (!TextUtils.isEmpty(tmpName)) tmpName.trim { it <= ' ' } else ""
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * 通过 ActivityManager 获取进程名
     *
     * @param context
     */
    private fun getProcessNameFromAMS(context: Context): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 13147)
        if (result.isSupported) {
            return result.result as String
        }
        var processName = ""
        // Before Lollipop this step is skipped and the name stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (manager != null) {
                val runningApps = manager.runningAppProcesses
                if (runningApps != null) {
                    for (info in runningApps) {
                        // The entry whose pid matches this process supplies the name; if no pid
                        // matches, the result stays "".
                        if (info.pid == Process.myPid()) {
                            processName = info.processName.trim { it <= ' ' }
                            break
                        }
                    }
                }
            }
        }
        return processName
    }

    fun killSelf(context: Context){
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 13148).isSupported) {
            return
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (manager != null) {
            val runningApps = manager.runningAppProcesses
            if (runningApps != null) {
                val pidList: LinkedList<Int?> = LinkedList()
                for (info in runningApps) {
                    // Adding at index 0 reverses the list, so the processes are killed in the
                    // opposite order from the one the ActivityManager returned.
                    pidList.add(0, info.pid)
                }
                for (pid in pidList) {
                    Process.killProcess(pid!!)
                }
            }
        }
    }
}
