/*
 * Holds the study tab state for one optional subject. It fetches data through IRpcNetAPI, turns
 * the responses into BaseItemEntity rows and posts them to LiveData for the UI. handleTabData
 * builds the classic layout: a course card, an optional banner and a course list. handleFeedsData
 * builds the feed layout and seeds the cursorStart/cursorEnd pair that loadMoreFeedsData pages
 * with. Account and order listeners are registered in init and removed in onCleared. Logout clears
 * the cursors and cached course state, and a payment triggers fetchMainTabReq. The handlers write
 * shared fields such as mCoursePackages and mCurrentCourse, and the tracking methods read them.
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
import com.bytedance.edu.pony.study.LocalTimeCheck
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.module.service.IOrderListener
import com.bytedance.pony.module.service.IOrderService
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.account.IAccountListener
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Course
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.AddOneMoreLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.AdjustStudentLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.AdRedirectType
import com.bytedance.pony.xspace.network.rpc.student.ConfigResponse
import com.bytedance.pony.xspace.network.rpc.student.DayLesson
import com.bytedance.pony.xspace.network.rpc.student.GenerateLessonScheduleManualRequest
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabResponse
import com.bytedance.pony.xspace.network.rpc.student.MGetOneMoreLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.MGetOneMoreLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.SStudyPlan
import com.bytedance.pony.xspace.network.rpc.student.StudyCard
import com.bytedance.pony.xspace.network.rpc.student.StudyCardType
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.router.SmartRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Tab 页面的 ViewModel
 */
class StudyTabViewModel(private val subject : Subject? = null, application: Application) : AndroidViewModel(application) {

    /**
     * Inside handleTabData this field is shadowed by that method's own bannerConfig parameter, so
     * the method reads the argument, not this value.
     */
    var bannerConfig: ConfigResponse? = null

    @Volatile
    var mCoursePackages: List<BaseItemEntity>? = null

    /**
     * Set to the card built by handleTabData. handleFeedsData and logout reset it to null.
     * onEnterPageEvent only reports the main-area exposure while it is non-null.
     */
    @Volatile
    var mCurrentCourse: CurrentCourseEntity? = null

    /**
     * Replaced only when a feed response carries a non-null studyPlans, so a response without
     * plans keeps the previous list.
     */
    @Volatile
    var currentStudyPlanList : List<SStudyPlan>? = null

    /**
     * Overwritten by every successful getOneMoreEntity call, so it holds the request for the last
     * day that produced a one-more card.
     */
    @Volatile
    var mOneMoreRequest : MGetOneMoreLessonRequest? = null

    /**
     * Set to true only when handleFeedsData appends a study-plan card; nothing in this class sets
     * it back to false.
     */
    var needShowLoading : Boolean = false

    /**
     * The last response passed to handleFeedsData or handleTabData, whichever ran most recently.
     */
    var studyTabResponse : GetStudyTabResponse? = null

    /** 时间戳起始点 */
    var cursorStart: Long? = null

    /** 时间戳截止点 */
    var cursorEnd: Long? = null

    /**
     * Set by both handleFeedsData and loadMoreFeedsData from isLastLesson. Only an explicit true
     * stops paging, so a null value still counts as more data.
     */
    var feedHasMore: Boolean = true

    /**
     * 历史课程的状态
     */
    val feedsLoadMoreStatus = MutableLiveData<LoadingStatus>()

    /**
     * 调整课程的回调
     */
    val adjustLessonStatus = MutableLiveData<String>()

    /**
     * 跳过诊断课的回调
     */
    val diagnosisSkipStatus = MutableLiveData<LoadingStatus>()

    /**
     * 再来一节课程的回调
     */
    val oneMoreLessonStatus = MutableLiveData<LoadingStatus>()

    /**
     * 再来一次的回调
     */
    val addOneMoreLessonStatus = MutableLiveData<LoadingStatus>()

