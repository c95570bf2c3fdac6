/*
 * Loads the home screen's data from a home-page API on the IO dispatcher and publishes it through
 * LiveData fields. The current course and the course packages are turned into display entities
 * with formatted hint text. fetchHomeBean reports its progress through mLoadingStatus and
 * refreshHomeBean through mRefreshStatus; both also fetch a banner flag into mIsShowBanner. The
 * builder methods turn a course id or a current-course entity into a URL or an Intent for
 * CourseWebActivity. The event methods read the latest LiveData values to record show and click
 * points, treating a non-empty package list as a paying user.
 */
package com.bytedance.edu.pony.main.home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.TypefaceSpan

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.course.CourseWebActivity
import com.bytedance.edu.pony.env.UrlBuilder
import com.bytedance.edu.pony.framework.network.ICompatNetAPI
import com.bytedance.edu.pony.framework.network.toError
import com.bytedance.edu.pony.framework.utils.DateUtils
import com.bytedance.edu.pony.framework.utils.UiUtil
import com.bytedance.edu.pony.main.bean.CourseDetail
import com.bytedance.edu.pony.main.bean.CurrentCourse
import com.bytedance.edu.pony.main.bean.CurrentLesson
import com.bytedance.edu.pony.main.bean.IHomeNetAPI
import com.bytedance.edu.pony.main.statistics.HomeHitPoints
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.retrofit2.rxjava2.adapter.HttpException

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = HomeViewModel::class.java.simpleName

    /**
     * Each call passes a new random UUID as the course uuid, so two calls for the same course id
     * do not supply the same uuid.
     */
    fun buildOpenCourseUrl(courseId: Int): String? {
        return UrlBuilder().run {
            courseId(courseId)
            courseUuid(UUID.randomUUID().toString())
            buildOpenCourseUrl()
        }
    }

    /**
     * A null lessonId or courseId is stored as 0, so the receiver always finds int extras.
     * needNewTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
     * from a non-Activity context.
     */
    fun buildOpenVideoIntent(
        context: Context,
        url: String?,
        lessonId: Int?, courseId: Int?,
        needNewTask: Boolean = false
    ): Intent {
        return Intent(context, CourseWebActivity::class.java).apply {
            if (needNewTask) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            putExtra("open_url", url)
            putExtra("lesson_id", lessonId ?: 0)
            putExtra("course_id", courseId ?: 0)
        }
    }

    /**
     * A null entity returns null without creating a UrlBuilder.
     */
    fun buildOpenVideoUrl(currentCourseEntity: CurrentCourseEntity?): String? {
        return if (currentCourseEntity == null) {
            null
        } else {
            UrlBuilder().run {
                courseId(currentCourseEntity.courseId)
                packageId(
                    currentCourseEntity.packageId
                )
                moduleId(currentCourseEntity.moduleId)
                lessonId(currentCourseEntity.lessonId)
                courseName(currentCourseEntity.courseName)
                buildOpenVideoUrl()
            }
        }

    }

    /**
     * Only fetchHomeBean posts to mLoadingStatus (start, then success or failure). Only
     * refreshHomeBean posts to mRefreshStatus, and it never posts a start state.
     */
    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()
    val mRefreshStatus = MutableLiveData<DataLoadingStatus>()
    /**
     * Receives null when the response has no current course or when converting it throws.
     */
    val mCurrentCourse = MutableLiveData<CurrentCourseEntity?>()
    val mCoursePackages = MutableLiveData<List<CoursePackage>>()
    val mIsShowBanner = MutableLiveData<Boolean>()

    /**
     * These templates are read once, when the view model is built; the progress template is
     * expected to contain MATCH_FINISH.
     */
    private val mCourseProgressTip =
        UiUtil.getString(getApplication(), R.string.main_course_package_progress)

    private val mCourseStartTip =
        UiUtil.getString(getApplication(), R.string.main_course_start)

    private val mLessonStart =
        UiUtil.getString(getApplication(), R.string.main_lesson_start)


    /**
     * Placeholder in the progress template that is replaced by the completed-lesson count.
     */
    private val MATCH_FINISH = "{{finish}}"
    private val mFinishColor = UiUtil.getColor(getApplication(), R.color.F1)

    /**
     * An exception thrown while reading the nested lesson, module, slice package or teacher
     * fields, or while converting names, makes this return null. The course packages are then
     * still converted and posted.
     */
    private fun compatCurrentCourse(bean: CurrentCourse?): CurrentCourseEntity? {
        if (bean == null) {
            return null
        }

        return try {
            val entity = CurrentCourseEntity(
                bean.course_id,
                bean.current_lesson.lesson_id,
                bean.current_lesson.current_module.module_id,
                bean.current_lesson.current_slice_package.slice_package_id,
                bean.current_lesson.locked,
                bean.current_lesson.lesson_subject,
                bean.current_lesson.lesson_subject_name,
                trickyProcessLessonKind(bean.current_lesson.lesson_kind_name),
                bean.course_name,
                bean.current_lesson.lesson_name,
                bean.current_lesson.teacher?.avatarUrl,
                bean.current_lesson.teacher?.nickName,
                convertModuleName(bean.current_lesson)
            )
            return entity
        } catch (e: Exception) {
            return null
        }

    }

    // Two-character lesson kinds are spread out with spaces between the characters
    private fun trickyProcessLessonKind(lessonKindName: String): String {
        val size = lessonKindName.length
        // Only a length of exactly 2 is changed, and the empty case is already covered by the
        // second test. Every other length is returned unchanged.
        if (size <= 0 || size != 2) {
            return lessonKindName
        }

        // For example, a two-character kind "AB" becomes "A    B", with four spaces between the
        // characters.
        return "${lessonKindName[0]}${"\u0020\u0020\u0020\u0020"}${lessonKindName[1]}"
    }


    /**
     * A null list yields an empty list. Otherwise there is one package per course, in the input
     * order.
     */
    private fun convertCourses(courses: List<CourseDetail>?): List<CoursePackage> {
        val entities: MutableList<CoursePackage> = ArrayList()
        if (courses == null) {
            return entities
        }
        for (course in courses) {
            var hintText: CharSequence = ""
            if (!course.locked) {
                // fetch progress
                val progressNum = course.completeLessonNum.coerceAtLeast(0).toString()
                val tip = mCourseProgressTip.replace(MATCH_FINISH, progressNum)
                // Finds the first occurrence of the count's digits in the filled tip. For a count
                // of 12, the span runs from that index to two characters past it.
                val matchFinishStart = tip.indexOf(progressNum)
                val matchFinishEnd = matchFinishStart + progressNum.length
                val spanable = SpannableString(tip)
                // The first two characters are subscripted, so the tip must be at least two
                // characters long, or setSpan throws.
                spanable.setSpan(SubscriptSpan(), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // Everything after the count is subscripted as well.
                spanable.setSpan(
                    SubscriptSpan(),
                    matchFinishEnd,
                    tip.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanable.setSpan(
                    SubscriptSpan(),
                    matchFinishStart,
                    matchFinishEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The count alone is drawn at 2.1 times the size, in mFinishColor, bold, in the
                // "square" typeface family.
                spanable.setSpan(
                    RelativeSizeSpan(2.1f),
                    matchFinishStart,
                    matchFinishEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanable.setSpan(
                    ForegroundColorSpan(mFinishColor),
                    matchFinishStart,
                    matchFinishEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    matchFinishStart,
                    matchFinishEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanable.setSpan(
                    TypefaceSpan("square"),
                    matchFinishStart,
                    matchFinishEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                hintText = spanable

            } else {
                // A locked course gets plain, unstyled text: the status derived from its start
                // time, followed by the start tip.
                hintText = "${DateUtils.getCourseStatus(course.startTime)}$mCourseStartTip"
            }

            val entity = CoursePackage(
                course.courseId,
                course.courseSubjectName,
                course.courseName, course.teachers,
                hintText,
                course.locked
            )

            entities.add(entity)
        }
        return entities
    }


    /**
     * A locked lesson shows the status derived from its unlock time plus the lesson-start text.
     * Otherwise it shows its module name.
     */
    private fun convertModuleName(lesson: CurrentLesson): String {
        val moduleName = if (lesson.locked) {
            "${DateUtils.getCourseStatus(lesson.unlock_time)}$mLessonStart"
        } else {
            lesson.current_module.module_name
        }
        return moduleName
    }


    /**
     * Created lazily by initApiIfNeed. Each fetch calls that method before it launches its
     * coroutine, so the !! reads inside the IO coroutines find a value.
     */
    @Volatile
    private var mIHomeNetAPI: IHomeNetAPI? = null

    private fun initApiIfNeed() {
        if (mIHomeNetAPI == null) {
            mIHomeNetAPI = IHomeNetAPI.getHomePageAPI()
        }
    }

    /**
     * The banner request runs on its own. mLoadingStatus reflects only the home request, and
     * banner failures are only logged.
     */
    fun fetchHomeBean() {
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        fetchBannerConfig()
        fetchHomeBeanImpl { success, message ->
            if (success) {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, message))
            }

        }
    }

    /**
     * Unlike fetchHomeBean, this posts no start state; observers of mRefreshStatus see only the
     * final success or failure.
     */
    fun refreshHomeBean() {
        fetchBannerConfig()
        fetchHomeBeanImpl { success, message ->
            if (success) {
                mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, message))
            }
        }
    }

    private fun fetchBannerConfig() {
        initApiIfNeed()
        // This runs on an IO thread, which is why the result is posted with postValue rather than
        // set directly.
        viewModelScope.launch(Dispatchers.IO) {
            ICompatNetAPI.safeApiCall(
                {
                    val response = mIHomeNetAPI!!.fetchBannerConfig(ICompatNetAPI.getRequestContext())
                    // The flag is posted only when the call returns; on failure mIsShowBanner
                    // keeps its previous value.
                    mIsShowBanner.postValue(response.banner.display)
                }, { success, message ->
                    if (!success) {
                        Logger.e(TAG, "[fetchBannerConfig]$message")
                    }
                })
        }
    }

    /**
     * The callback is optional and is invoked once. It gets true with an empty message after both
     * LiveData fields are posted, or false with a message on failure.
     */
    private fun fetchHomeBeanImpl(c: ((Boolean, String) -> Unit)?) {
        initApiIfNeed()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = mIHomeNetAPI!!.fetchHomeBean(
                    ICompatNetAPI.getRequestContext()
                )
                // The current course is posted before the packages, and both are posted before the
                // callback reports success.
                mCurrentCourse.postValue(compatCurrentCourse(response.currentCourse))

                mCoursePackages.postValue(convertCourses(response.courses))

                c?.invoke(true, "")
            } catch (e: HttpException) {
                // The HTTP error is converted to an error object; the message stays empty when the
                // conversion gives null or the error has no message.
                val error = e.toError()
                var  errorMsg = ""
                if (error != null) {
                    errorMsg = error.message ?: ""
                }

                c?.invoke(false, errorMsg)
                Logger.e(TAG, errorMsg)

            } catch (e: Exception) {
                // Any other exception reports an empty message; its details go only to the log.
                c?.invoke(false, "")
                Logger.e(TAG, e.toString())
            }
        }
    }


    /**
     * Reads the last value set on mCoursePackages, so this is false until a non-empty list has
     * been posted and applied.
     */
    private fun isPayUser(): Boolean {
        val pkgs = mCoursePackages.value
        return pkgs != null && pkgs.isNotEmpty()
    }

    fun onEnterPageEvent() {
        viewModelScope.launch(Dispatchers.IO) {

            val pkgs = mCoursePackages.value
            // Applies the same test as isPayUser, computed inline on the IO thread from the
            // current values.
            val isPayUser = !mCoursePackages.value.isNullOrEmpty()
            val currentCourse = mCurrentCourse.value

            HomeHitPoints.mainAreaShow(isPayUser, currentCourse)
            HomeHitPoints.bannerShow(isPayUser)
            // Positions are reported 1-based, in list order.
            pkgs?.forEachIndexed { index, coursePackage ->
                HomeHitPoints.courseShow(index + 1, coursePackage)
            }
        }
    }

    fun onClickCourseEvent(index: Int, coursePackage: CoursePackage) {
        // Adds 1 so the position matches the 1-based numbering used by courseShow.
        HomeHitPoints.courseClick(index + 1, coursePackage)
    }

    fun onClickCurrentCourseEvent(currentCourseEntity: CurrentCourseEntity?) {
        HomeHitPoints.mainAreaClick(isPayUser(), currentCourseEntity)
    }

    fun onClickBannerEvent() {
        HomeHitPoints.bannerClick(isPayUser())
    }
}
