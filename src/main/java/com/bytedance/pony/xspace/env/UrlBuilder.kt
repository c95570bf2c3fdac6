/*
 * Collects optional course, lesson and entry fields through chained setters and turns them into H5
 * page URLs on the current environment's web base. Each build method passes the fields to
 * UrlArgBuilder in a fixed order. UrlArgBuilder skips null values, URL-encodes the rest, joins
 * them as key=value pairs and always ends with the env value from EnvProvider. The setters may be
 * called in any order and any number of times, and the last value wins.
 */
package com.bytedance.pony.xspace.env

import java.net.URLEncoder

class UrlBuilder {
    private var mPackageId: Long? = null
    private var mModuleId: Long? = null
    private var mLessonId: Long? = null
    private var mCourseId: Long? = null
    private var mCourseName: String? = null
    private var mCourseUuid: String? = null
    private var mEnterFrom: String? = null

    fun packageId(packageId: Long?): UrlBuilder {
        mPackageId = packageId
        return this
    }

    /**
     * 模块id
     */
    fun moduleId(moduleId: Long?): UrlBuilder {
        mModuleId = moduleId
        return this
    }

    /**
     * 课程id
     */
    fun courseId(courseId: Long?): UrlBuilder {
        mCourseId = courseId
        return this
    }

    /**
     * 课时id
     */
    fun lessonId(lessonId: Long?): UrlBuilder {
        mLessonId = lessonId
        return this
    }

    /**
     * 课程名称
     */
    fun courseName(courseName: String?): UrlBuilder {
        mCourseName = courseName
        return this
    }

    /**
     * 课程uuid
     */
    fun courseUuid(courseUuid: String?): UrlBuilder {
        mCourseUuid = courseUuid
        return this
    }

    /**
     * 进入类型
     */
    fun enterFrom(enterFrom: String?): UrlBuilder {
        mEnterFrom = enterFrom
        return this
    }

    /**
     * 播放页
     */
    fun buildOpenVideoUrl(): String {
        val envValue = EnvProvider.getEnv().value()
        return UrlArgBuilder(EnvProvider.getEnv().webBaseUrl() + "?")
            .append(ARG_LESSON_ID, mLessonId)
            .append(ARG_MODULE_ID, mModuleId)
            .append(ARG_COURSE_ID, mCourseId)
            .append(ARG_COURSE_NAME, mCourseName)
            .append(ARG_PACKAGE_ID, mPackageId)
            .append(ARG_ENTER_FROM, mEnterFrom)
            .append(ARG_COURSE_UUID, mCourseUuid)
            .append(ARG_ENV, envValue)
            .build()
    }

    /**
     * 列表页
     */
    fun buildOpenCourseUrl(): String {
        val envValue = EnvProvider.getEnv().value()
        return UrlArgBuilder(EnvProvider.getEnv().webBaseUrl() + "class-list?")
            .append(ARG_COURSE_ID, mCourseId)
            .append(ARG_COURSE_NAME, mCourseName)
            .append(ARG_COURSE_UUID, mCourseUuid)
            .append(ARG_ENTER_FROM, mEnterFrom)
            .append(ARG_ENV, envValue)
            .build()
    }

    /**
     * build needs mArgBuilder, and only the host constructor sets it, so instances must be created
     * with a host.
     */
    class UrlArgBuilder() {
        private val mArgList = ArrayList<Pair<String, Any?>>()
        private lateinit var mArgBuilder: StringBuilder

        constructor(host: String) : this() {
            mArgBuilder = StringBuilder(host)
        }

        fun append(argKey: String, argValue: Any?): UrlArgBuilder {
            mArgList.add(Pair(argKey, argValue))
            return this
        }

        /**
         * Arguments are written into mArgBuilder in place, so a second build call appends them all
         * again after the first set.
         */
        fun build(): String {
            for (pair in mArgList) {
                mArgBuilder = makeArguments(pair.first, pair.second)
            }
            // Every non-null pair ends with '&', so only the last one needs trimming; if every
            // value was null, the string keeps its trailing '?'.
            val lastChar = mArgBuilder[mArgBuilder.length - 1]
            if (lastChar == '&') {
                mArgBuilder = mArgBuilder.deleteCharAt(mArgBuilder.length - 1)
            }
            return mArgBuilder.toString()
        }

        // Null values are skipped; the builder is returned either way
        private fun makeArguments(key: String, value: Any?) = mArgBuilder.also {
            if (value != null) {
                // URLEncoder turns a space into '+' and a literal '+' into %2B, so the replace
                // rewrites only spaces: "a b+c" becomes a%20b%2Bc.
                it.append("$key=${URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20")}&")
            }
        }
    }

    companion object {
        const val ARG_PACKAGE_ID = "packageId"
        const val ARG_MODULE_ID = "moduleId"
        const val ARG_COURSE_ID = "courseId"
        const val ARG_LESSON_ID = "lessonId"
        const val ARG_CHANNEL = "channel"
        const val ARG_COURSE_NAME = "courseName"
        const val ARG_COURSE_UUID = "courseUuid"
        const val ARG_ENTER_FROM = "enterFrom"
        const val ARG_ENV = "env"

        const val ENTER_PLAY_FROM_HOME = "homepage_learning"
        const val ENTER_PLAY_FROM_COURSE = "course_map"

        const val ENTER_FROM_HOME_PAGE = "home_page"
        const val ENTER_FROM_LESSON_STUDY = "lesson_study"
    }
}
