/*
 * Sets up the Godzilla library for the application. initGodzilla fills a Godzilla.Builder with a
 * reflection helper and a list of plugins, builds it, initialises it and starts it. Half a second
 * later it starts it again with StartType.REGISTER_EXCEPTION. Plugins are added in source order,
 * and ServerSideCrashesPlugin is included only when a setting does not remove it and the build is
 * not debuggable. PonyCrashOptimizePlugin is the one plugin defined here; it logs each uncaught
 * exception and reports it as not consumed.
 */
package com.bytedance.pony.xspace.godzilla

import android.app.Application
import android.os.Handler
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.appsettings.removeServerSideCrashPlugin
import com.bytedance.pony.xspace.godzilla.customplugin.DeadSystemExceptionForDisplayManagerProxyPlugin
import com.bytedance.pony.xspace.godzilla.customplugin.MessageToStringNullPointerPlugin
import com.bytedance.pony.xspace.godzilla.customplugin.PonyToastBadTokenPlugin
import com.bytedance.frankie.utils.PackageUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.platform.godzilla.Godzilla
import com.bytedance.platform.godzilla.anr.CookieManagerPlugin
import com.bytedance.platform.godzilla.anr.IdleHandlerMonitorPlugin
import com.bytedance.platform.godzilla.anr.SpBlockPlugin
import com.bytedance.platform.godzilla.anr.monitor.ITaskCostTimeCallback
import com.bytedance.platform.godzilla.common.DoubleReflectHelper
import com.bytedance.platform.godzilla.common.IReflectHackHelper
import com.bytedance.platform.godzilla.crash.BadParcelableExceptionPlugin
import com.bytedance.platform.godzilla.crash.CursorWindowPlugin
import com.bytedance.platform.godzilla.crash.DeadSystemExceptionPlugin
import com.bytedance.platform.godzilla.crash.ProviderInstalledFailedPlugin
import com.bytedance.platform.godzilla.crash.SpFetcherDeadObjectPlugin
import com.bytedance.platform.godzilla.crash.amsexception.ServerSideCrashesPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.FinalizeTimeoutPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.JsDialogBadTokenPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.LiteTimeoutException
import com.bytedance.platform.godzilla.crash.uncaughtexecption.OppoMessageNPEPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.PopupWindowBadTokenPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.StopActivityNPEPlugin
import com.bytedance.platform.godzilla.debug.NoSetSurfaceDebugPlugin
import com.bytedance.platform.godzilla.debug.PthreadOomPlugin
import com.bytedance.platform.godzilla.debug.activityinfo.CurrentStopActivityTokenFetcher
import com.bytedance.platform.godzilla.plugin.StartType
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin
import com.bytedance.platform.godzilla.sysopt.ArtOptimizerPlugin
import com.bytedance.platform.godzilla.sysopt.DvmOptimizerPlugin
import com.bytedance.platform.godzilla.sysopt.IvimageOptPlugin
import com.bytedance.platform.godzilla.sysopt.SmFakeNameHandlerPlugin
import com.bytedance.platform.godzilla.sysopt.StackLeakCheckPlugin
import com.bytedance.platform.godzilla.sysopt.UbsanOptPlugin
import com.bytedance.pony.module.service.IDebugService
import com.bytedance.sysoptimizer.StackLeakChecker
import com.bytedance.sysoptimizer.StackLeakItem
import com.ss.android.common.util.ToolUtils
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.ArrayList

/**
 * 描述：   Godzilla 初始化
 */
object GodzillaWrapper {

    const val TAG = "GodzillaWrapper"

    /**
     * Public entry point; it only logs and delegates, so all setup happens in initGodzilla.
     */
    fun init(application: Application) {
        Logger.i(TAG, "Godzilla init")
        initGodzilla(application)
    }

