/*
 * Sets up the Flutter runtime for the app. ensureInit starts Flutter loading on the calling
 * thread, then hands the vessel, route and image-pipeline setup to a background executor as a
 * FutureTask. Code that needs that setup finished calls ensureAsyncTaskCompleted, which blocks on
 * the task. preCreateFlutterView warms an engine for an activity and registers the generated
 * plugins with it. The flags sIsInit, sIsPreCreated and sAsyncInitialized are plain fields, so
 * each guard only skips calls made after an earlier call has set it.
 */
package com.bytedance.edu.pony.flutter

import android.app.Activity
import android.content.Context
import android.net.Uri
import bolts.Task
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.flutter.VesselServiceInitializer
import com.bytedance.flutter.vessel.VesselManager
import com.bytedance.flutter.vessel.host.VesselServiceRegistry
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService
import com.bytedance.flutter.vessel.route.INativeRouteHandler
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.ss.android.image.TTCacheEventListener
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

object FlutterUtils {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Set once both loading and the background task have been started; ensureInit returns early
     * while it is true.
     */
    private var sIsInit = false
    /**
     * Set after the first attempt whether or not it threw, so later calls do nothing.
     */
    private var sIsPreCreated = false;

    /**
     * Converts to the application context first, so only that context is passed to both steps. The
     * flag is set last, so the background task is submitted once per successful pass.
     */
    @JvmStatic
    fun ensureInit(context: Context) {
        // When the proxy reports isSupported, the whole method is skipped, including the flag
        // update. Each method below opens with a similar check.
        if (PatchProxy.proxy(arrayOf(context), null, changeQuickRedirect, true, 3442).isSupported) {
            return
        }
        if (sIsInit) {
            return
        }
        val appContext = context.applicationContext
        initFlutter(appContext)
        initAsync(appContext)
        sIsInit = true
    }

