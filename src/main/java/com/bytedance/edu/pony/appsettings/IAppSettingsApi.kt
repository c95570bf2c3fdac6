/*
 * Declares the settings GET endpoint and exposes one lazily created service for it.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface IAppSettingsApi {

    /**
     * ctx_infos goes into the query string; a call that omits extraParam gets a new
     * PonyRequestContext.
     */
    @GET("/service/settings/v3/")
    fun requestSettings(
        @Query("ctx_infos") ctxInfo: String,
        @ExtraInfo extraParam: Any? = PonyRequestContext()
    ): String

    companion object {
        /**
         * The host is chosen from EnvProvider.isBoe() only on first access to api; later calls
         * reuse that service.
         */
        private val apiDelegator = lazy {
            PonyRetrofitUtil.createService(
                if (EnvProvider.isBoe()) "http://settings-staging.example" else "https://settings.example",
                IAppSettingsApi::class.java
            )
        }

        val api: IAppSettingsApi
            get() = apiDelegator.value
    }
}
