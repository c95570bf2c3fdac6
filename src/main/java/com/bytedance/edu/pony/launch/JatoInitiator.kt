/*
 * Starts Jato at app launch in either of two cases: in the main process with the enableJato
 * setting on, or in a debug APK. Jato gets a listener that forwards its debug and error text to
 * Logger, along with a shared thread pool. Then preloadCpusetInfo, boostRenderThread and
 * initScheduler(0) run in that order. Three seconds later, a coroutine calls shrinkVM and
 * shrinkGraphics.
 */
package com.bytedance.edu.pony.launch

import android.annotation.SuppressLint
import android.app.Application

import com.bytedance.common.jato.Jato
import com.bytedance.common.jato.JatoListener
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.appsettings.enableJato
import com.bytedance.edu.pony.framework.utils.ProcessUtil
import com.bytedance.frankie.utils.PackageUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.concurrent.Executors
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object JatoInitiator {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Core size is 1 with an unbounded maximum, and a SynchronousQueue holds no tasks. So each
     * task goes straight to an idle thread or gets a new one, and idle threads above the first end
     * after 60 seconds.
     */
    private val jatoThreadPool = ThreadPoolExecutor(
        1, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
        SynchronousQueue()
    )

    @SuppressLint("WrongThread")
    fun init(context: Application) {
        if (PatchProxy.proxy(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                5463
            ).isSupported
        ) {
            return
        }

        // && binds tighter than ||. A debug APK initialises in any process, while a release APK
        // needs both the main process and enableJato(). For example, a release build in a
        // secondary process skips this whole block.
        if (ProcessUtil.isInMainProcess(context) && enableJato() || PackageUtils.isApkInDebug(context)) {
            Jato.init(context, PackageUtils.isApkInDebug(context), object : JatoListener {
                override fun onDebugInfo(info: String) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(info),
                            this,
                            changeQuickRedirect,
                            false,
                            5458
                        ).isSupported
                    ) {
                        return
                    }

                    Logger.d("JatoInitiator", info)
                }

                override fun onErrorInfo(info: String, throwable: Throwable) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(info, throwable),
                            this,
                            changeQuickRedirect,
                            false,
                            5459
                        ).isSupported
                    ) {
                        return
                    }
                    // Only the message is logged; the throwable is not passed on to Logger.
                    Logger.e("JatoInitiator", info)
                }
            }, jatoThreadPool)
            Jato.preloadCpusetInfo()
            Jato.boostRenderThread(context, Executors.newSingleThreadExecutor())
            Jato.initScheduler(0)

            // GlobalScope is tied to no lifecycle, so the delayed shrink still runs 3000 ms later
            // whatever the caller does next.
            GlobalScope.launch {
                delay(3000L)
                Jato.shrinkVM()
                Jato.shrinkGraphics()
            }
        }


    }
}
