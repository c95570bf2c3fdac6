package com.bytedance.edu.pony.account

import android.content.Context

/**
 * Start of the security hook that the account SDK asks for through TTAccountConfigImpl.getISec.
 * This build carries no security SDK, so starting it only records that it ran; later calls do
 * nothing.
 */
object SecureSdkWrapper {

    @Volatile
    private var mInited = false

    @Synchronized
    fun init(context: Context?) {
        if (mInited || context == null) return
        mInited = true
    }
}
