/*
 * Declares a suspend POST endpoint that sends question ids and gets back a nullable response of
 * question models. The companion object builds its one implementation with the project's Retrofit
 * helper.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.framework.network.PonyRequestContext
import com.bytedance.edu.pony.framework.network.PonyRetrofitUtil
import com.bytedance.edu.pony.lesson.qav2.bean.MGetQuestionRequest
import com.bytedance.edu.pony.lesson.qav2.bean.MGetQuestionResponse
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST

internal interface IQuestionAnswerNetApi {
    /**
     * The relative path resolves against the base URL, which ends in pony/v1/question/.
     */
    @POST("mget")
    suspend fun getQuestions(
        @Body request: MGetQuestionRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): MGetQuestionResponse?

    companion object {
        // Lazy creation reads the environment's base URL once, on first access, so later
        // environment changes are not picked up.
        val api by lazy {
            PonyRetrofitUtil.createService(
                EnvProvider.getEnv().baseUrl() + "pony/v1/question/",
                IQuestionAnswerNetApi::class.java
            )
        }
    }

}
