package com.bytedance.edu.pony.launch

import com.bytedance.crash.CrashType

/**
 * Receives every crash app-wide; the content of crash depends on type.
 */
interface ICrashCallback {
    /**
     * 全局监听Crash
     * @param type crash类型
     * @param crash 根据不同的crash类型而定
     */
    fun onCrash(type: CrashType, crash: String)
}
