/*
 * Login service managing one listener lambda, privacy agreement state and the user protection
 * dialog with its two callbacks.
 */
package com.bytedance.pony.module.service

import android.app.Activity

import com.bytedance.news.common.service.manager.IService

interface ILoginService:IService {

    fun registerListener(listener: () -> Unit)

    /**
     * Takes no argument, so it cannot target one particular registered listener.
     */
    fun unRegister()

    fun isAgreePrivacy(): Boolean

    fun showUserProtectDialog(activity: Activity, agreeCallback: () -> Unit, readOnlyCallback: () -> Unit)
}
