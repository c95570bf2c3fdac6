/*
 * Declares privacy-consent hooks: a protect dialog with an agree callback, listener registration
 * cleared by the argument-less unRegister, and a consent check.
 */
package com.bytedance.edu.pony.service

import android.app.Activity
import com.bytedance.news.common.service.manager.IService

interface ILoginService : IService {
    fun showUserProtectDialog(activity: Activity, agreeCallback : () -> Unit?)
    fun registerListener(listener : () -> Unit)
    fun unRegister()
    fun isAgreePrivacy() : Boolean
}
