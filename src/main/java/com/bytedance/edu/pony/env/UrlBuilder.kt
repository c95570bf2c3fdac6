/*
 * Collects course, module, lesson and package values through chainable setters. It then builds H5
 * links on the current environment's web base URL, running the values through enc.
 */
package com.bytedance.edu.pony.env

import java.net.URLEncoder

/**
 * 链接生成器，用于切换不同环境下的 H5 网页的打开地址
 */
class UrlBuilder {
    /**
     * Null fields give empty parameters, except packageId and courseUuid in the video URL, which
     * are left out when null.
     */
    var mCourseId: Int? = null
    var mCourseName: String? = null
    var mLessonId: Int? = null
    var mModuleId: Int? = null
    var mPackageId: Int? = null
    var mCourseUuid: String? = null

    fun courseId(courseId: Int?): UrlBuilder {
        this.mCourseId = courseId;
        return this
    }

    fun lessonId(lessonId: Int?): UrlBuilder {
        this.mLessonId = lessonId;
        return this
    }

    fun packageId(packageId: Int?): UrlBuilder {
        this.mPackageId = packageId;
        return this
    }

    fun courseName(courseName: String?): UrlBuilder {
        this.mCourseName = courseName;
        return this
    }

    fun moduleId(moduleId: Int?): UrlBuilder {
        this.mModuleId = moduleId;
        return this
    }

    fun courseUuid(courseUuid: String?): UrlBuilder {
        this.mCourseUuid = courseUuid;
        return this
    }

    fun buildOpenVideoUrl(): String {
        val env = EnvProvider.env.value()
        var urlString =
            "${EnvProvider.env.webBaseUrl()}?lessonId=${enc(mLessonId)}&moduleId=${enc(mModuleId)}&courseId=${enc(mCourseId)}&courseName=${enc(mCourseName)}&env=${enc(env)}"
        if (mPackageId != null) {
            urlString = "$urlString&packageId=$mPackageId"
        }
        if (mCourseUuid != null) {
            urlString = "$urlString&courseUuid=${enc(mCourseUuid)}"
        }
        return urlString
    }

    fun buildOpenCourseUrl(): String {
        EnvProvider.env.value()
        return "${EnvProvider.env.webBaseUrl()}class-list?&courseId=${enc(mCourseId)}&courseName=${enc(mCourseName)}&courseUuid=${enc(mCourseUuid)}"
    }

    /**
     * Encodes the value as UTF-8 form data, then swaps + for %20, so a name such as Math 101
     * becomes Math%20101.
     */
    private fun enc(value: Any?): String =
        if (value == null) "" else URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20")
}
