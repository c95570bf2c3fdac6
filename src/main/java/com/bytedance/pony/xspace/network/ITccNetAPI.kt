/*
 * Retrofit coroutine API for two config documents, built once, lazily, against a base URL chosen
 * by EnvProvider.isBoe().
 */
package com.bytedance.pony.xspace.network

import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET

interface ITccNetAPI {
    companion object {
        val api : ITccNetAPI by lazy {
            val url = if (EnvProvider.isBoe()) "https://storage.test.example/obj/tcc-config-web-boe/" else "https://cdn.config.example/obj/tcc-config-web/"
            PonyRetrofitUtil.createService(url, ITccNetAPI::class.java)
        }
    }

    @GET("tcc-v2-data-pony.lesson.backend-experience")
    suspend fun experienceLessons(@ExtraInfo extraInfo: Any = PonyRequestContext()): ExperienceLessonsResponse

    @GET("tcc-v2-data-pony.student.backend-default")
    suspend fun h5Lessons(@ExtraInfo extraInfo: Any = PonyRequestContext()): H5LessonsResponse
}
