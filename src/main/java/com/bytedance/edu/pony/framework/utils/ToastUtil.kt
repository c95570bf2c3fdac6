/*
 * Shows toasts through one shared CompatibleToastProvider. init stores the Application, and
 * showToast ignores null or empty messages. It then builds and queues a toast on the main thread,
 * posting through a main-looper Handler when the caller is on another thread.
 */
package com.bytedance.edu.pony.framework.utils

import android.app.Application
import android.os.Handler
import android.os.Looper

import com.bytedance.edu.pony.framework.widgets.toast.CompatibleToastProvider
import com.bytedance.edu.pony.framework.widgets.toast.ToastData

/**
 * toast工具类
 *
 */
object ToastUtil {

    private val mUIHandler = Handler(Looper.getMainLooper())

    /**
     * init must set this before any showToast, because toast creation reads it; otherwise the
     * lateinit access throws.
     */
    private lateinit var mApplication: Application

    private val mCompatibleToastProvider = CompatibleToastProvider()

    fun init(application: Application) {
        mApplication = application
    }

    fun showToast(msg : String?,icon:Int = -1){
        if(msg?.isNotEmpty()==true){
            showToastImpl(msg,icon)
        }
    }

    private fun showToastImpl(msg: String, iconResId: Int) {
        val function: () -> Unit = {
            mCompatibleToastProvider.show(ToastData(
                toast = mCompatibleToastProvider.create(mApplication),
                message = msg,
                iconResId = iconResId
            ))
        }
        if (Looper.getMainLooper().thread.id != Thread.currentThread().id) {
            mUIHandler.post {
                function.invoke()
            }
        } else {
            function.invoke()
        }
    }
}
