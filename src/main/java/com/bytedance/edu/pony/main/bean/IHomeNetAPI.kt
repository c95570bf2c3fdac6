/*
 * Retrofit service for the home screen. getHomePageAPI builds it on the environment's base URL
 * plus "api/v1/", and "home" and "config" resolve under that path.
 */
package com.bytedance.edu.pony.main.bean

import com.bytedance.edu.pony.env.EnvProvider
import com.bytedance.edu.pony.framework.utils.PonyRetrofitUtil
import com.bytedance.retrofit2.http.ExtraInfo
import retrofit2.http.GET

interface IHomeNetAPI{

    companion object{
        fun getHomePageAPI(): IHomeNetAPI {
            // baseUrl() must end with a slash, because "api/v1/" is appended by plain string
            // concatenation.
            return PonyRetrofitUtil.createService(
                EnvProvider.getEnv().baseUrl() + "api/v1/",
                IHomeNetAPI::class.java
            )
        }
    }

    @GET("home")
    fun fetchHomeBean(@ExtraInfo params: Object): HomePageBean


    @GET("config")
    fun fetchBannerConfig(@ExtraInfo params: Object): BannerConfig
}
