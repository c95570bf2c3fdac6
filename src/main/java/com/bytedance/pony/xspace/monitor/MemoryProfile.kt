/*
 * Samples the process's memory use and the app CPU rate into the shared resultCache map,
 * overwriting earlier values on each call; the method returns nothing.
 */
package com.bytedance.pony.xspace.monitor

import android.content.Context
import android.os.Build
import android.os.Process

import com.bytedance.apm.perf.PerfCollectUtils
import com.bytedance.apm.util.CommonMonitorUtil
import com.bytedance.common.utility.Logger

import java.util.HashMap

object MemoryProfile {
    private const val USED_JAVA_MEMORY = "use_java_memory"
    private const val CURRENT_CPU_RATE = "cpu_rate"
    /**
     * A plain, publicly readable HashMap with no synchronization. It only ever holds the two keys
     * defined above.
     */
    val resultCache: HashMap<String, Double> = hashMapOf()

    fun getUsedJavaMemory(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val pidMemoryInfo = CommonMonitorUtil.getPidMemoryInfo(Process.myPid(), context)
            resultCache[USED_JAVA_MEMORY] =
                (pidMemoryInfo.dalvikPrivateDirty + pidMemoryInfo.nativePrivateDirty).toDouble() / 1024
        } else {
            // On Q and above, this is the Java heap in use converted from bytes, e.g. 50,331,648
            // bytes in use gives 48.0.
            val result =
                (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()).toDouble() / (1024 * 1024)
            resultCache[USED_JAVA_MEMORY] = result
        }
        Logger.d(USED_JAVA_MEMORY, "${resultCache[USED_JAVA_MEMORY]}")
        val cpuRate = PerfCollectUtils.getCpuRate()
        resultCache[CURRENT_CPU_RATE] = cpuRate.cpuAppSpeed
    }
}
