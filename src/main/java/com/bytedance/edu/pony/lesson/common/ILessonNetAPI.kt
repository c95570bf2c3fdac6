/*
 * Declares the lesson service's HTTP endpoints as a Retrofit-style interface, and exposes one
 * shared instance through the companion object's lazily built api. Read endpoints use GET and pass
 * course and lesson ids as query parameters. Write endpoints POST a typed request body and return
 * the reply as an untyped JsonObject for the caller to inspect. Every method takes an extraInfo
 * argument that defaults to a new PonyRequestContext on each call, so callers normally omit it.
 * All methods except videoList are suspend functions and must be called from a coroutine.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.framework.network.PonyRequestContext
import com.bytedance.edu.pony.framework.network.PonyRetrofitUtil
import com.bytedance.edu.pony.lesson.common.beans.ComponentReportRequest
import com.bytedance.edu.pony.lesson.common.beans.ComponentScreenshotUpdateRequest
import com.bytedance.edu.pony.lesson.common.beans.CreateCollectionRequest
import com.bytedance.edu.pony.lesson.common.beans.CreateStudentLessonBugRequest
import com.bytedance.edu.pony.lesson.common.beans.CreateStudentLessonFeedbackRequest
import com.bytedance.edu.pony.lesson.common.beans.GetWebPlayerSdkResponse
import com.bytedance.edu.pony.lesson.common.beans.InteractionResultGetResponse
import com.bytedance.edu.pony.lesson.common.beans.LessonDetailPackResponse
import com.bytedance.edu.pony.lesson.common.beans.LessonDetailResponse
import com.bytedance.edu.pony.lesson.common.beans.NextSliceGetResponse
import com.bytedance.edu.pony.lesson.common.beans.SliceReportRequest
import com.bytedance.edu.pony.lesson.common.beans.StudentLessonBreakpointCreateRequest
import com.bytedance.edu.pony.lesson.common.beans.StudentLessonBreakpointGetResponse
import com.bytedance.edu.pony.lesson.common.beans.VideoListRequest
import com.bytedance.edu.pony.lesson.common.beans.VideoListResponse
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.google.gson.JsonObject

/******************** 内容信息类 ********************/
interface ILessonNetAPI {
    /**
     * 课程详情
     */
    @GET("lesson_struct/detail")
    suspend fun lessonDetail(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonDetailResponse

    /**
     * 交互结果详情
     */
    @GET("interaction_result/detail")
    suspend fun interactionResultGet(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("module_id") moduleId: Long = 0,
        @Query("need_sort") needSort: Boolean = false,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): InteractionResultGetResponse

    /**
     * 获取下一页信息
     */
    @GET("next_slice/detail")
    suspend fun nextSliceGet(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("slice_id") sliceId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): NextSliceGetResponse

    /**
     * 创建截屏更新记录
     */
    @POST("component_screenshot/update")
    suspend fun componentScreenshotUpdate(
        @Body body: ComponentScreenshotUpdateRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): JsonObject

    /**
     * Posts a slice report and returns the raw JSON reply; no typed response is parsed here.
     */
    @POST("slice/report")
    suspend fun sliceReport(
        @Body body: SliceReportRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): JsonObject

    /**
     * Same shape as sliceReport, but sends a ComponentReportRequest to component/report.
     */
    @POST("component/report")
    suspend fun componentReport(
        @Body body: ComponentReportRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): JsonObject

    /**
     * Written on one line, but it follows the same body-plus-extraInfo pattern as the other POST
     * calls.
     */
    @POST("collection/create")
    suspend fun createCollection(@Body body: CreateCollectionRequest, @ExtraInfo extraInfo: Any = PonyRequestContext()): JsonObject

    /**
     * 获取网页端播放器版本信息
     */
    @GET("sdk/player")
    suspend fun getWebPlayerSdk(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetWebPlayerSdkResponse

    /**
     * Unlike interactionResultGet, moduleId has no default here, so every caller must pass one.
     */
    @GET("detail/pack")
    suspend fun lessonDetailPack(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("module_id") moduleId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonDetailPackResponse

    /**
     * Reads the saved breakpoint for one course, lesson and module; moduleId is required, as in
     * lessonDetailPack.
     */
    @GET("breakpoint/detail")
    suspend fun studentLessonBreakpointGet(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("module_id") moduleId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): StudentLessonBreakpointGetResponse

    /**
     * Writes a breakpoint; the body type is separate from the response type that
     * studentLessonBreakpointGet reads.
     */
    @POST("breakpoint/create")
    suspend fun studentLessonBreakpointCreate(
        @Body body: StudentLessonBreakpointCreateRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): JsonObject

    /**
     * Submits student feedback for a lesson; the reply comes back as raw JSON.
     */
    @POST("feedback/create")
    suspend fun createStudentLessonFeedback(
        @Body body: CreateStudentLessonFeedbackRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): JsonObject

    /**
     * Submits a bug report; the call shape matches createStudentLessonFeedback, but it uses its
     * own request type.
     */
    @POST("bug/create")
    suspend fun createStudentLessonBug(
        @Body body: CreateStudentLessonBugRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): JsonObject

    /**
     * Declared without suspend, so callers invoke it directly and get back a VideoListResponse
     * rather than suspending.
     */
    @POST("video/list")
    fun videoList(
        @Body body: VideoListRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): VideoListResponse

    companion object {
        /**
         * The service is built on first access and then reused; the default lazy mode is
         * synchronized, so concurrent first callers share one instance, and the environment's base
         * URL is read only once.
         */
        val api by lazy {
            // Each endpoint path, for example "detail/pack", is resolved against baseUrl() plus
            // "pony/v1/lesson/". This means baseUrl() must end with a slash for the segments to
            // join correctly.
            PonyRetrofitUtil.createService<ILessonNetAPI>(
                baseUrl = EnvProvider.getEnv().baseUrl() + "pony/v1/lesson/",
                serviceClass = ILessonNetAPI::class.java
            )
        }
    }
}
