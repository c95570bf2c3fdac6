/*
 * Initializes the Jato library during app startup, but only in the main process when the
 * enableJato setting is on, or in any process of a debuggable build. The init call is given a
 * listener that sends Jato debug and error messages to the logger, plus the shared thread pool
 * below. It then preloads cpuset info, boosts the render thread and starts the scheduler. After a
 * 3-second coroutine delay it runs the VM and graphics shrink calls.
 */
package com.bytedance.pony.xspace.jato

import android.app.Application

import com.bytedance.common.jato.Jato
import com.bytedance.common.jato.JatoListener
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.frankie.utils.PackageUtils
import com.bytedance.pony.xspace.settings.enableJato

import java.util.concurrent.Executors
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object JatoInitiator {
    /**
     * The pool keeps one core thread and has no practical cap. The SynchronousQueue stores no
     * tasks, so each submission goes to an idle thread or starts a new one, and extra threads exit
     * after 60 seconds idle.
     */
    private val jatoThreadPool = ThreadPoolExecutor(1, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, SynchronousQueue())

    fun init(context: Application) {
        if ((ProcessUtil.isInMainProcess(context) && enableJato()) || PackageUtils.isApkInDebug(context)) {
            Jato.init(context, PackageUtils.isApkInDebug(context), object : JatoListener {

                override fun onDebugInfo(info: String?) {
                    Logger.d("JatoInitiator", info)
                }

                override fun onErrorInfo(info: String?, throwable: Throwable?) {
                    Logger.e("JatoInitiator", info)
                }
            }, jatoThreadPool)

            Jato.preloadCpusetInfo()
            Jato.boostRenderThread(context, Executors.newSingleThreadExecutor())
            Jato.initScheduler(0)

            // This coroutine is not tied to any lifecycle and runs on the default dispatcher, so
            // both shrink calls happen about 3000 ms after init returns, off the caller's thread.
            GlobalScope.launch {
                delay(3000)
                Jato.shrinkVM()
                Jato.shrinkGraphics()
            }
        }
    }
}
