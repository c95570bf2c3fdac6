/*
 * Shows the study tab: a pull-to-refresh list of course, banner and current-course cards, plus a
 * header bound from the tab response. initData registers one adapter config per card kind and
 * subscribes to three LiveData streams of a view model scoped to the activity. The streams drive
 * the refresh spinner, replace the list contents and fill the header. initView wires the list, the
 * refresh gesture and a scroll listener that fades in the status-bar background. Card clicks open
 * lessons, web pages or routes, and the first time a current-course or diagnosis card is shown, a
 * one-time guide mask highlights it.
 */
package com.bytedance.edu.pony.study.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.study.widgets.FeedsHeadView
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.widgets.RecyclerEmptyView
import com.bytedance.pony.guix.widgets.mask.Mask
import com.bytedance.pony.guix.widgets.mask.MaskChild
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.student.AdRedirectType
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabResponse
import com.bytedance.pony.xspace.network.rpc.student.StudyCardType
import com.bytedance.pony.xspace.web.HyperLinkOpenUtil
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener
import com.bytedance.edu.pony.framework.base.RecyclerItemVisibleWrapper
import com.bytedance.router.SmartRouter

import java.util.UUID
import kotlin.math.min

/**
 * 学习Tab
 */
class StudyTabFragment: BaseFragment() {

    companion object {
        const val TAG = "StudyTabFragment"
        /**
         * Used both for startActivityForResult on course items and as the LessonParam requestCode
         * for current-course lessons.
         */
        const val REQUEST_CODE = 100
    }