    /**
     * The callback registers the generated plugins into the registry the engine supplies. Any
     * exception is printed and swallowed, so callers never see a failure.
     */
    fun preCreateFlutterView(activity: Activity) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 3445).isSupported) {
            return
        }
        if (sIsPreCreated) {
            return
        }
        try {
            RouteAppPlugin.preCreateFlutterEngine(activity, "", "", object : PluginRegisterCallback() {
                override fun onPluginRegister(pluginRegistry: PluginRegistry) {
                    if (PatchProxy.proxy(arrayOf(pluginRegistry), this, changeQuickRedirect, false, 3440).isSupported) {
                        return
                    }
                    GeneratedPluginRegistrant.registerWith(pluginRegistry)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sIsPreCreated = true
    }

    private fun initFlutter(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 3449).isSupported) {
            return
        }
        // Default loader settings; startInitialization begins loading Flutter before any engine or
        // page is created.
        val settings = FlutterLoader.Settings()
        FlutterLoader.getInstance().startInitialization(context, settings)
    }

    /**
     * Kept so ensureAsyncTaskCompleted can wait on the setup; it stays null until initAsync runs.
     */
    private var sAsyncInitTask: FutureTask<Boolean>? = null
    /**
     * Set only after get() returns normally. A task that threw leaves it false, so each later wait
     * calls get() again and gets the same exception.
     */
    private var sAsyncInitialized = false

    private fun initAsync(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 3450).isSupported) {
            return
        }
        // Runs in this order: vessel services, the vessel with its engine, the host track service,
        // the native route handler, then Fresco. It returns true once all of them finish, and an
        // exception at any step ends the task and is rethrown by get().
        val task = Callable<Boolean> {
            val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3438)
            if (proxyResult.isSupported) {
                return@Callable proxyResult.result as Boolean
            }
            // Uses the shared application object rather than the context argument, as the vessel's
            // own context() does below.
            VesselServiceInitializer.initAllService(AppUtilsCenter.application)
            VesselManager.getInstance().initVessel(object : VesselManager.InitParamsGetter() {
                override fun context(): Context {
                    val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3435)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Context
                    }
                    return AppUtilsCenter.application
                }

                override fun appInfo(): Map<String, String> {
                    val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3436)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Map<String, String>
                    }
                    // The vessel receives an empty app-info map.
                    return HashMap()
                }

                override fun threadPoolGetter(): VesselManager.IThreadPoolGetter {
                    val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3437)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as VesselManager.IThreadPoolGetter
                    }
                    // One shared pool serves the IO, serial and CPU requests
                    val executor = Executors.newFixedThreadPool(5)
                    return object : VesselManager.IThreadPoolGetter {
                        override fun getIOThreadPool(): Executor {
                            val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3432)
                            if (proxyResult.isSupported) {
                                return proxyResult.result as Executor
                            }
                            return executor
                        }

                        override fun getSerialThreadPool(): Executor {
                            val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3434)
                            if (proxyResult.isSupported) {
                                return proxyResult.result as Executor
                            }
                            return executor
                        }

                        override fun getCpuThreadPool(): Executor {
                            val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3433)
                            if (proxyResult.isSupported) {
                                return proxyResult.result as Executor
                            }
                            return executor
                        }
                    }
                }
            }).initEngine(null)
            // Registers PAHostTrackImpl as the IHostTrackService implementation for the vessel.
            VesselServiceRegistry.registerService(IHostTrackService::class.java, PAHostTrackImpl())
            initRoute()
            initFresco(context)
            true
        }
        // Wrapping the callable in a FutureTask lets the result, or the failure, be read later on
        // another thread.
        sAsyncInitTask = FutureTask<Boolean>(task)
        // Runs off the calling thread; ensureInit returns without waiting for it.
        Task.BACKGROUND_EXECUTOR.submit(sAsyncInitTask)
    }

    private val sUseEmbeddingV2 = true
    /**
     * Blocks the caller until background setup finishes. It does nothing if ensureInit has not run
     * (no task yet) or if an earlier wait succeeded. Failures are logged by message only and not
     * rethrown, so callers get no signal that setup failed.
     */
    @JvmStatic
    fun ensureAsyncTaskCompleted() {
        if (PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 3448).isSupported) {
            return
        }
        sAsyncInitTask?.let {
            if (!sAsyncInitialized) {
                try {
                    it.get()
                    sAsyncInitialized = true
                } catch (e: Throwable) {
                    Logger.e(e.message)
                }
            }
        }
    }

    /**
     * Gives Fresco's main disk cache the shared TTCacheEventListener instance as its cache event
     * listener, then initializes Fresco with that pipeline config.
     */
    private fun initFresco(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 3446).isSupported) {
            return
        }
        val builder = ImagePipelineConfig.newBuilder(context).setMainDiskCacheConfig(
            DiskCacheConfig.newBuilder(context).setCacheEventListener(TTCacheEventListener.getInstance())
                .build()
        )
        Fresco.initialize(context, builder.build())
    }

    /**
     * Installs the handler for native routes that Flutter requests. It also turns on the system
     * screenshot option for route pages and makes PluginRegistrantCallback register the plugins
     * for route views.
     */
    private fun initRoute() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3444).isSupported) {
            return
        }
        // Opens native pages that Flutter requests through the app's own scheme
        RouteAppPlugin.init(object : INativeRouteHandler {
            override fun handleNativeRoute(
                context: Context, url: String, params: Map<String, Any?>
            ) {
                if (PatchProxy.proxy(arrayOf(context, url, params), this, changeQuickRedirect, false, 3439).isSupported) {
                    return
                }
                val uri = Uri.parse(url)
                // Only URLs with this scheme are handled. The host, prefixed with //, picks the
                // native page; for example, a host of course_detail matches "//course_detail".
                // Other schemes and unknown hosts are ignored.
                if (uri.scheme == "snssdk3366") {
                    when ("//${uri.host}") {
                        "//order_confirm" -> {
                            // The order page opens only when sku_ids is present. The URL's query
                            // string is carried into the native route, the ids are passed as an
                            // array, and track_common_params is passed as the track map.
                            val value = params["sku_ids"] as List<String>?
                            value?.let { skuIds ->
                                val openRoute = SmartRouter.buildRoute(context, "//order_confirm?${uri.query}")
                                openRoute.withParam("body", skuIds.toTypedArray())
                                openRoute.withParam("track", params["track_common_params"] as HashMap<String, Any?>)
                                openRoute.open()
                            }
                        }
                        "//my_user_info" -> {
                            // A missing or non-Boolean value counts as true. True opens the edit
                            // page and false opens the improve page.
                            val isMineCenter = params["isMineCenter"] as? Boolean ?: true
                            val openRoute = SmartRouter.buildRoute(context, if (isMineCenter) "//my_user_info_edit" else "//my_user_info_improve")
                            openRoute.open()
                        }
                        "//course_detail" -> {
                            val openRoute = SmartRouter.buildRoute(context, "//course_detail")
                            // The id is passed as its string form, whatever type Flutter sent.
                            openRoute.withParam("course_id", params["course_id"].toString())
                            openRoute.open()
                        }
                    }
                }
            }
        })
        RouteAppPlugin.setIsUseSystemScreenshot(true)
        RouteAppPlugin.setPluginRegistrantCallback(PluginRegistrantCallback)
    }
}
