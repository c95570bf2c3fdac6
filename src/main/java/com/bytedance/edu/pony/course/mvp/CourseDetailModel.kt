/*
 * Performs the course-detail requests: loading one course and logging out. Each request hands the
 * scheduler executor a producer and a consumer. The producer calls the lazily created net API and
 * packs the outcome into a Pair, and the consumer unpacks it into a success or failure callback on
 * the delegate. create() must run first, because every request goes through the executor with ?.
 * and is silently dropped while it is null.
 */
package com.bytedance.edu.pony.course.mvp

import android.util.Log

import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.course.ICourseNetApi
import com.bytedance.edu.pony.env.EnvProvider
import com.bytedance.edu.pony.framework.network.ICompatNetAPI
import com.bytedance.edu.pony.framework.network.toError
import com.bytedance.edu.pony.framework.utils.SchedulerExecutor
import com.bytedance.retrofit2.rxjava2.adapter.HttpException

class CourseDetailModel: CourseDetailContract.ICourseDetailModel {

    companion object {
        const val TAG = "CourseListModel"
    }

    /**
     * Null before create() and after destroy(); requests made at those times do nothing.
     */
    private var mSchedulerExecutor: SchedulerExecutor? = null

    /**
     * Null before setModelDelegate() and after destroy(), so consumers that run at those times
     * report nothing.
     */
    private var mCourseModelDelegate: CourseDetailContract.ICourseDetailModelDelegate? = null

    private var mCourseNetApi: ICourseNetApi? = null

    private fun initNetApiIfNeed() {
        if (null == mCourseNetApi) {
            mCourseNetApi = ICourseNetApi.getCourseApi()
        }
    }

    override fun create() {
        mSchedulerExecutor = SchedulerExecutor()
    }

    override fun destroy() {
        mSchedulerExecutor?.cancel()
        mSchedulerExecutor = null
        mCourseModelDelegate = null
    }

    override fun loadCourseDetail(delay: Long) {
        initNetApiIfNeed()
        //加载指定课程
        val courseId = EnvProvider.env.courseId
        mSchedulerExecutor?.executeInIO(
                producer = object : SchedulerExecutor.Producer {
                    override suspend fun produce(): Any? {
                        try {
                            // If the API is still null or returns null, the pair is (courseId,
                            // null), which the consumer treats as a failure, passing the course id
                            // as the message.
                            val lessonBean = mCourseNetApi?.loadCourse(courseId, ICompatNetAPI.requestContext)
                            return Pair(courseId.toString(), lessonBean)
                        } catch (e: HttpException) {
                            // An HTTP error becomes (message, null), with an empty message when
                            // toError() yields none; any other exception becomes (its toString(),
                            // null).
                            return Pair(e.toError()?.message ?: "", null)
                        } catch (e: Exception) {
                            return Pair(e.toString(), null)
                        }
                    }
                },
                consumer = object : SchedulerExecutor.Consumer {
                    override fun consume(data: Any?) {
                        // The first item is the course id on success and the error text on
                        // failure; every producer path returns this Pair shape.
                        val courseList = data as Pair<String, LessonBean?>
                        // Success is judged only by a non-null lesson, so the !! below cannot
                        // throw; the user id is passed as a string, or as null when there is none.
                        if (null != courseList.second) {
                            //加载成功
                            mCourseModelDelegate?.onLoadCourseSuccess(courseList.first, courseList.second!!,
                                    AccountProvider.getUserId()?.toString())
                        } else {
                            //加载失败
                            mCourseModelDelegate?.onLoadCourseFailed(courseList.first)
                        }
                    }
                }
        )
    }

    override fun logout() {
        initNetApiIfNeed()
        mSchedulerExecutor?.executeInIO(
                producer = object : SchedulerExecutor.Producer {
                    override suspend fun produce(): Any? {
                        // Logout counts as successful whenever the call does not throw; its return
                        // value is only logged.
                        var result = true
                        var errMsg = ""
                        try {
                            val loginResult = mCourseNetApi?.logout(ICompatNetAPI.requestContext)
                            Log.d(TAG, "logout=${loginResult.toString()}")
                        } catch (e: HttpException) {
                            result = false
                            errMsg = e.toError()?.message ?: ""
                        } catch (e: Exception) {
                            result = false
                            errMsg = e.toString()
                        }
                        return Pair(result, errMsg)
                    }

                },
                consumer = object : SchedulerExecutor.Consumer {
                    override fun consume(data: Any?) {
                        val logout = data as Pair<Boolean, String>
                        if (logout.first) {
                            mCourseModelDelegate?.onLogoutSuccess()
                        } else {
                            mCourseModelDelegate?.onLogoutFailed(logout.second)
                        }
                    }
                }

        )
    }

    /**
     * The presenter calls this in create() before its first load, so the first result has a
     * receiver.
     */
    override fun setModelDelegate(modelDelegate: CourseDetailContract.ICourseDetailModelDelegate) {
        this.mCourseModelDelegate = modelDelegate
    }
}
