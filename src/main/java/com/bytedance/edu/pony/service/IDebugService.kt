/*
 * Declares debug hooks: setup from the Application, a floating view on a Context, and patch
 * loading that reports success as a Boolean.
 */
package com.bytedance.edu.pony.service

import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.IService

interface IDebugService : IService {
    fun init(context: Application)
    fun createFloatView(context: Context)
    fun loadHotFixPatch(context: Context): Boolean
}
