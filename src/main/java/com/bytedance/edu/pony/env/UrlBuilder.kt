package com.bytedance.edu.pony.env

/**
 * 链接生成器，用于切换不同环境下的 H5 网页的打开地址
 */
class UrlBuilder {
    var mCourseId: Int? = null
    var mCourseName: String? = null
    var mLessonId: Int? = null
    var mModuleId: Int? = null
    var mPackageId: Int? = null
    var mCourseUuid: String? = null

    /**
     * Each setter returns this so calls can be chained.
     */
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
            "${EnvProvider.env.webBaseUrl()}?lessonId=$mLessonId&moduleId=$mModuleId&courseId=${mCourseId}&courseName=${mCourseName}&env=${env}"
        // packageId and courseUuid are appended only when they are set.
        if (mPackageId != null) {
            urlString = "$urlString&packageId=$mPackageId"
        }
        if (mCourseUuid != null) {
            urlString = "$urlString&courseUuid=$mCourseUuid"
        }
        return urlString
    }

    fun buildOpenCourseUrl(): String {
        EnvProvider.env.value()
        val urlString =
            "${EnvProvider.env.webBaseUrl()}class-list?&courseId=${mCourseId}&courseName=${mCourseName}&courseUuid=${mCourseUuid}"
        return urlString
    }
}
