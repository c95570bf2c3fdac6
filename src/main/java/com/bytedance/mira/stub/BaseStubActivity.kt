package com.bytedance.mira.stub

import android.app.Activity
import android.os.Bundle

import com.bytedance.mira.log.MiraLogger

/**
 * Base of the stub slots (p0..p4) that PluginActivityManagerProvider hands out for plugin
 * activities. A plugin activity is started under a stub's name and put in its place when it is
 * created, so a stub's own body only runs when nothing took its place, e.g. when the system
 * recreates a slot after its process died. The slot has nothing to show then: it finishes.
 */
open class BaseStubActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MiraLogger.w("mira/stub", "BaseStubActivity started without a plugin activity, finish: " + javaClass.name)
        finish()
    }
}
