/*
 * Collects optional course and lesson identifiers through chained setters, then turns them into H5
 * page URLs on the current environment's webBaseUrl(). Each build method queues name/value pairs
 * in a UrlArgBuilder and adds the environment's value() as env. That builder writes only non-null
 * values, URL-encoded and joined by &.
 */
package com.bytedance.edu.pony.utils.env

import java.net.URLEncoder

class UrlBuilder {
    companion object{
        //开课页
        const val ENTER_FROM_HOME_PAGE = "home_page"
        //学习页
        const val ENTER_FROM_LESSON_STUDY = "lesson_study"
        const val ENTER_PLAY_FROM_HOME = "homepage_learning"
        const val ENTER_PLAY_FROM_COURSE = "course_map"


        const val ARG_ENTER_FROM = "enterFrom"
        const val ARG_LESSON_ID = "lessonId"
        const val ARG_PACKAGE_ID = "packageId"
        const val ARG_MODULE_ID = "moduleId"
        const val ARG_COURSE_ID = "courseId"
        const val ARG_COURSE_NAME = "courseName"
        const val ARG_CHANNEL = "channel"
        const val ARG_COURSE_UUID = "courseUuid"
        const val ARG_ENV = "env"
    }
    private var mEnterFrom: String? = null
    private var mLessonId: Long? = null
    private var mPackageId: Long? = null
    private var mModuleId: Long? = null
    private var mCourseId: Long? = null
    private var mCourseName: String? = null
    private var mCourseUuid: String? = null


    fun packageId(packageId: Long?):UrlBuilder{
        mPackageId = packageId
        return this
    }

    fun moduleId(moduleId: Long?):UrlBuilder{
        mModuleId = moduleId
        return this
    }

    fun courseId(courseId: Long?):UrlBuilder{
        mCourseId = courseId
        return this
    }

    fun lessonId(lessonId: Long?):UrlBuilder{
        mLessonId = lessonId
        return this
    }

    fun courseName(courseName:String?):UrlBuilder{
        mCourseName = courseName
        return this
    }

    fun courseUuid(courseUuid:String?):UrlBuilder{
        mCourseUuid = courseUuid
        return this
    }

    fun enterFrom(enterFrom: String?):UrlBuilder{
        mEnterFrom = enterFrom
        return this
    }

    /**
     *打开视频播放 H5
     */
    fun buildOpenVideoUrl():String{
        val  env = EnvProvider.getEnv().value()
        return UrlArgBuilder(EnvProvider.getEnv().webBaseUrl() + "?")
            .append(ARG_LESSON_ID, mLessonId)
            .append(ARG_MODULE_ID, mModuleId)
            .append(ARG_COURSE_ID, mCourseId)
            .append(ARG_COURSE_NAME, mCourseName)
            .append(ARG_PACKAGE_ID,mPackageId)
            .append(ARG_ENTER_FROM, mEnterFrom)
            .append(ARG_COURSE_UUID, mCourseUuid)
            .append(ARG_ENV, env)
            .build()
    }

    /**
     *打开课程 H5
     */
    fun buildOpenCourseUrl():String{
        val  env = EnvProvider.getEnv().value()
        return UrlArgBuilder(EnvProvider.getEnv().webBaseUrl() + "class-list?")
            .append(ARG_COURSE_ID, mCourseId)
            .append(ARG_COURSE_NAME, mCourseName)
            .append(ARG_COURSE_UUID, mCourseUuid)
            .append(ARG_ENTER_FROM, mEnterFrom)
            .append(ARG_ENV, env)
            .build()
    }


    class UrlArgBuilder() {
        /**
         * Set only by the host constructor; building from the no-argument constructor would hit an
         * uninitialised lateinit property.
         */
        private lateinit var mArgBuilder: StringBuilder
        private val mArgList = ArrayList<Pair<String, Any?>>()

        constructor(host: String) : this() {
            mArgBuilder = StringBuilder(host)
        }

        fun append(argKey: String, argValue: Any?): UrlArgBuilder {
            mArgList.add(Pair(argKey, argValue))
            return this
        }

        /**
         * 参数序列化StringBuilder
         * @param key
         * @param value
         * @return
         */
        private fun makeArguments(key: String, value: Any?): StringBuilder {
            // Null values are skipped. The encoder turns spaces into + and this swaps them for
            // %20, while a literal + was already encoded as %2B and is left untouched.
            value?.let { mArgBuilder.append("$key=${URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20")}" + "&") }
            return mArgBuilder
        }

        /**
         * Writes into the same StringBuilder that holds the host, so a second call appends every
         * argument again; call it once.
         */
        fun build(): String {
            for (pair in mArgList) {
                mArgBuilder = makeArguments(pair.first, pair.second)
            }
            // Drops the & left after the last written pair; if every value was null, the last
            // character is the ? from the base and stays.
            if (mArgBuilder[mArgBuilder.length - 1] == '&') {
                mArgBuilder.deleteCharAt(mArgBuilder.length - 1)
            }

            return mArgBuilder.toString()
        }
    }
}
