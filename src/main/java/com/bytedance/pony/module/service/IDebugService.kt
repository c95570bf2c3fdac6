package com.bytedance.pony.module.service

import android.app.Application
import android.content.Context

import com.bytedance.news.common.service.manager.IService

/**
 * init needs an Application, while the other members accept any Context.
 */
interface IDebugService:IService {

    /** 悬浮窗*/
    fun createFloatView(context: Context)

    fun init(context: Application)

    fun loadHotFixPatch(context: Context): Boolean

    fun clearBitmapCache()

    /** Keeps an uncaught exception for the debug panel's crash log. */
    fun printCrashLog(context: Context, thread: Thread, throwable: Throwable)


}
