/*
 * Ends the app's own process through ProcessUtil.killSelf whenever the update library requests a
 * forced exit.
 */
package com.bytedance.pony.xspace.update

import android.content.Context

import com.bytedance.edu.pony.utils.ProcessUtil
import com.ss.android.update.IUpdateForceExit

internal object ForceExitHandler : IUpdateForceExit {
    override fun forceExitApp(context: Context) {
        ProcessUtil.killSelf(context)
    }
}
