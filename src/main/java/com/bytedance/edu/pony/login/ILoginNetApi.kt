/*
 * Declares the login endpoint: a POST to "login" whose request body is sent as is and whose
 * response is mapped to UserInfo.
 */
package com.bytedance.edu.pony.login

import com.bytedance.edu.pony.env.EnvProvider
import com.bytedance.edu.pony.framework.utils.PonyRetrofitUtil
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ILoginNetApi {

    @POST("login")
    fun login(@Body body: RequestBody) : UserInfo


    companion object {
        /**
         * Each access builds a new service on the current environment's base url plus
         * "api/v1/student/", so login resolves under that prefix.
         */
        val loginApi : ILoginNetApi
        get() {
          return  PonyRetrofitUtil.createService(EnvProvider.env.baseUrl() + "api/v1/student/", ILoginNetApi::class.java)
        }
    }
}
