/*
 * Sets up the account stack in sequence. First it applies the SDK config, then it starts the token
 * manager for the API, H5 and banner hosts of the current environment with a 600000 ms (10 × 60 ×
 * 1000) update interval and signing on. It then adds the token interceptor to the shared Retrofit
 * utilities and runs AccountProvider.init last. initInterceptor is separate and adds
 * PonyLoginInterceptor to the app's own Retrofit helper.
 */
package com.bytedance.pony.xspace.account

import android.content.Context

import com.bytedance.edu.pony.account.TTAccountConfigImpl
import com.bytedance.edu.pony.account.adapter.TTTokenInterceptor
import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.android.account.TTAccountInit
import com.ss.android.token.TTTokenConfig
import com.ss.android.token.TTTokenManager

object AccountWrapper {

    fun init(context: Context) {
        TTAccountInit.init(TTAccountConfigImpl(context))
        val hostList = ArrayList<String>().apply {
            add(EnvProvider.getEnv().host())
            add(EnvProvider.getEnv().h5Host())
            add(EnvProvider.getEnv().bannerHost())
        }
        TTTokenManager.addConfigHost(hostList)
        val config = TTTokenConfig()
            .setUpdateInterval((10 * 60 * 1000).toLong())
            .setTokenSign(true)
            .addHostList(hostList)
        TTTokenManager.initialize(context, config)

        RetrofitUtils.addInterceptor(TTTokenInterceptor())
        AccountProvider.init(context)
    }

    fun initInterceptor() {
        PonyRetrofitUtil.addInterceptor(PonyLoginInterceptor())
    }
}
