/*
 * Starts the app's services in two phases from the Application lifecycle. attachBaseContext sets
 * up the global context, the preference wrapper, the web SDK and the update init. onCreate runs
 * init for everything that does not wait on privacy consent, then runs initAfterAgreePrivacy
 * either right away or once the user agrees. init must come first, because it sets
 * needClearDidAndIid, which the deferred phase hands to BDTracker. Work that needs the device id
 * waits in a whenDidReady listener that removes itself after its first call.
 */
package com.bytedance.edu.pony.main

import android.app.Application

import com.bytedance.applog.InitConfig
import com.bytedance.common.utility.NetworkClient
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.course.CourseInitEnv
import com.bytedance.edu.pony.flutter.RouteFlutterInterceptor
import com.bytedance.edu.pony.lesson.LessonInit
import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.edu.pony.login.RouteLoginInterceptor
import com.bytedance.edu.pony.login.RoutePathInterceptor
import com.bytedance.edu.pony.login.statistics.LoginHitPoint
import com.bytedance.edu.pony.login.userprotect.UserProtectProvider
import com.bytedance.edu.pony.main.hotfix.PonyFrankieInitHelper
import com.bytedance.edu.pony.mine.settings.eyeprotection.EyeProtectionMode
import com.bytedance.edu.pony.push.PushConfig
import com.bytedance.edu.pony.push.PushInitializer
import com.bytedance.edu.pony.push.PushMessageConfig
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.edu.pony.webview.WebPrefetchRouter
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.middleware.network.PonyNetworkClient
import com.bytedance.pony.module.service.IDebugService
import com.bytedance.pony.module.service.IHomeworkService
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.account.AccountWrapper
import com.bytedance.pony.xspace.alog.ALogWrapper
import com.bytedance.pony.xspace.context.GlobalContextManager
import com.bytedance.pony.xspace.context.GlobalInfo
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.froniter.WsChannelInitiator
import com.bytedance.pony.xspace.froniter.WsMessageServiceImpl
import com.bytedance.pony.xspace.godzilla.GodzillaWrapper
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.network.PonyNetwork
import com.bytedance.pony.xspace.network.TTNetWrapper
import com.bytedance.pony.xspace.npth.NpthWrapper
import com.bytedance.pony.xspace.pay.PayWrapper
import com.bytedance.pony.xspace.settings.AppSettingsProvider
import com.bytedance.pony.xspace.tracker.StatisticsInterceptor
import com.bytedance.pony.xspace.web.prefetch.PrefetchHandler
import com.bytedance.pony.xspace.web.ttwebview.TTWebViewWrapper
import com.bytedance.router.SmartRouter

object AppLauncher {

    /**
     * Written by init and read later by initAfterAgreePrivacy, so a decision made before consent
     * still reaches the tracker set up after consent.
     */
    private var needClearDidAndIid = false

    fun attachBaseContext(context: Application) {
        // GlobalContextManager is filled first (app name, home activity class, launcher icon) so
        // the wrappers set up after it can read this info.
        GlobalContextManager.init(
                GlobalInfo(
                        context = context,
                        appName = context.getString(R.string.pony_app_name),
                        homeActivityName = MainActivity::class.java.name,
                        launchResID = R.mipmap.ic_launcher)
        )
        PonySpWrapper.init(context)
        TTWebViewWrapper.initWebSdk(context)

        UpdateInit().init()
    }

    /**
     * init runs on every start. The privacy-gated step runs at once if consent was already given,
     * otherwise from a listener.
     */
    fun onCreate(context: Application) {
        init(context)
        UserProtectProvider.apply {

            if (isAgreePrivacy()) {
                initAfterAgreePrivacy(context)
            } else {
                // The listener runs the gated init and the agree hit point, then unregisters
                // itself so one agreement triggers them once.
                registerListener {
                    initAfterAgreePrivacy(context)
                    LoginHitPoint.onPrivacyAgree()
                    unRegister()
                }
            }
        }
    }

