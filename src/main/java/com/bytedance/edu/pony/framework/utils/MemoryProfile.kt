/*
 * Samples app memory use and CPU rate, and stores both in resultCache under fixed keys,
 * overwriting the previous sample.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import android.os.Build
import android.os.Process
import com.bytedance.apm.perf.PerfCollectUtils
import com.bytedance.apm.util.CommonMonitorUtil
import com.bytedance.common.utility.Logger

object MemoryProfile {
    private const val USED_JAVA_MEMORY = "use_java_memory"
    private const val CURRENT_CPU_RATE = "cpu_rate"

    val resultCache = HashMap<String, Double>()

    fun getUsedJavaMemory(context: Context) {
        // Below Android Q the process's private dirty Dalvik and native memory is summed. From Q
        // on, the Java heap in use is read instead, so the two branches measure different things.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val memoryInfo = CommonMonitorUtil.getPidMemoryInfo(Process.myPid(), context)
            resultCache[USED_JAVA_MEMORY] = (memoryInfo.dalvikPrivateDirty + memoryInfo.nativePrivateDirty).toDouble() / 1024
        } else {
            val mUsedPrivateMemory =
                (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024).toDouble()
            resultCache[USED_JAVA_MEMORY] = mUsedPrivateMemory
        }
        Logger.d(USED_JAVA_MEMORY, resultCache[USED_JAVA_MEMORY].toString())
        val cpuRate = PerfCollectUtils.getCpuRate()
        resultCache[CURRENT_CPU_RATE] = cpuRate.cpuAppSpeed.toDouble()
    }
}
