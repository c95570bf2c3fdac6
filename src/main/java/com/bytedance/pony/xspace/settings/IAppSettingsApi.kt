/*
 * Declares the call that fetches settings as a raw string, with ctx info sent as the ctx_infos
 * query parameter.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface IAppSettingsApi {
    @GET("/service/settings/v3/")
    fun requestSettings(@Query("ctx_infos") ctxInfo: String, @ExtraInfo ext: Any = PonyRequestContext()): String?

    companion object {
        // The service is built on first use, so the domain follows EnvProvider.isBoe() at that
        // moment and stays fixed for the rest of the process.
        val api: IAppSettingsApi by lazy {
            val domain = if (EnvProvider.isBoe()) {
                "http://settings-staging.example"
            } else {
                "https://settings.example"
            }
            PonyRetrofitUtil.createService(domain, IAppSettingsApi::class.java)
        }
    }
}