    /**
     * 更新课表
     */
    val genLessonScheduleStatus = MutableLiveData<LoadingStatus>()

    /**
     * 检测课表在不在一个星期
     */
    val needCheckScheduleStatus = MutableLiveData<LoadingStatus>()

    /**
     * 学习Tab的问题页面的头像 url
     */
    val questionEntryHeadUrl = MutableLiveData<String>()

    /**
     * Home 页面的数据列表
     */
    val studyTabList = MutableLiveData<List<BaseItemEntity>>()

    /**
     * Home 页面的数据
     */
    val studyTabData = MutableLiveData<GetStudyTabResponse>()


    /**
     * The whole feed built by handleFeedsData, with past days at the top, then current days, plan
     * rows and courses.
     */
    val feedsListData = MutableLiveData<List<BaseItemEntity>>()

    /**
     * The raw feed response, posted before any rows are built.
     */
    val studyFeedsData = MutableLiveData<GetStudyTabResponse>()

    /**
     * Feeds 流延迟 Load 历史课程
     */
    val historyLessonData = MutableLiveData<List<BaseItemEntity>>()

    //loading状态
    val mLoadingStatus = MutableLiveData<LoadingStatus>()

    /**
     * This class only posts LOAD_START here, and only when fetchMainTabReq is called with
     * isRefresh.
     */
    val mRefreshTabStatus = MutableLiveData<LoadingStatus>()

    /**
     * one more liveData
     */
    val oneMoreLessonData = MutableLiveData<Pair<MGetOneMoreLessonResponse?, LoadingStatus?>>()

    /**
     * Receives STUDY_LOGO_OUT when the account listener sees a logout.
     */
    val switchTab = MutableLiveData<String>()

    /**
     * Tags for switchTab; STUDY_LOGO_OUT is the only one this class posts.
     */
    companion object {
        const val STUDY_LOGO_OUT = "STUDY_LOG_OUT"

        const val STUDY_TAB = "STUDY_TAB"

        const val STUDY_FEEDS = "STUDY_FEEDS"
    }

    /**
     * Only the logout callback changes state; the other overrides defer to the interface defaults
     * or do nothing.
     */
    private val mAccountListener = object : IAccountListener {
        override fun onLoginCancel() {
            super.onLoginCancel()
        }

        // Login does not trigger a fetch here.
        override fun onLoginSuccess() {
        }

        override fun onLoginFailed(errorCode: Int, errorMsg: String) {
            super.onLoginFailed(errorCode, errorMsg)
        }

        // Clears the cursors so the next feed request starts without paging bounds. Clearing
        // mCoursePackages makes isPayUser false until courses load again.
        override fun onLogOutSuccess() {
            super.onLogOutSuccess()
            switchTab.postValue(STUDY_LOGO_OUT)
            cursorStart = null
            cursorEnd = null
            mCurrentCourse = null
            mCoursePackages = null
        }

        override fun onLogOutFailed(errorCode: Int, errorMsg: String) {
            super.onLogOutFailed(errorCode, errorMsg)
        }
    }

    /**
     * A successful payment refetches the tab with default arguments: no refresh, no subject and no
     * schedule check.
     */
    private val mOrderListener = object : IOrderListener {
        override fun onPaySuccess() {
            fetchMainTabReq()
        }
    }

    /**
     * Registration here is paired with removal in onCleared; the two must stay symmetric so the
     * provider and the service drop their references to this ViewModel.
     */
    init {
        AccountProvider.addAccountListener(mAccountListener)
        ServiceManager.getService(IOrderService::class.java).addOrderListener(mOrderListener)
    }

    /**
     * Undoes the two registrations made in init.
     */
    override fun onCleared() {
        AccountProvider.removeAccountListener(mAccountListener)
        ServiceManager.getService(IOrderService::class.java).removeOrderListener(mOrderListener)
    }

