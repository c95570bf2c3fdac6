/*
 * Declares GET endpoints for course chapters and lesson maps, all resolved under the environment
 * base URL plus "pony/v1/lesson/". Each method turns its arguments into query parameters and
 * returns the parsed model. Each one also passes a new PonyRequestContext as extra info unless the
 * caller gives one. Callers reach the endpoints through the single service instance in the
 * companion.
 */
package com.bytedance.edu.pony.course

import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.edu.pony.course.mapv0.model.LessonMapModel
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2Response
import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

/**
 * 课程相关网络接口
 */
interface ICourseNetApi {

    /**
     * When lessonId and needHistory are omitted, the query sends lesson_id=0 and
     * need_history=false.
     */
    @GET("course/chapter/detail")
    fun getCourseChapters(
            @Query("course_id") courseId: Long,
            @Query("chapter_id") chapterId: Long,
            @Query("lesson_id") lessonId: Long = 0,
            @Query("need_history") needHistory: Boolean = false,
            @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): CourseChapterModel


    @GET("map/detail")
    fun lessonMap(
            @Query("course_id") courseId: Long,
            @Query("lesson_id") lessonId: Long,
            @Query("current_used_time") currentUsedTime:Int,
            @Query("module_index") moduleIndex: Int = 1,
            @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonMapModel

    /**
     * Takes the same parameters as lessonMap but calls a different path and parses a
     * LessonMapV2Response.
     */
    @GET("map/detail_V2")
    fun lessonMapV2(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("current_used_time") currentUsedTime:Int,
        @Query("module_index") moduleIndex: Int = 1,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonMapV2Response

    companion object {
        /**
         * The service is built on first access. Its base URL is read from EnvProvider at that
         * moment, so later environment changes do not reach it.
         */
        val api: ICourseNetApi get() = apiLazy.value

        /**
         * With the default lazy mode, creation is synchronized, so threads share one instance.
         */
        private val apiLazy = lazy {
            PonyRetrofitUtil.createService(
                    EnvProvider.getEnv().baseUrl() + "pony/v1/lesson/",
                    ICourseNetApi::class.java
            )
        }
    }


}
