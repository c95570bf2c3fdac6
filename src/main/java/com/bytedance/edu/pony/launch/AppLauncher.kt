/*
 * Starts the app's SDK wrappers in two phases. attachBaseContext sets up storage and the web SDK.
 * onCreate runs the setup that needs no consent, then holds back networking, account and analytics
 * until the privacy agreement is accepted, either at once or from a one-shot listener.
 */
package com.bytedance.edu.pony.launch

import android.app.Application

import com.bytedance.applog.InitConfig
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.account.AccountWrapper
import com.bytedance.edu.pony.env.EnvProvider
import com.bytedance.edu.pony.framework.ActivityStack
import com.bytedance.edu.pony.framework.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.edu.pony.login.statistics.LoginHitPoint
import com.bytedance.edu.pony.login.userprotect.UserProtectProvider

object AppLauncher {

    /**
     * Runs on every launch whatever the consent state; initNetEnv comes first, ahead of every
     * wrapper here and of BDTracker.init, which reads EnvProvider.isBoe().
     */
    private fun init(context: Application) {
        initNetEnv(context)
        NpthWrapper.init(context)
        MonitorWrapper.init(context)
        ALogWrapper.init(context)
        ActivityStack.init(context)
        TTWebViewWrapper.initTTWebView(context)
    }

    /**
     * 同意隐私协议后的初始化
     */
    fun initAfterAgreePrivacy(context: Application) {
        TTNetWrapper.init(context)
        AccountWrapper.init(context)
        // The login flag is read only once, at this call, to set the initial is_login header.
        BDTracker.init(context, InitConfig("APP_ID_PLACEHOLDER", PackageChannelUtil.getRuntimePackageChannel(context))
            , AccountProvider.isLogin())
    }

    private fun initNetEnv(context: Application) {
        // 初始化环境
        EnvProvider.initEnv()
        // 初始化需要判断boe环境的中间件
        EnvProvider.initBoeNetEnv(context)
    }

    fun attachBaseContext(context: Application) {
        PonySpWrapper.init(context)
        TTWebViewWrapper.initWebSdk(context)
    }

    fun onCreate(context: Application) {
        init(context)

        if (UserProtectProvider.isAgreePrivacy()) {
            initAfterAgreePrivacy(context)
        } else {
            //隐私协议未同意，注册监听
            UserProtectProvider.registerListener {
                initAfterAgreePrivacy(context)
                LoginHitPoint.onPrivacyAgree()
                UserProtectProvider.unRegister()
            }
        }

    }
}