    private fun initGodzilla(application: Application?) {
        // A null application turns the whole setup into a no-op, with no plugins registered and
        // nothing started.
        application ?: return
        val builder = Godzilla.Builder(application)

        // Method and field lookups made through this helper are forwarded to DoubleReflectHelper
        // unchanged, with the vararg parameter types spread back out with *.
        builder.setReflectHackHelper(object : IReflectHackHelper {

            override fun getMethod(clazz: Class<*>?, name: String, vararg parameterTypes: Class<*>?): Method {
                return DoubleReflectHelper.getMethod(clazz, name, *parameterTypes)
            }

            override fun getField(clazz: Class<*>?, name: String): Field {
                return DoubleReflectHelper.getField(clazz, name)
            }
        })
        builder.plugin(FinalizeTimeoutPlugin())

        builder.plugin(LiteTimeoutException())
        builder.plugin(OppoMessageNPEPlugin())
        //BadTokenException
        builder.plugin(PonyToastBadTokenPlugin())
        builder.plugin(PopupWindowBadTokenPlugin())
        builder.plugin(JsDialogBadTokenPlugin())
        //BadStopActivityInfo
        builder.plugin(StopActivityNPEPlugin())
        //DeadSystemException
        builder.plugin(DeadSystemExceptionPlugin(application))
        builder.plugin(DeadSystemExceptionForDisplayManagerProxyPlugin())

        //SPFetcher Dead object
        builder.plugin(SpFetcherDeadObjectPlugin())
        //ProviderInstalledException
        builder.plugin(ProviderInstalledFailedPlugin())
        builder.plugin(NoSetSurfaceDebugPlugin())
        builder.plugin(DvmOptimizerPlugin())
        builder.plugin(ArtOptimizerPlugin())
        builder.plugin(SmFakeNameHandlerPlugin())

        builder.plugin(BadParcelableExceptionPlugin())

        builder.plugin(IvimageOptPlugin())
        //开启UBSan sanitization
        builder.plugin(UbsanOptPlugin())

        builder.plugin(CurrentStopActivityTokenFetcher())
        builder.plugin(SpBlockPlugin())
        builder.plugin(CookieManagerPlugin())
        builder.plugin(
            IdleHandlerMonitorPlugin(
                object : ITaskCostTimeCallback {
                    // The task name and cost are only written to the error log as given, with no
                    // unit added.
                    override fun upload(task: String, cost: Long) {
                        Logger.e("ITaskCostTimeCallback", "Idle task: $task cost time $cost")
                    }
                })
        )
        builder.plugin(CursorWindowPlugin())


        builder.plugin(PthreadOomPlugin())

        // Both conditions must hold: the setting must not ask for removal, and the APK must not be
        // a debug build. If either fails, ServerSideCrashesPlugin is left out.
        if (!removeServerSideCrashPlugin() && !PackageUtils.isApkInDebug(application)) {
            builder.plugin(ServerSideCrashesPlugin())
        }

        // Arguments are passed as given: 10, then 10 * 1000 * 1000L (10,000,000 as a Long), then
        // two library names. The listener's report callback is empty, so leak reports are received
        // but discarded.
        builder.plugin(StackLeakCheckPlugin(application, 10, 10 * 1000 * 1000L, arrayOf("libhwui.so", "libsysoptimizer.so"), object : StackLeakChecker.StackLeakListener {
            override fun onLeakReport(items: ArrayList<StackLeakItem>?) {
                // 堆栈泄漏时返回的方法堆栈信息，暂不处理
            }
        }))
        builder.plugin(MessageToStringNullPointerPlugin())
        builder.plugin(PonyCrashOptimizePlugin(application))
        // build() takes the plugin list collected above, so any new plugin must be added before
        // this line. start() with no argument runs at once, before the delayed start below.
        Godzilla.init(builder.build()).start()

        // Handler() binds to the calling thread's Looper, so init must run on a thread that has
        // one, normally the main thread. The REGISTER_EXCEPTION start follows 500 ms after the
        // first start.
        Handler().postDelayed({
            Godzilla.with().start(StartType.REGISTER_EXCEPTION)
        }, 500)
    }

    /**
     * An uncaught-exception plugin that only reports. It is always enabled, and
     * consumeUncaughtException returns false after printing, so every exception is reported as not
     * consumed.
     */
    class PonyCrashOptimizePlugin(private val application: Application) : UncaughtExceptionPlugin() {

        override fun shouldEnableOpt(): Boolean {
            return true
        }

        override fun consumeUncaughtException(t: Thread, e: Throwable): Boolean {
            printCrash(t, e)
            return false
        }

        /**
         * Logs the localized message when there is one and prints the stack trace. In the main
         * process it also passes the thread and throwable to IDebugService, if that service is
         * registered.
         */
        private fun printCrash(t: Thread, e: Throwable) {
            if (application == null) return
            // localizedMessage can be null or empty, for example for an exception thrown without a
            // message, so it is checked before logging.
            if (!TextUtils.isEmpty(e.localizedMessage)) {
                Logger.e("app_crash", e.localizedMessage)
            }
            e.printStackTrace()
            // The service is looked up twice, and the crash log is printed only if the second
            // lookup also returns a service.
            if (ToolUtils.isMainProcess(application) && ServiceManager.getService(IDebugService::class.java) != null) {
                ServiceManager.getService(IDebugService::class.java)?.printCrashLog(application, t, e)
            }
        }

        /**
         * The fixed name under which this plugin is identified.
         */
        override fun getName(): String {
            return "PonyCrashOptimizePlugin"
        }
    }
}
