/*
 * Holds app-wide values (the Application, app name, home activity name and launcher icon id),
 * which are set from a GlobalInfo and read through accessors. The fields are volatile so other
 * threads see what init writes.
 */
package com.bytedance.pony.xspace.context

import android.app.Activity
import android.app.Application
import com.bytedance.edu.pony.utils.AppUtilsCenter

object GlobalContextManager {

  /**
   * Reading this before init throws UninitializedPropertyAccessException.
   */
  @Volatile
  private lateinit var context: Application

  @Volatile
  var homePageActivity = ""

  @Volatile
  private var launchResID: Int = android.R.mipmap.sym_def_app_icon

  @Volatile
  private var appName: String = ""

  fun init(info: GlobalInfo) {
    this.context = info.context
    this.homePageActivity = info.homeActivityName
    this.launchResID = info.launchResID
    this.appName = info.appName
  }

  fun launchResID() = launchResID

  fun context() = context

  fun homeActivityName() = homePageActivity

  fun packageName() = context.packageName

  fun getTopActivity(): Activity? {
    return AppUtilsCenter.getTopActivity()
  }

  fun appName() = appName
}
