package com.bytedance.pony.xspace.froniter

import android.app.Application
import android.content.Context

/**
 * Sets up the frontier channel at launch. The socket itself opens on WsMessageServiceImpl.connect.
 */
object WsChannelInitiator {
    fun init(context: Context) {
        WsMessageServiceImpl.get().init(context.applicationContext as Application)
    }
}
