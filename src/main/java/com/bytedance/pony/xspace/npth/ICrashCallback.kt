/*
 * Receives crash notices forwarded by NpthWrapper; the crash text may be null.
 */
package com.bytedance.pony.xspace.npth

import com.bytedance.crash.CrashType

interface ICrashCallback {
    fun onCrash(type: CrashType, crash: String?)
}
