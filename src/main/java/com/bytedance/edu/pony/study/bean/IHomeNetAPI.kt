/*
 * Declares the home page service: fetchHomeBean sends GET home under the environment base URL plus
 * pony/v1/ and returns the parsed HomePageBean.
 */
package com.bytedance.edu.pony.study.bean

import com.bytedance.edu.pony.framework.network.PonyRequestContext
import com.bytedance.edu.pony.framework.network.PonyRetrofitUtil
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET

/**
 * 首页网络API
 */
interface IHomeNetAPI{

    @GET("home")
    fun fetchHomeBean(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): HomePageBean

    companion object {
        /**
         * Built on first access of api and then reused, so the base URL is read from EnvProvider
         * only once.
         */
        val api by lazy {
            PonyRetrofitUtil.createService(
                baseUrl = EnvProvider.getEnv().baseUrl() + "pony/v1/",
                serviceClass = IHomeNetAPI::class.java
            )
        }
    }

}