    private fun init(context: Application) {

        // A true result from initNetEnv means the stored device and install ids must be dropped.
        // They are cleared here, before PushConfig below reads BDTracker's ids.
        needClearDidAndIid = initNetEnv(context)
        if (needClearDidAndIid) {
            BDTracker.clearDidAndIid()
        }
        NetworkClient.setDefault(PonyNetworkClient())
        NpthWrapper.init(context)
        GodzillaWrapper.init(context)
        MonitorWrapper.init(context)

        ALogWrapper.init(context)
        TTWebViewWrapper.initTTWebView(context)

        // The debug service starts only in the main process of a local-test package. The null-safe
        // call skips it when getService returns null.
        if (ProcessUtil.isInMainProcess(context) && PackageChannelUtil.isLocalTest(context)) {
            ServiceManager.getService(IDebugService::class.java)?.init(context)
        }
        ToastUtil.init(context)
        // The framework's own ToastUtil (the lesson maps, the network's ResponseInterceptor) needs it too.
        com.bytedance.edu.pony.framework.utils.ToastUtil.init(context)
        PonyToast.init(context)
        initRouter(context)
        // Eye protection mode is set up only in the main process, unlike the toast, router and
        // account setup around it.
        if (ProcessUtil.isInMainProcess(context))
            EyeProtectionMode.init(context)
        AccountWrapper.initInterceptor()
        CourseInitEnv.init()
        LessonInit.init()
        ServiceManager.getService(IHomeworkService::class.java).init(context)

        PonyNetwork.init()
        val channel = PackageChannelUtil.getRuntimePackageChannel(context)
        val updateVersionCode = AppContext.getUpdateVersionCode(context)
        val appVersionCode = AppContext.getAppVersionCode(context)
        val appVersionName = AppContext.getAppVersionName(context)
        // With EnvProvider.isBoe() true the host is fixed; otherwise it is built from the current
        // env's host().
        val ONLINE_APP_HOST = if (EnvProvider.isBoe()) "https://i-boe.snssdk.com" else "https://${EnvProvider.getEnv().host()}"
        // The push config takes the device, install and udid values as they stand at this point.
        // Updated ids reach push later through PushMessageConfig in initAfterAgreePrivacy.
        PushInitializer(context,
                PushConfig(
                        3366,
                        "pony",
                        channel,
                        updateVersionCode,
                        appVersionCode,
                        appVersionName,
                        ONLINE_APP_HOST,
                        BDTracker.getDeviceId(), BDTracker.getIid(), BDTracker.getUdid()
                )
        ).run()

        TTNetWrapper.init(context)
        WsChannelInitiator.init(context)
    }

    /**
     * Account setup comes before BDTracker.init, which gets the current login state,
     * needClearDidAndIid and the isBoe flag.
     */
    private fun initAfterAgreePrivacy(context: Application) {

        AccountWrapper.init(context)

        BDTracker.init(
                context, InitConfig("3366", PackageChannelUtil.getRuntimePackageChannel(context)).apply {
            setUpdateVersionCode(AppContext.getUpdateVersionCode(context))
            versionCode = AppContext.getAppVersionCode(context)
            version = AppContext.getAppVersionName(context)
        },
                AccountProvider.isLogin(),
                needClearDidAndIid,
                EnvProvider.isBoe()
        )
        PayWrapper.init(context)
        // On the first did callback this refreshes settings, starts offline web with the did,
        // loads lesson config, sets up hotfix, passes the new ids to push and connects the
        // websocket. It then unregisters, so these run once.
        BDTracker.whenDidReady(object : BDTracker.IDeviceIdChangeListener {
            override fun onDidChanged(did: String, installId: String) {
                AppSettingsProvider.refreshSettings()
                WebOfflineWrapper.init(context, did)
                PrefetchHandler.inst()
                BDTracker.unRegister(this)
                ServiceManager.getService(ILessonService::class.java).loadConfig()
                PonyFrankieInitHelper.init(context)
                PushMessageConfig.onDidChanged(did = did, iid = installId, udid = BDTracker.getUdid())
                WsMessageServiceImpl.get().connect()
            }
        }, true)
        // Push is also configured right away with whatever ids BDTracker holds now, without
        // waiting for the callback above.
        PushMessageConfig.tryConfigPush(did = BDTracker.getDeviceId(), iid = BDTracker.getIid(), udid = BDTracker.getUdid())

        JacocoUtils.uploadCoverageFileTask()
    }

    /**
     * @return boolean is used for clearing old did
     */
    private fun initNetEnv(context: Application): Boolean {
        // The env must be set before initBoeNetEnv, whose result is returned as the clear-ids
        // flag.
        EnvProvider.initEnv()
        return EnvProvider.initBoeNetEnv(context)
    }

    private fun initRouter(context: Application) {
        SmartRouter.init(context)
        // The router scheme is set before the interceptors are added, in this order: path,
        // statistics, login, home tab, Flutter, web prefetch.
        SmartRouter.configRouter("snssdk3366")
        SmartRouter.addInterceptor(RoutePathInterceptor())
        SmartRouter.addInterceptor(StatisticsInterceptor())
        SmartRouter.addInterceptor(RouteLoginInterceptor())
        SmartRouter.addInterceptor(HomePageInterceptor())
        SmartRouter.addInterceptor(RouteFlutterInterceptor())
        SmartRouter.addInterceptor(WebPrefetchRouter())
    }
}
