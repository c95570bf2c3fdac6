/*
 * Declares the homework HTTP endpoints through retrofit2 annotations and exposes one shared
 * implementation through api. PonyRetrofitUtil builds that implementation on first use, with the
 * environment's base URL plus pony/v1/homework/, so each relative path below resolves under that
 * prefix. A supported proxy result replaces the built implementation in both the lazy builder and
 * the getter. Every method takes an extra-info argument that defaults to a new PonyRequestContext.
 */
package com.bytedance.edu.pony.homework

import com.bytedance.edu.pony.homework.bean.GetHomeworkQuestionResponse
import com.bytedance.edu.pony.homework.bean.GetHomeworkResultResponse
import com.bytedance.edu.pony.homework.bean.SubmitHomeworkRequest
import com.bytedance.edu.pony.homework.bean.SubmitHomeworkResponse
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface IHomeworkNetAPI {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val apiDelegate = lazy {
            val patchProxyResult = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                3755
            )
            return@lazy if (patchProxyResult.isSupported) {
                patchProxyResult.result as IHomeworkNetAPI
            } else {
                PonyRetrofitUtil.createService<IHomeworkNetAPI>(
                    EnvProvider.getEnv().baseUrl() + "pony/v1/homework/",
                    IHomeworkNetAPI::class.java
                )
            }
        }

        /**
         * Callers go through this getter, because apiDelegate is private and lazy, so it is
         * evaluated at most once.
         */
        val api: IHomeworkNetAPI
            get() {
                val patchProxyResult = PatchProxy.proxy(
                    emptyArray<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    3756
                )
                return if (patchProxyResult.isSupported) {
                    patchProxyResult.result as IHomeworkNetAPI
                } else {
                    apiDelegate.value
                }
            }
    }

    @GET("get_student_homework_question")
    fun getHomeworkQuestion(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetHomeworkQuestionResponse

    /**
     * Hits the same endpoint as getHomeworkQuestion, with an added lesson_group_id query that
     * defaults to null.
     */
    @GET("get_student_homework_question")
    fun getHomeworkQuestionV2(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("lesson_group_id") lessonGroupId: Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetHomeworkQuestionResponse

    /**
     * Looks up results by homework id alone, unlike the question calls, which are keyed by course
     * and lesson.
     */
    @GET("get_student_homework_result")
    fun getHomeworkResult(
        @Query("homework_id") homeworkId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetHomeworkResultResponse

    /**
     * This is the only POST here; the request object is sent as the body rather than as query
     * parameters.
     */
    @POST("student_homework_submit")
    fun submitHomework(
        @Body body: SubmitHomeworkRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): SubmitHomeworkResponse

}
