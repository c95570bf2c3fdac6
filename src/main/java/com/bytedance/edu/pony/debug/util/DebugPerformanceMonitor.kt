/*
 * Samples process memory use and app CPU rate into a shared map keyed by the two constants.
 * Callers read resultCache after calling getUsedJavaMemory, and each call overwrites both entries.
 */
package com.bytedance.edu.pony.debug.util

import android.content.Context
import android.os.Build
import android.os.Process

import com.bytedance.apm.perf.PerfCollectUtils
import com.bytedance.apm.util.CommonMonitorUtil

import java.util.HashMap

/**
 * @description 获取性能数据Utils
 */
object DebugPerformanceMonitor {
    val resultCache: HashMap<String, Double> = HashMap<String, Double>()

    const val USED_JAVA_MEMORY = "use_java_memory"
    const val CURRENT_CPU_RATE = "cpu_rate"

    /**
     * 获取Java内存使用情况
     */
    fun getUsedJavaMemory(context: Context?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val memoryInfo = CommonMonitorUtil.getPidMemoryInfo(Process.myPid(), context)
            // Below Android Q this sums dalvik and native private dirty values and divides by
            // 1024, so 51200 plus 20480 gives 70.0.
            resultCache[USED_JAVA_MEMORY] = (memoryInfo.dalvikPrivateDirty + memoryInfo.nativePrivateDirty) * 1.0 / 1024
        } else {
            // The Java heap in use is total minus free bytes, over 1024*1024. For example, 64 MiB
            // total with 16 MiB free gives 48.0.
            val nativeHeapAllocated = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) * 1.0 / (1024 * 1024)
            resultCache[USED_JAVA_MEMORY] = nativeHeapAllocated
        }

        // CPU消耗
        val percent = PerfCollectUtils.getCpuRate();
        resultCache[CURRENT_CPU_RATE] = percent.cpuAppSpeed
    }

}
