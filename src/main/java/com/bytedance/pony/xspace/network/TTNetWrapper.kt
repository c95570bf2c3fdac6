package com.bytedance.pony.xspace.network

import android.content.Context

import com.bytedance.ttnet.TTNetInit

/**
 * Starts TTNet once per launch. The app's callbacks (TTNetDependent) and the Cronet identity
 * (CronetDependWrapper) are handed over before TTNet's own init, which asks for them.
 */
object TTNetWrapper {

    fun init(context: Context) {
        TTNetInit.setTTNetDepend(TTNetDependent(context))
        CronetDependWrapper(context).init()
        TTNetInit.tryInitTTNet(context)
    }
}
