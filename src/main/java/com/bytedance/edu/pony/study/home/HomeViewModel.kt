/*
 * Builds the home screen feed and reports how loading went. fetchHomeBeanEx runs a config call and
 * a home-data fetch inside viewModelApiCall. onFetchHomeBean turns the response into an ordered
 * list of item entities posted to mHomeItemsEntity, and the load status goes to mLoadingStatus for
 * first loads or mRefreshStatus for refreshes. Login and payment listeners registered at
 * construction trigger refreshes and are removed in onCleared. The latest current course and
 * course packages are kept in volatile fields so the analytics methods can read them later from
 * any thread.
 */
package com.bytedance.edu.pony.study.home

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
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.account.IAccountListener
import com.bytedance.edu.pony.framework.base.BaseHomeItemEntity
import com.bytedance.edu.pony.framework.network.ConfigResponse
import com.bytedance.edu.pony.framework.network.IAppNetAPI
import com.bytedance.edu.pony.framework.utils.DateUtils
import com.bytedance.edu.pony.framework.utils.UiUtil
import com.bytedance.edu.pony.framework.utils.viewModelApiCall
import com.bytedance.edu.pony.service.ILessonService
import com.bytedance.edu.pony.service.IOrderListener
import com.bytedance.edu.pony.service.IOrderService
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.bean.CourseDetail
import com.bytedance.edu.pony.study.bean.CurrentCourse
import com.bytedance.edu.pony.study.bean.CurrentLesson
import com.bytedance.edu.pony.study.bean.CurrentPlan
import com.bytedance.edu.pony.study.bean.IHomeNetAPI
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = HomeViewModel::class.java.simpleName
    /**
     * Stays null until initApiIfNeed sets it; onFetchHomeBean dereferences it with !!, so
     * fetchHomeBeanEx must call initApiIfNeed before any fetch.
     */
    @Volatile
    private var mIHomeNetAPI: IHomeNetAPI? = null
    /**
     * Only non-refresh loads post LOAD_START here; refreshes report just success or failure on
     * mRefreshStatus.
     */
    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()
    val mRefreshStatus = MutableLiveData<DataLoadingStatus>()
    /**
     * Replaced with a complete new list on every successful fetch, never appended to.
     */
    val mHomeItemsEntity = MutableLiveData<List<BaseHomeItemEntity>>()

    /**
     * Template whose MATCH_FINISH placeholder convertCourses replaces with the completed lesson
     * count.
     */
    private val mCourseProgressTip: String = UiUtil.getString(application, R.string.main_course_package_progress)
    private val mCourseStartTip: String = UiUtil.getString(application, R.string.main_course_start)
    private val mLessonStart: String = UiUtil.getString(application, R.string.main_lesson_start)

    private val MATCH_FINISH = "{{finish}}"
    private val mFinishColor = UiUtil.getColor(application, R.color.F1)

    /**
     * Login and payment both use the refresh path, so neither posts LOAD_START.
     */
    private val mAccountListener = object : IAccountListener {
        override fun onLoginSuccess() {
            fetchHomeBeanEx(true)
        }
    }

    private val mOrderListener = object : IOrderListener {
        override fun onPaySuccess() {
            fetchHomeBeanEx(true)
        }
    }

    /**
     * Each listener added here is removed in onCleared; without that pairing the providers would
     * keep this view model reachable through the anonymous listeners.
     */
    init {
        AccountProvider.addAccountListener(mAccountListener)
        ServiceManager.getService(IOrderService::class.java).addOrderListener(mOrderListener)
    }

    /**
     * Assigned only when a fetch returns a non-empty course list, so a later fetch with no courses
     * keeps the previous value; isPayUser depends on this.
     */
    @Volatile
    var mCoursePackages: List<CoursePackageEntity>? = null

    @Volatile
    var mCurrentCourse: CurrentCourseEntity? = null

    /**
     * The lesson service config is requested on every call, whatever happens to the home fetch.
     */
    fun fetchHomeBeanEx(isRefresh: Boolean = false) {
        initApiIfNeed()
        if (!isRefresh) {
            mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        }
        viewModelApiCall {
            withCall {
                // Both calls run inside withCall, so the banner config is fetched before the home
                // data it gates.
                val bannerConfig = IAppNetAPI.api.config()
                onFetchHomeBean(bannerConfig, isRefresh)
            }
            // Failure code 1 is treated as a non-network error: it is logged and its message is
            // hidden from the UI. Any other code passes its message through unlogged.
            withFailureCallback { code, msg ->
                onErrorCallback(code != 1, msg, isRefresh)
            }
        }
        ServiceManager.getService<ILessonService>(ILessonService::class.java).loadConfig(viewModelScope)
    }

    private fun onErrorCallback(
        isNetException: Boolean,
        msg: String,
        isRefresh: Boolean
    ) {
        if (!isNetException) {
            Logger.e(TAG, "[fetchHomeBean]$msg")
        }

        if (isRefresh) {
            mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, if (isNetException) msg else ""))
        } else {
            mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, if (isNetException) msg else ""))
        }
    }

    private fun onFetchHomeBean(
        bannerConfig: ConfigResponse?,
        isRefresh: Boolean
    ) {
        // A null result leaves entities empty, which triggers the placeholder list below.
        val homeBean = mIHomeNetAPI!!.fetchHomeBean()
        val entities = ArrayList<BaseHomeItemEntity>()
        if (homeBean != null) {
            // The current course entry always comes first, even when it is the empty default.
            val current = compatCurrentCourse(homeBean.currentCourse, homeBean.currentPlan)
            mCurrentCourse = current
            entities.add(current)
            // Banners appear only when the config enables them and the response has some. Banners
            // without resources are skipped and the first resource's URL is used, so the banner
            // list can still end up empty.
            if (bannerConfig?.banner?.display == true && !homeBean.courseBanners.isNullOrEmpty()) {
                val list = ArrayList<LearnBannerItem>()
                homeBean.courseBanners.forEach {
                    if (!it.resources.isNullOrEmpty()) {
                        list.add(LearnBannerItem(it.servingId, it.landingUrl, it.resources[0].url, it.redirectType))
                    }
                }
                entities.add(BannerEntity(list))
            }
            entities.add(MyCourseTitleEntity())
            // An empty or null course list gives a no-courses message and no footer; otherwise
            // every package is followed by one footer.
            homeBean.courses.let { courses ->
                if (courses.isNullOrEmpty()) {
                    entities.add(NoCourseItemEntity(UiUtil.getString(getApplication(), R.string.learn_tip_no_courses)))
                } else {
                    mCoursePackages = convertCourses(courses).also {
                        entities.addAll(it)
                    }
                    entities.add(FooterItemEntity())
                }
            }
        }
        // Reached only when homeBean is null, because otherwise at least two entries have already
        // been added; this case is still reported as success.
        if (entities.isEmpty()) {
            entities.add(CurrentCourseEntity())
            entities.add(MyCourseTitleEntity())
            entities.add(NoCourseItemEntity(UiUtil.getString(getApplication(), R.string.learn_tip_no_courses)))
        }
        mHomeItemsEntity.postValue(entities)
        if (isRefresh) {
            mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
        } else {
            mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
        }
    }

    /**
     * The current course takes priority over the plan, and with neither the empty default is
     * returned. If building from the current course throws, the exception is dropped and the empty
     * default is returned.
     */
    private fun compatCurrentCourse(currentCourse: CurrentCourse?, currentPlan: CurrentPlan?): CurrentCourseEntity {
        var current = CurrentCourseEntity()
        if (currentCourse == null && currentPlan == null) {
            return current
        }
        if (currentCourse != null) {
            try {
                current = CurrentCourseEntity(
                    currentCourse.course_id, currentCourse.current_lesson.lesson_id,
                    currentCourse.current_lesson.dataFormatVersion,
                    currentCourse.current_lesson.current_module.id,
                    currentCourse.current_lesson.current_slice_package.id,
                    currentCourse.current_lesson.teacher.teacherId,
                    currentCourse.current_lesson.locked,
                    currentCourse.current_lesson.lesson_subject,
                    currentCourse.current_lesson.lesson_subject_name,
                    trickyProcessLessonKind(currentCourse.current_lesson.lesson_kind_name), // spread a two-character kind apart
                    currentCourse.course_name,
                    currentCourse.current_lesson.lesson_name,
                    currentCourse.current_lesson.teacher.avatar.url,
                    currentCourse.current_lesson.teacher.nickName,
                    convertModuleName(currentCourse.current_lesson),
                    false,
                    currentCourse.current_lesson.lessonUsageType
                )
            } catch (e: Exception) {
            }
        } else if (currentPlan != null) {
            // The plan path fills fewer fields, uses a fixed literal subject name and sets isPlan.
            current = CurrentCourseEntity(
                courseId = currentPlan.courseId,
                lessonId = currentPlan.lessonId,
                dataFormatVersion = currentPlan.dataFormatVersion,
                courseSubjectName = currentPlan.lessonSubjectName,
                subjectName = "未知",
                courseName = currentPlan.courseName,
                lessonName = currentPlan.lessonName,
                lessonUsageType = currentPlan.lessonUsageType,
                isPlan = true
            )
        }
        return current

    }

    /**
     * Only a kind of exactly two characters is changed: "AB" becomes "A    B" with four spaces
     * between them; any other length is returned as is.
     */
    private fun trickyProcessLessonKind(lessonKind: String): String {
        return if (lessonKind.isNotEmpty() && lessonKind.length == 2) {
            "${lessonKind[0]}    ${lessonKind[1]}"
        } else lessonKind
    }

    /**
     * Unlocked courses get a styled progress line and locked ones get a start-time status text; a
     * null list yields an empty list.
     */
    private fun convertCourses(courses: List<CourseDetail>?): List<CoursePackageEntity> {
        return ArrayList<CoursePackageEntity>().apply {
            if (courses == null) return this
            courses.forEach { courseDetail ->
                add(CoursePackageEntity(
                    courseDetail.courseId,
                    courseDetail.courseSubjectName,
                    courseDetail.courseName,
                    courseDetail.teachers,
                    if (!courseDetail.locked) {
                        // Negative counts are clamped to 0. With 12 completed lessons the tag is
                        // "12", startIndex is where "12" first appears in the filled template, and
                        // endIndex = startIndex + 2.
                        val finishedTag = courseDetail.completeLessonNum.coerceAtLeast(0).toString()
                        val courseProgress = mCourseProgressTip.replace(MATCH_FINISH, finishedTag, false)
                        val startIndex = courseProgress.indexOf(finishedTag)
                        val endIndex = startIndex + finishedTag.length
                        SpannableString(courseProgress).apply {
                            // The first two characters and the text after the count are
                            // subscripted. The count itself is also subscripted, then drawn 2.1
                            // times larger in the finish colour, bold, in the "square" font
                            // family.
                            setSpan(SubscriptSpan(), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(SubscriptSpan(), endIndex, courseProgress.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(SubscriptSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(RelativeSizeSpan(2.1f), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(ForegroundColorSpan(mFinishColor), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(TypefaceSpan("square"), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    } else DateUtils.getCourseStatus(courseDetail.startTime) + mCourseStartTip,
                    courseDetail.locked))
            }
        }
    }

    /**
     * A locked lesson shows its unlock-time status plus the lesson start text instead of the
     * module name.
     */
    private fun convertModuleName(currentLesson: CurrentLesson): String {
        return if (currentLesson.locked) {
            DateUtils.getCourseStatus(currentLesson.unlockTime) + mLessonStart
        } else {
            currentLesson.current_module.name
        }
    }

    /**
     * Caches IHomeNetAPI.api on the first call; later calls keep the same instance.
     */
    private fun initApiIfNeed() {
        if (null == mIHomeNetAPI) {
            mIHomeNetAPI = IHomeNetAPI.api
        }
    }

    /**
     * True when the last cached course package list is non-empty.
     */
    private fun isPayUser(): Boolean {
        return !mCoursePackages.isNullOrEmpty()
    }

    override fun onCleared() {
        AccountProvider.removeAccountListener(mAccountListener)
        ServiceManager.getService(IOrderService::class.java).removeOrderListener(mOrderListener)
    }

    fun buildOpenCourseIntent(context: Context, data: CoursePackageEntity): Intent {
        // The course id is passed as a string parameter on the course_detail route.
        return SmartRouter.buildRoute(context, "//course_detail")
            .withParam("course_id", data.courseId.toString())
            .buildIntent()
    }

    fun onEnterPageEvent() {
        viewModelScope.launch(Dispatchers.IO) {
            // The field is read once into a local so the pay-user flag and the per-course events
            // use the same list, even if a fetch replaces mCoursePackages meanwhile.
            val coursePackages = mCoursePackages
            val isPayUser = !coursePackages.isNullOrEmpty()
            HomeHitPoints.mainAreaShow(isPayUser, mCurrentCourse)
            HomeHitPoints.bannerShow(isPayUser)
            coursePackages?.forEachIndexed { index, coursePackageEntity ->
                HomeHitPoints.courseShow(index + 1, coursePackageEntity)
            }
        }
    }

    fun onClickCurrentCourseEvent(currentCourseEntity: CurrentCourseEntity?) {
        // The pay-user flag is computed at click time from the cached packages.
        HomeHitPoints.mainAreaClick(isPayUser(), currentCourseEntity)
    }

    fun onClickCourseEvent(index: Int, coursePackage: CoursePackageEntity) {
        // The zero-based list index is shifted to the same 1-based position used by the show
        // events.
        HomeHitPoints.courseClick(index + 1, coursePackage)
    }

    fun onClickBannerEvent() {
        HomeHitPoints.bannerClick(isPayUser())
    }
}