    /**
     * Pages backwards through past lessons. Each call sends the cursors left by the previous
     * response (first set by handleFeedsData) and replaces them with the cursors of the new
     * response. When the user is logged out it returns without posting any status.
     */
    fun loadMoreFeedsData() {
        if (!AccountProvider.isLogin()) {
            return
        }
        // START is posted before the feedHasMore check, so at the end of the data an observer sees
        // START followed by FINISH and no request is sent.
        feedsLoadMoreStatus.postValue(LoadingStatus.LOAD_START)
        viewModelApiCall(this) {
            withCall {
                if (!feedHasMore){
                    feedsLoadMoreStatus.postValue(LoadingStatus.LOAD_FINISH)
                    return@withCall
                }
                // Sends the subject's ordinal, or null when this ViewModel has no subject.
                val response = IRpcNetAPI.api.getPastLesson(cursorStart, cursorEnd, subject?.ordinal)
                // The cursors advance before the rows are built, so the next call continues after
                // this page.
                cursorStart = response.cursorStart
                cursorEnd = response.cursorEnd

                val feedsData = mutableListOf<BaseItemEntity>()
                // Days without lessons are dropped. Rows are pre-marked exposured so tryToExposure
                // never reports them.
                response.lessonPast?.forEach { dayLesson ->
                    //只展示有课程的日期
                    if (!dayLesson.lessons.isNullOrEmpty()) {
                        val entity = FeedsDayLessonEntity(true, dayLesson).apply {
                            currentTab = subject
                            exposured = true
                        }
                        feedsData.add(entity)
                    }
                }
                feedsLoadMoreStatus.postValue(LoadingStatus.LOAD_SUCCESS)
                feedHasMore = response.isLastLesson != true
                historyLessonData.postValue(feedsData)
            }
            withFailureCallback { _, _ ->
                feedsLoadMoreStatus.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }


    /**
     * Posts the server's studyMessage. Both a null message and a failure post an empty string, so
     * observers cannot tell them apart.
     */
    fun adjustLesson(body: AdjustStudentLessonRequest) {
        viewModelApiCall(this) {
            withCall {
                IRpcNetAPI.api.adjustStudentLesson(body).run {
                    adjustLessonStatus.postValue(studyMessage ?: "")
                }
            }
            withFailureCallback { _, _ ->
                adjustLessonStatus.postValue("")
            }
        }
    }

    /**
     * 获取 one more lesson 的数据
     */
    fun oneMoreLesson(body: MGetOneMoreLessonRequest) {
        // The pair is response plus status; START carries no response.
        oneMoreLessonData.postValue(Pair(null, LoadingStatus.LOAD_START))
        viewModelApiCall(this) {
            withCall {
                IRpcNetAPI.api.mGetOneMoreLesson(body).run {
                    // An empty recommendation list is thrown as EAIException so it ends in the
                    // failure callback, which shows the toast and posts LOAD_FAILED.
                    if (subjectMoreLessons.isNullOrEmpty()) {
                        throw EAIException(1, "当前无推荐课程")
                    }
                    oneMoreLessonData.postValue(Pair(this, LoadingStatus.LOAD_SUCCESS))
                }
            }
            withFailureCallback { _, msg ->
                if(msg.isEmpty()){
                    ToastUtil.showToast("当前无推荐课程")
                }else {
                    ToastUtil.showToast(msg)
                }
                oneMoreLessonData.postValue(Pair(null, LoadingStatus.LOAD_FAILED))
            }
        }
    }

    /**
     * 再来一节课
     */
    fun addOneMoreLesson(body: AddOneMoreLessonRequest) {
        // The response body is ignored; only the status is posted.
        viewModelApiCall(this) {
            withCall {
                IRpcNetAPI.api.addOneMoreLesson(body).run {
                    addOneMoreLessonStatus.postValue(LoadingStatus.LOAD_SUCCESS)
                }
            }
            withFailureCallback { _, _ ->
                addOneMoreLessonStatus.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }

    /**
     * 更新课表
     */
    fun genLessonSchedule(body: GenerateLessonScheduleManualRequest) {
        // Like addOneMoreLesson, only success or failure of the call reaches observers.
        viewModelApiCall(this) {
            withCall {
                IRpcNetAPI.api.generateLessonScheduleManual(body).run {
                    genLessonScheduleStatus.postValue(LoadingStatus.LOAD_SUCCESS)
                }
            }
            withFailureCallback { _, _ ->
                genLessonScheduleStatus.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }

    /**
     * Does nothing for null input. The rows are built in this order: current days with at most one
     * one-more card, plan rows, then courses. currentDatas takes a snapshot of that list, and only
     * then are past days prepended. All of this happens only when studyPlan is non-null; a
     * study-plan card is handled separately at the end.
     */
    internal fun handleFeedsData(it: GetStudyTabResponse?) {
        if (it != null) {
            mCurrentCourse = null
            studyTabResponse = it
            currentDatas.clear()
            studyFeedsData.postValue(it)
            val entityList = mutableListOf<BaseItemEntity>()
            val hasCourse = it.courses.isNullOrEmpty().not()
            it.studyPlan?.run {
                this@StudyTabViewModel.cursorStart = this.cursorStart
                this@StudyTabViewModel.cursorEnd = this.cursorEnd
                backendTime?.let {
                    // Runs only when the server sends backendTime; the value is multiplied by 1000
                    // before it reaches LocalTimeCheck.
                    LocalTimeCheck.refreshTime(it * 1000)
                }
                val currentDayData = this.lessonNows
                // Starts as true when the popup recommendation flag is set, which suppresses
                // inline one-more cards. Otherwise the first day whose getOneMoreEntity returns
                // non-null adds a card and flips the flag, so each response shows at most one
                // card.
                var canShowOneMore = this.popWindows?.recommendWindow?.recomPop ?: false
                currentDayData?.forEach { dayLesson ->
                    if (!dayLesson.lessons.isNullOrEmpty()) {
                        FeedsDayLessonEntity(isPast = false, dayLesson = dayLesson).run {
                            this.currentTab = subject
                            entityList.add(this)
                        }
                    }

                    if (!canShowOneMore){
                        getOneMoreEntity(dayLesson)?.run {
                            entityList.add(this)
                            canShowOneMore = true
                        }
                    }
                }

                //老用户
                gradeUserPlan?.let {
                    // This plan row carries gradeUserPlan. The branch below runs only when
                    // gradeUserPlan is null, so at most one plan row is added.
                    FeedsPlanEntity(
                        gradeUserPlan = gradeUserPlan,
                        new_plan_schema = newStudyPlan,
                        studyPlans = studyPlans
                    ).apply {
                        this.currentTab = subject
                    }.run {
                        entityList.add(this)
                    }
                }

                // A null studyPlans leaves the previous list in place.
                if (studyPlans != null) {
                    currentStudyPlanList = studyPlans
                }

                //新用户  只有我的课表
                if (gradeUserPlan == null && studyPlans != null) {
                    // Added only when there is no gradeUserPlan but studyPlans exists.
                    FeedsPlanEntity(
                        gradeUserPlan = null,
                        new_plan_schema = newStudyPlan,
                        studyPlans = studyPlans
                    ).apply {
                        this.currentTab = subject
                    }.run {
                        entityList.add(this)
                    }
                }

                //我的课程
                if (hasCourse) {
                    // In the feed layout the course section always uses the "其他课程" title.
                    entityList.add(MyCourseTitleEntity("其他课程").apply { this.currentTab = subject })
                    val list = convertCourses(it.courses)
                    mCoursePackages = list
                    entityList.addAll(list)
                }
                // The first page counts as finished; further pages come from loadMoreFeedsData
                // while feedHasMore is true.
                feedsLoadMoreStatus.postValue(LoadingStatus.LOAD_FINISH)
                feedHasMore = this.isLastLesson != true
                // The snapshot is taken before the past days are prepended, so currentDatas never
                // holds past-day rows from this response.
                currentDatas.addAll(entityList)
                // Each kept day is inserted at index 0 in reversed order, which keeps the server
                // order. For example, [A,B,C] is reversed to C,B,A, and inserting each at the
                // front yields A,B,C above the current rows.
                this.lessonPast?.reversed()?.forEach { dayLesson ->
                    //只展示有课程的日期
                    if (!dayLesson.lessons.isNullOrEmpty()) {
                        val entity = FeedsDayLessonEntity(true, dayLesson).apply {
                            currentTab = subject
                            exposured = true
                        }
                        entityList.add(0, entity)
                    }
                }
                feedsListData.postValue(entityList)
            }
            //学习计划卡片
            it.studyCard?.run {
                // Only a StudyPlan-type card is appended. The same list is posted again with the
                // card last; if studyPlan was null, the list holds only this card.
                if (this.studyCardType == StudyCardType.StudyPlan) {
                    entityList.add(FeedsPlanCardEntity(this))
                    feedsListData.postValue(entityList)
                    needShowLoading = true
                }
            }
        }
    }

    /**
     * Collects distinct userPlanIds in first-seen order, so [5,7,5] becomes [5,7]. Null lessons
     * give an empty list. Each lesson must have a non-null userPlanId, or the !! operator throws
     * NullPointerException.
     */
    private fun handleOneMoreRequest(nowDaysList: DayLesson) : MGetOneMoreLessonRequest{
        return mutableListOf<Long>().run {
            nowDaysList.lessons?.forEach {
                if (!contains(it.userPlanId!!)){
                    add(it.userPlanId!!)
                }
            }
            MGetOneMoreLessonRequest(this.toList())
        }
    }

    /**
     * Returns null when the day has no oneMoreLesson or isOneMore is false. Otherwise it stores
     * the request in mOneMoreRequest, builds the card and fires the show event with rightRate.
     * Each non-null call therefore counts as one show.
     */
    fun getOneMoreEntity(dayLesson: DayLesson): BaseItemEntity? =
        dayLesson.oneMoreLesson?.run {
            if (isOneMore) {
                val oneMoreLesson = this
                handleOneMoreRequest(dayLesson).run {
                    mOneMoreRequest = this
                    FeedsOneMoreLessonEntity(
                        oneMoreLessonTitle,
                        oneMoreLessonMessage,
                        oneMoreLessonIcon,
                        this
                    ).apply {
                        this.currentTab = subject
                    }
                }.run {
                    HomeHitPoints.onOneMoreShow(oneMoreLesson.rightRate)
                    this
                }
            } else {
                null
            }
        }

    /**
     * Feeds 流当前的数据
     */
    var currentDatas = arrayListOf<BaseItemEntity>()

    /**
     * The course card is always first, built from a default StudyCard when the response has none.
     * A banner appears only if the card exists, is not a StudyPlan card, display is true and ads
     * is non-empty. Then come the title and either the course rows plus a footer or a single
     * no-course placeholder.
     */
    internal fun handleTabData(bannerConfig : ConfigResponse?, it: GetStudyTabResponse) {
        studyTabResponse = it
        studyTabData.postValue(it)
        val entityList = mutableListOf<BaseItemEntity>()
        // 主体区域
        entityList.add(CurrentCourseEntity(it.studyCard ?: StudyCard(StudyCardType.Default, null, null, null)).apply {
            mCurrentCourse = this
        })
        if (it.studyCard != null && it.studyCard?.studyCardType != StudyCardType.StudyPlan && bannerConfig != null &&
            bannerConfig.banner?.display == true) {
            it.ads?.takeIf { ads -> ads.isNotEmpty() }?.let {
                val bannerList = mutableListOf<LearnBannerItem>()
                it.forEach { info ->
                    if (!info.resources.isNullOrEmpty()) {
                        // Ads without resources are skipped. The first resource's url is used, and
                        // a null redirectType becomes Unknown. If every ad is skipped, an empty
                        // BannerEntity is still added.
                        bannerList.add(
                            LearnBannerItem(
                                info.servingId,
                                info.landingUrl,
                                info.resources?.get(0)?.url ?: "",
                                info.redirectType ?: AdRedirectType.Unknown
                            )
                        )
                    }
                }
                // banner
                entityList.add(BannerEntity(bannerList))
            }
        }

        // A StudyPlan card makes the course section read "其他课程"; any other card, or none, gives
        // "我的课程".
        val myCourseTitle = if (it.studyCard?.studyCardType == StudyCardType.StudyPlan) {
            "其他课程"
        } else {
            "我的课程"
        }
        // 我的课程
        entityList.add(MyCourseTitleEntity(myCourseTitle))
        if (it.courses.isNullOrEmpty()) {
            entityList.add(NoCourseItemEntity(""))
        } else {
            val list = convertCourses(it.courses)
            mCoursePackages = list
            entityList.addAll(list)
            entityList.add(FooterItemEntity())
        }
        studyTabList.postValue(entityList)
    }

    /**
     * Returns without posting anything when logged out. Otherwise it posts LOAD_START, and also
     * the refresh START for pull-to-refresh, then hands the fetch to FetchMainTabReqAction. The
     * subject parameter shadows the constructor property within this method.
     */
    fun fetchMainTabReq(
        isRefresh: Boolean = false, //下拉刷新
        subject: Subject? = null,
        needCheckSchedule: Boolean = false //检测课表在不在一个星期
    ) {


        if (!AccountProvider.isLogin()) {
            return
        }
        mLoadingStatus.postValue(LoadingStatus.LOAD_START)
        if (isRefresh) {
            mRefreshTabStatus.postValue(LoadingStatus.LOAD_START)
        }

        viewModelApiCall(this, FetchMainTabReqAction(this, subject, needCheckSchedule, isRefresh))
    }

    /**
     * Builds a course_detail route carrying the course id and a fixed learn_tab source.
     */
    fun buildOpenCourseIntent(context : Context, data : CoursePackageEntity) : Intent {
        return SmartRouter.buildRoute(context, "//course_detail")
            .withParam("course_id", data.courseId.toString())
            .withParam("enter_from", "learn_tab")
            .buildIntent()
    }

    /**
     * 进入到Tab页面
     */
    fun onEnterPageEvent() {
        // The course list is read once into course, so every event in this block uses the same
        // list even if a handler replaces it meanwhile.
        viewModelScope.launch(Dispatchers.IO) {
            val course = mCoursePackages
            val hasCourse = !course.isNullOrEmpty()
            mCurrentCourse?.let {
                HomeHitPoints.mainAreaShow(hasCourse, it)
            }
            HomeHitPoints.bannerShow(hasCourse)
            // Positions are reported 1-based: the first course is reported as 1. The cast holds
            // because convertCourses fills mCoursePackages only with CoursePackageEntity.
            course?.forEachIndexed { index, entity ->HomeHitPoints.courseShow(index + 1, entity as CoursePackageEntity) }
        }
    }

    /**
     * 埋点
     */
    fun tracker(event: String, map: Map<String, String>) {
        // Copies every string pair into a JSONObject for BDTracker.
        val jsonObject = JSONObject()
        map.forEach {
            jsonObject.put(it.key, it.value)
        }
        BDTracker.onEvent(event, jsonObject)
    }

    fun onClickCurrentCourseEvent(currentCourseEntity: CurrentCourseEntity) {
        // The paying flag is derived from the cached course list; see isPayUser.
        HomeHitPoints.mainAreaClick(isPayUser(), currentCourseEntity)
    }

    fun onClickBannerEvent() {
        HomeHitPoints.bannerClick(isPayUser())
    }

    fun onClickCourseEvent(index: Int, coursePackage: CoursePackageEntity) {
        // Converts the 0-based adapter index to the 1-based position used by courseShow.
        HomeHitPoints.courseClick(index + 1, coursePackage)
    }

    /**
     * 是否是付费用户
     */
    private fun isPayUser(): Boolean = !mCoursePackages.isNullOrEmpty()

    /**
     * A course with locked == false gets a styled progress string: {{finish}} is replaced with
     * finishLessonNum clamped to at least 0, so -3 shows as "0". A locked or null value shows the
     * start-status text instead. The entity's locked flag is true only for an explicit true, so a
     * null value gives false there.
     */
    private fun convertCourses(courses: List<Course>?): List<CoursePackageEntity> {
        val list = mutableListOf<CoursePackageEntity>()
        courses?.forEach {
            val showTitle : CharSequence = if (it.locked == false) {
                val text = it.finishLessonNum.coerceAtLeast(0).toString()
                val text2 = UiUtil.getString(getApplication(), R.string.main_course_package_progress)
                    .replace("{{finish}}", text)
                // start is the first occurrence of the number text in the filled template, so the
                // spans land there even if the same digits appear earlier.
                val start = text2.indexOf(text)
                val end = start+text.length
                SpannableString(text2).apply {
                    // The first two characters and the tail after the number are subscripted. The
                    // number itself is subscripted, enlarged 2.1x, colored F1, bolded and set in
                    // the "square" family.
                    setSpan(SubscriptSpan(), 0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(SubscriptSpan(), end, text2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(SubscriptSpan(), start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(RelativeSizeSpan(2.1f), start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(UiUtil.getColor(getApplication(), R.color.F1)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(TypefaceSpan("square"), start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            } else {
                // Combines the date-based course status with the start suffix resource.
                DateUtils.getCourseStatus(it.startTime) + UiUtil.getString(getApplication(),R.string.main_course_start)
            }
            list.add(
                CoursePackageEntity(
                    it.courseSubject ?: Subject.Math,
                    it.courseId,
                    it.courseSubjectName,
                    it.courseName,
                    it.teachers ?: emptyList(),
                    showTitle,
                    it.locked == true)
                .apply {
                    this.currentTab = subject
                }
            )
        }
        return list
    }

    /**
     * Reports only success or failure through diagnosisSkipStatus; the response body is ignored.
     */
    fun jumpDiagnosis(planId: Long, lessonId: Long, skipType: Int) {
        viewModelApiCall(this){
            withCall {
                IRpcNetAPI.api.diagnosisSkip(planId, lessonId, skipType).run {
                    diagnosisSkipStatus.postValue(LoadingStatus.LOAD_SUCCESS)
                }
            }
            withFailureCallback { _, _ ->
                diagnosisSkipStatus.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }

    /**
     * Returns early on an empty list. Otherwise each unexposed item is marked before reporting, so
     * later calls skip it. Only plan, course title and day-lesson rows send a module event; other
     * types are marked without being reported.
     */
    fun tryToExposure(list :List<FeedsHomeEntity>) {
        if (list.isEmpty()) return
        viewModelScope.safeLaunch(Dispatchers.IO) {
            list.filterNot {item-> item.exposured }.forEach {
                it.exposured = true
                when(it) {
                    is FeedsPlanEntity -> {
                        HomeHitPoints.onModuleShow("my_plan", null, subject)
                    }
                    is MyCourseTitleEntity -> {
                        HomeHitPoints.onModuleShow("other_class", null, subject)
                    }
                    is FeedsDayLessonEntity -> {
                        HomeHitPoints.onModuleShow("cycle", it.dayLesson, subject)
                    }
                }
            }
        }
    }
}
