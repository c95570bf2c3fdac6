/*
 * Carries the values GlobalContextManager.init copies, and launchResID defaults to the system's
 * default app icon.
 */
package com.bytedance.pony.xspace.context

import android.app.Application

data class GlobalInfo(
  val context: Application,
  val appName: String,
  val homeActivityName: String,
  val launchResID: Int = android.R.mipmap.sym_def_app_icon,
)
