/*
 * Application entry point that forwards attachBaseContext and onCreate to AppLauncher, turning
 * debug off and initialising AppUtilsCenter before the launcher's onCreate runs.
 */
package com.bytedance.edu.pony.main

import android.app.Application
import android.content.Context
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.em.lib.common.env.EnvConfig

class PonyApplication : Application(){
	/**
	 * Returns the application itself instead of the base context.
	 */
	override fun getApplicationContext()= this

	override fun attachBaseContext(base: Context?) {
		super.attachBaseContext(base)
		AppLauncher.attachBaseContext(this)
	}

	override fun onCreate() {
		super.onCreate()

		EnvConfig.isDebug = false

		AppUtilsCenter.init(this)
		AppLauncher.onCreate(this)
    }
}