    private lateinit var mSwipeRefresh: SwipeRefreshLayout
    private lateinit var mCoursePackageRecyclerView: RecyclerEmptyView
    /**
     * Created with the fragment, so it outlives each view; initData registers its item configs
     * every time a view is created.
     */
    private val mMainHomeAdapter = BaseHomeAdapter<BaseItemEntity, BaseHomeViewHolder<BaseItemEntity>>()
    /**
     * Lazy because requireActivity() throws before the fragment is attached. Scoping to the
     * activity lets every fragment of that activity share one StudyTabViewModel.
     */
    private val mHomeViewModelLazy = lazy {
        ViewModelProvider(
            requireActivity(),
                FeedsViewModeFactory(
                    null,
                    this@StudyTabFragment.requireActivity().application
                )
        ).get(StudyTabViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_study_old_page
    }

    /**
     * initData runs before initView, yet its observers touch mSwipeRefresh, which initView sets.
     * This works because LiveData delivers only once viewLifecycleOwner reaches STARTED, which is
     * after onViewCreated returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(view.context)
        initView(view.context)
    }

    /**
     * fragment 可见时触发
     */
    override fun onResume() {
        super.onResume()
    }

    private fun initData(context: Context) {
        mMainHomeAdapter.register(CurrentCourseConfig(mOnClickCurrentCourse))
        mMainHomeAdapter.register(CourseListItemConfig(mOnClickCourseItem))
        // The same course_list view that initView later attaches this adapter to, handed to the
        // footer config.
        val mCourseRecView: RecyclerEmptyView = requireView().findViewById(R.id.course_list)
        mMainHomeAdapter.register(FooterConfig(mCourseRecView))
        mMainHomeAdapter.register(BannerViewHolderConfig(mOnClickBannerItem, this))
        mMainHomeAdapter.register(NoCourseConfig())
        // The 15dp spacing is converted to pixels once and given to the title config.
        val height = UiUtil.dp2px(15f)
        mMainHomeAdapter.register(MyCourseTitleConfig(height))

        // A null status is ignored. LOAD_SUCCESS and LOAD_FAILED both just stop the spinner, and
        // any other status leaves it as it is.
        getMHomeViewModel().mRefreshTabStatus.observe(viewLifecycleOwner, object: Observer<LoadingStatus> {
            override fun onChanged(status: LoadingStatus?) {
                if (status != null) {
                    when (status) {
                        LoadingStatus.LOAD_START -> {
                            mSwipeRefresh.isRefreshing = true
                        }
                        LoadingStatus.LOAD_SUCCESS -> {
                            mSwipeRefresh.isRefreshing = false
                        }
                        LoadingStatus.LOAD_FAILED -> {
                            mSwipeRefresh.isRefreshing = false
                        }
                        else -> {}
                    }
                }
            }
        })

        getMHomeViewModel().studyTabList.observe(viewLifecycleOwner, object :
                Observer<List<BaseItemEntity>> {
            override fun onChanged(list: List<BaseItemEntity>) {
                // Each emission replaces the adapter's whole item list rather than merging into
                // it.
                mMainHomeAdapter.initData(list)
            }
        })

        getMHomeViewModel().studyTabData.observe(viewLifecycleOwner, object :
                Observer<GetStudyTabResponse> {
            override fun onChanged(response: GetStudyTabResponse) {
                val feedsHeadView = requireView().findViewById<FeedsHeadView>(R.id.feeds_head_view)
                // The header receives only the response's questionEntry; the other arguments are
                // passed as null.
                feedsHeadView.bindData(FeedsHeadEntity(null, response.questionEntry), null)
            }
        })
    }

    private fun initView(context: Context) {
        val statusBarBg = requireView().findViewById<View>(R.id.status_bar_bg)
        val statusBarHeight = ImmersedStatusBarUtils.getStatusBarHeight(activity)
        // If the utility reports a height of 0 or less, a 30dp fallback is used so the background
        // still has a size.
        statusBarBg.setHeight(if (statusBarHeight <= 0) UiUtil.dp2px(30f) else statusBarHeight)

        mCoursePackageRecyclerView = requireView().findViewById(R.id.course_list)
        mCoursePackageRecyclerView.layoutManager = LinearLayoutManager(context)
        mCoursePackageRecyclerView.adapter = mMainHomeAdapter
        mSwipeRefresh = requireView().findViewById(R.id.swipe_refresh)
        mSwipeRefresh.setOnRefreshListener {
            // The spinner is not stopped here; it turns off when mRefreshTabStatus later emits
            // LOAD_SUCCESS or LOAD_FAILED.
            getMHomeViewModel().fetchMainTabReq(true)
        }
        mSwipeRefresh.isRefreshing = false
        // The wrapper gets the list's scroll events, but both of its position callbacks below are
        // empty.
        mRecyclerItemVisibleWrapper.setRecyclerScrollListener(mCoursePackageRecyclerView)
        mRecyclerItemVisibleWrapper.setOnScrollStatusListener(object : RecyclerItemVisibleWrapper.OnScrollStatusListener {
            override fun onSelectEnterPosition(position: Int) {
            }

            override fun onSelectExitPosition(position: Int) {}
        })
        mCoursePackageRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running vertical offset summed from dy and clamped at 0, kept per listener instance.
            private var mScrollDistance = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Skips the fade while the background is 1px or less, which keeps the divisor
                // below from being zero or near it.
                if (statusBarBg.height <= 1) return
                mScrollDistance += dy
                if (mScrollDistance < 0) {
                    mScrollDistance = 0
                }
                // Alpha equals the scrolled distance over the bar height, capped at 1. For
                // example, with a 60px bar, 30px of scroll gives 0.5 and 90px gives min(1, 1.5) =
                // 1.
                requireView().findViewById<View>(R.id.status_bar_bg).alpha = min(1f, (1f * mScrollDistance) / requireView().findViewById<View>(R.id.status_bar_bg).height)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // The background starts fully transparent and only becomes visible through the scroll
        // listener.
        statusBarBg.alpha = 0f

    }

    /**
     * Property initializers run during construction, so this exists before onViewCreated even
     * though it is declared after initView.
     */
    private val mRecyclerItemVisibleWrapper = RecyclerItemVisibleWrapper()


    /**
     * 初始化用户引导 ui
     * @param anchorView 引导锚点
     * @param guideText  引导文案
     * @param paddingTop 高亮区域的顶部偏移量
     * @param isCurrentCourse 是否是当前课程卡片
     */
    private fun initGuider(anchorView: View, guideText: String, paddingTop: Int, isCurrentCourse: Boolean) {
        // The scroll back to the top is posted at 10 ms, ahead of the mask at 100 ms, so the list
        // is scrolled before the mask measures the anchor.
        mCoursePackageRecyclerView.postDelayed(object : Runnable {
            override fun run() {
                mCoursePackageRecyclerView?.scrollToPosition(0)
            }
        }, 10)

        anchorView.postDelayed(object : Runnable {

            override fun run() {
                // The runnable may fire after the fragment has left its activity. Without this
                // check, requireActivity() below would throw.
                if (!isAdded) {
                    return
                }
                val guideView: View = anchorView.findViewById(R.id.guide_mask_helper)
                val anchor: AppCompatImageView = anchorView.findViewById(R.id.bg_current_course)
                // The highlight forwards taps to the play button for current-course cards, or to
                // the diagnosis start text otherwise.
                val clickView: View = if (isCurrentCourse) {
                    anchorView.findViewById(R.id.play_video)
                } else {
                    anchorView.findViewById(R.id.start_diagnose_tv)
                }
                if (isCurrentCourse) {
                    guideView.visibility = View.VISIBLE
                }
                // The mask highlights the card background with radius 10 and a dashed outline,
                // shifted down by paddingTop. Dismissing it hides the helper view shown above.
                // Tapping the highlight runs the real button's click handler.
                val mask: Mask = Mask.Builder().setRadius(10).run {
                    this
                            .setTargetView(anchor)
                            .setShowDashPath(true)
                            .setPaddingTop(paddingTop)
                            .setDismissListener {
                                guideView.visibility = View.GONE
                            }
                            .setClickHighLightListener {
                                clickView.performClick()
                                if (!isCurrentCourse) {
                                    HomeHitPoints.onDiagnosisGuiderClick()
                                }
                            }
                            .addMaskChild(object : MaskChild {
                                override fun getOffSetX(): Float {
                                    // Positions the tip relative to the anchor's centre. For
                                    // example, a 600px-wide anchor at 3x density gives 300 − 237 =
                                    // 63px.
                                    return anchor.width / 2f - UiUtil.dp2px(79f)
                                }

                                override fun getOffSetY(): Float {
                                    // Places the tip 10dp above the anchor's bottom edge, so it
                                    // overlaps the card slightly.
                                    return anchor.height.toFloat() - UiUtil.dp2px(10f)
                                }

                                override fun getView(inflater: LayoutInflater): View {
                                    // Inflated without a parent. The mask takes the returned
                                    // layout as its child view.
                                    val layout = inflater.inflate(R.layout.study_card_guider, null) as RelativeLayout

                                    val textView: TextView = layout.findViewById(R.id.txv_guider)
                                    textView.text = guideText

                                    return layout
                                }
                            }).build()
                }
                // The mask is shown over the whole activity rather than inside the list.
                mask.show(requireActivity())
            }
        }, 100)
    }

    private fun getMHomeViewModel(): StudyTabViewModel {
        return mHomeViewModelLazy.value
    }

    private val mOnClickBannerItem = object: OnClickItemListener<LearnBannerItem> {
        override fun onClickItem(index: Int, data: LearnBannerItem) {
            // The click is reported to the view model first. Inside opens the app's "//webview"
            // route with the launch url, Outside hands the url to the system browser, and other
            // redirect types do nothing.
            getMHomeViewModel().onClickBannerEvent()
            when(data.redirectType) {
                AdRedirectType.Inside -> SmartRouter
                        .buildRoute(context, "//webview")
                        .withParam("url", data.launchUrl)
                        .open()
                AdRedirectType.Outside -> {
                    HyperLinkOpenUtil.openSystemWebView(context, data.launchUrl)
                }
                else -> {

                }
            }
        }

        // Banners never trigger a guide, so this is left empty.
        override fun showCard(type: StudyCardType, view: View) {

        }
    }

    private val mOnClickCourseItem = object: OnClickItemListener<CoursePackageEntity> {
        override fun onClickItem(index: Int, data: CoursePackageEntity) {
            getMHomeViewModel().onClickCourseEvent(index, data)
            // The view model builds the intent. Launching it for a result with REQUEST_CODE lets
            // the fragment be told when the course screen closes.
            val intent = getMHomeViewModel().buildOpenCourseIntent(requireContext(), data)
            startActivityForResult(intent, REQUEST_CODE)
        }

        override fun showCard(type: StudyCardType, view: View) {
        }

    }

    private val mOnClickCurrentCourse = object: OnClickItemListener<CurrentCourseEntity> {
        // A branch runs only when studyCardType matches and that type's card is non-null;
        // otherwise only the click event is recorded.
        override fun onClickItem(index: Int, entity: CurrentCourseEntity) {
            getMHomeViewModel().onClickCurrentCourseEvent(entity)
            if (entity.studyPlan.studyCardType == StudyCardType.CurrentCourse && entity.studyPlan.currentCourseCard != null) {
                val data = entity.studyPlan.currentCourseCard!!
                val service = ServiceManager.getService(ILessonService::class.java)
                service.gotoLesson(
                        requireContext(),
                        LessonParam(
                                requestCode = REQUEST_CODE,
                                enterFrom = LessonFrom.Home,
                                version = data.currentLesson.dataFormatVersion,
                                courseId = data.courseId,
                                courseUUID = UUID.randomUUID().toString(),
                                courseName = data.courseName,
                                lessonGroupId = data.currentLesson.lessonGroupId,
                                lessonId = data.currentLesson.lessonId,
                                moduleId = data.currentLesson.currentModule?.id ?: 0,
                                teacherId = data.currentLesson.teacher?.teacherId ?: 0,
                                lessonEnterFrom = "learn"
                        )
                )
            } else if (entity.studyPlan.studyCardType == StudyCardType.Diagnosis && entity.studyPlan.diagnosisCard != null) {
                entity.studyPlan.diagnosisCard?.let {


                    val service = ServiceManager.getService(ILessonService::class.java)
                    // Unlike the current-course path, this passes the activity, no request code,
                    // an empty course name and zero module and teacher ids.
                    service.gotoLesson(
                            requireActivity(),
                            LessonParam(
                                    requestCode = null,
                                    enterFrom = LessonFrom.Home,
                                    version = it.dataFormatVersion,
                                    courseId = it.courseId,
                                    courseUUID = UUID.randomUUID().toString(),
                                    courseName = "",
                                    lessonGroupId = it.lessonGroupId,
                                    lessonId = it.lessonId,
                                    moduleId = 0,
                                    teacherId = 0,
                                    lessonEnterFrom = "learn"
                            )
                    )
                }

            } else if (entity.studyPlan.studyCardType == StudyCardType.StudyPlan && entity.studyPlan.studyPlanCard != null) {
                // Opens the plan's url through the router, then sets needShowLoading on the view
                // model.
                SmartRouter.buildRoute(context, entity.studyPlan.studyPlanCard!!.url).open()
                getMHomeViewModel().needShowLoading = true
            }
        }

        // Each card type shows its guide once. The preference flag is written before initGuider
        // runs, so if the mask is later skipped because the fragment was detached, the guide is
        // not offered again.
        override fun showCard(type: StudyCardType, view: View) {
            when(type) {
                StudyCardType.CurrentCourse -> {
                    if (!PonySpWrapper.getBoolean("showed_current_course_card", false)) {
                        PonySpWrapper.putBoolean("showed_current_course_card", true)
                        // The current-course guide uses a 20px top padding and shows the helper
                        // view; the diagnosis guide uses 0 and also reports a show hit point.
                        initGuider(view, "点击这里，开始学习", 20, true)
                    }
                }
                StudyCardType.Diagnosis -> {
                    if (!PonySpWrapper.getBoolean("showed_diagnose_card", false)) {
                        PonySpWrapper.putBoolean("showed_diagnose_card", true)
                        initGuider(view, "点击这里，开始诊断", 0, false)
                        HomeHitPoints.onDiagnosisGuiderShow()
                    }
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
