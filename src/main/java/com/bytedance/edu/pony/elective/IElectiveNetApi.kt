/*
 * Declares the HTTP endpoints behind the elective course tabs: a tab config fetch, a featured tab
 * that takes a grade, and a subject tab that takes a grade and a subject. Each method returns its
 * bean type directly and defaults extraInfo to a new PonyRequestContext. The shared companion
 * service resolves the relative paths against a common tab base URL.
 */
package com.bytedance.edu.pony.elective

import com.bytedance.edu.pony.elective.bean.FeaturedCourseBean
import com.bytedance.edu.pony.elective.bean.SubjectCourseBean
import com.bytedance.edu.pony.elective.bean.TabConfigs
import com.bytedance.edu.pony.framework.network.PonyRequestContext
import com.bytedance.edu.pony.framework.network.PonyRetrofitUtil
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface IElectiveNetApi {

    @GET("config")
    fun fetchConfig(
            @ExtraInfo
            extraInfo: Any = PonyRequestContext()
    ): TabConfigs

    /**
     * The grade goes out as a query parameter, so grade 3 requests "selection?grade=3".
     */
    @GET("selection")
    fun fetchFeaturedTab(
            @Query("grade")
            grade: Int,
            @ExtraInfo
            extraInfo: Any = PonyRequestContext()
    ): FeaturedCourseBean

    @GET("subject")
    fun fetchSubjectTab(
            @Query("grade")
            grade: Int,
            @Query("subject")
            subject: String,
            @ExtraInfo
            extraInfo: Any = PonyRequestContext()
    ): SubjectCourseBean

    companion object {
        /**
         * Built on first access, so the environment base URL is read once and kept for the life of
         * the process. Because the base ends in "tab/", relative paths such as "subject" are
         * appended to it rather than replacing its last segment.
         */
        val api by lazy {
            PonyRetrofitUtil.createService(EnvProvider.getEnv().baseUrl() + "pony/v1/trade/goods/tab/", IElectiveNetApi::class.java)
        }
    }
}
