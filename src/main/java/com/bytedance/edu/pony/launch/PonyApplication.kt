/*
 * Application class that hands both lifecycle start points to AppLauncher and exposes itself as a
 * process-wide singleton.
 */
package com.bytedance.edu.pony.launch

import android.app.Application
import android.content.Context

import com.bytedance.em.lib.common.env.EnvConfig

import kotlin.properties.Delegates

class PonyApplication : Application() {
    companion object {
        /**
         * Calling instance() before onCreate assigns this throws, because Delegates.notNull holds
         * no initial value.
         */
        private var instance: PonyApplication by Delegates.notNull()
        fun instance(): PonyApplication {
            return instance
        }
    }


    override fun getApplicationContext(): Context {
        return this
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        AppLauncher.attachBaseContext(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        EnvConfig.setDebug(false)
        AppLauncher.onCreate(this)
    }
}
