/*
 * Supplies the account SDK's settings through TTAccountConfig: the context, the backend host,
 * network and monitor adapters, a security hook and a captcha bridge built on BdTuring. Each
 * getter with a body first calls PatchProxy.proxy with the shared changeQuickRedirect. If the
 * result reports isSupported, that result is returned in place of the method's own work. The
 * captcha bridge's init sets up the BdTuring singleton's configuration, and showVerifyDialog later
 * writes device and install ids into that configuration before showing the dialog. Multi-login and
 * secure captcha are off, and saving login info is on.
 */
package com.bytedance.edu.pony.account

import android.content.Context
import android.os.Build
import com.bytedance.bdturing.BdTuring
import com.bytedance.bdturing.BdTuringCallback
import com.bytedance.bdturing.BdTuringConfig
import com.bytedance.bdturing.net.HttpClient
import com.bytedance.bdturing.setting.SettingsManager
import com.bytedance.bdturing.verify.request.ImageRequest
import com.bytedance.edu.pony.account.adapter.AccountNetworkAdapter
import com.bytedance.edu.pony.account.adapter.BdTurningNetworkAdapter
import com.bytedance.edu.pony.account.adapter.MonitorAdapter
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.INetWork
import com.bytedance.sdk.account.utils.IMonitor
import com.ss.android.TTAccountConfig
import com.ss.android.account.dbtring.IBdTruing
import com.ss.android.account.sec.IAccountSec
import org.json.JSONObject
import java.util.Locale

class TTAccountConfigImpl(private val mContext: Context) : TTAccountConfig {
    override fun getApplicationContext(): Context? = mContext

    /**
     * Builds a new anonymous IBdTruing on each call, so nothing is cached between calls.
     */
    override fun getIBdTruing(): IBdTruing? {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 741)
        if (proxyResult.isSupported) {
            return proxyResult.result as IBdTruing?
        }
        return object : IBdTruing {
            /**
             * Returns false and skips all setup when context is null. Otherwise it builds a
             * BdTuringConfig, initializes the BdTuring singleton with it and returns true.
             */
            override fun init(context: Context?): Boolean {
                val initResult: PatchProxyResult =
                    PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 737)
                if (initResult.isSupported) {
                    return initResult.result as Boolean
                }
                context?.let {
                    // On API 24 (N) and later the first entry of the locale list is used; before
                    // that, the single locale field is used. Only the language code goes into the
                    // config.
                    val locale: Locale =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0] else context.resources.configuration.locale
                    val config =
                        BdTuringConfig.Builder().appId("YOUR_APP_ID").appName("pony").appVersion(
                            AppContext.getAppVersionName(context)
                        ).language(locale.language)
                            .channel(PackageChannelUtil.getRuntimePackageChannel(context))
                            .regionType(BdTuringConfig.RegionType.REGION_CHINA)
                            .httpClient(BdTurningNetworkAdapter() as HttpClient)
                            .build(context.applicationContext)
                    // The JSB request setting is applied before BdTuring init is called, and only
                    // when EnvProvider.isBoe() is true.
                    if (EnvProvider.isBoe()) {
                        SettingsManager.setUseJsbRequest(true)
                    }
                    BdTuring.getInstance().init(config)
                    return true
                } ?: return false
            }

            /**
             * Always false: this bridge never asks to be disabled.
             */
            override fun forceDisable(): Boolean {
                return false
            }

            override fun showVerifyDialog(
                challengeCode: Int,
                callback: IBdTruing.IAccountBdTuringCallback?
            ) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(challengeCode, callback),
                        this,
                        changeQuickRedirect,
                        false,
                        738
                    ).isSupported
                ) {
                    return
                }
                // Ids are read on every dialog and written into the existing BdTuring config. If
                // no config has been set, the ?. chain skips this step and the dialog is still
                // requested.
                val deviceId = BDTracker.getDeviceId()
                val iid = BDTracker.getIid()
                val bdTuring = BdTuring.getInstance()
                bdTuring.config?.setDeviceId(deviceId)?.setInstallId(iid)
                // The dialog is tied to whichever activity AppUtilsCenter reports as on top at
                // call time.
                val activity = AppUtilsCenter.getTopActivity()
                // An image challenge is requested whatever challengeCode holds.
                BdTuring.getInstance().showVerifyDialog(activity, ImageRequest(),
                    object : BdTuringCallback {
                        // The result code and extras are dropped, so only success or failure
                        // reaches the account callback. A null callback means the outcome is
                        // ignored.
                        override fun onSuccess(result: Int, extras: JSONObject?) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any?>(result, extras),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    735
                                ).isSupported
                            ) {
                                return
                            }
                            callback?.onSuccess()
                        }

                        // Mirrors onSuccess: any failure code maps to callback.onFail with no
                        // details.
                        override fun onFail(result: Int, extras: JSONObject?) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any?>(result, extras),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    736
                                ).isSupported
                            ) {
                                return
                            }
                            callback?.onFail()
                        }
                    })
            }
        }
    }

    override fun isSupportMultiLogin(): Boolean = false

    /**
     * Initializes SecureSdkWrapper with the given context and reports success unconditionally.
     */
    override fun getISec(): IAccountSec? = IAccountSec { context ->
        SecureSdkWrapper.init(context)
        true
    }

    /**
     * Picks one host when EnvProvider.isBoe() is true and another otherwise. The environment is
     * read on each call, not once.
     */
    override fun host(): String? {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 742)
        if (proxyResult.isSupported) {
            return proxyResult.result as String?
        }
        return if (EnvProvider.isBoe()) "test-backend.example" else "account-security.example"
    }

    /**
     * A new AccountNetworkAdapter is created on each call unless the proxy supplies one.
     */
    override fun getNetwork(): INetWork? {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 743)
        if (proxyResult.isSupported) {
            return proxyResult.result as INetWork?
        }
        return AccountNetworkAdapter()
    }

    /**
     * A new MonitorAdapter is created on each call unless the proxy supplies one.
     */
    override fun getMonitor(): IMonitor? {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 740)
        if (proxyResult.isSupported) {
            return proxyResult.result as IMonitor?
        }
        return MonitorAdapter()
    }

    override fun isSecureCaptchaEnabled(): Boolean = false

    override fun isSaveLoginInfo(): Boolean = true

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
