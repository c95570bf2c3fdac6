/*
 * Shows a study feed in a RecyclerView inside a pull-to-refresh layout, driven by LiveData from a
 * StudyTabViewModel. That view model is shared with the activity when no subject is set and scoped
 * to this fragment when one is. onViewCreated registers item configs, then wires the views, then
 * attaches observers; onResume calls fetchTab, which either starts schedule generation (when the
 * arguments ask for it) or requests the main tab. Plan data goes through handlePopWindows, which
 * picks at most one dialog or toast, and those dialogs lead into startFetchNewSchedule or a
 * diagnosis lesson. Scroll distance drives a back-to-current button, visible items are reported
 * for exposure, and pending main-thread callbacks are cleared in onDestroyView.
 */
package com.bytedance.edu.pony.study.home

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.study.widgets.DiagnosisScheduleLoadingView
import com.bytedance.edu.pony.study.widgets.FeedsRobotTipsView
import com.bytedance.edu.pony.study.widgets.MakePlanDialog
import com.bytedance.edu.pony.study.widgets.UpdatePlanDialog
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.dialog.LoadingDialog
import com.bytedance.pony.guix.dialog.PonyDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.ConfirmCancelPopWindow
import com.bytedance.pony.xspace.network.rpc.common.PopAlert
import com.bytedance.pony.xspace.network.rpc.common.PopWindow
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.ToastAlert
import com.bytedance.pony.xspace.network.rpc.student.MGetOneMoreLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.MoreLesson
import com.bytedance.pony.xspace.network.rpc.student.StudentStudyPlan
import com.bytedance.pony.xspace.network.rpc.student.StudyCardType
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs

class StudyFeedsFragment : BaseFragment() {

    companion object {
        const val TAG = "StudyFeedsFragment"
        /**
         * Request code passed to startActivityForResult when a course item is clicked.
         */
        const val REQUEST_CODE = 100
    }

    override fun fragmentLayoutId() = R.layout.fragment_study_feeds_page

    /**
     * Null means the combined feed across subjects. It must be set through setTabAndUpdateListener
     * before feedsViewModel is first read, because the lazy block picks the view model owner only
     * once.
     */
    internal var subject: Subject? = null
    internal var updateListener: UpdateListener? = null
    internal var updateCacheLock = true
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Threshold for the accumulated vertical scroll; once the absolute total reaches it,
     * handleTabIcon shows the back-to-current button.
     */
    private val SCREEN_HEIGHT = UiUtil.dp2px(634f)
    /**
     * True for a subject tab until its first LOAD_SUCCESS. Together with the view model's own
     * flag, it decides whether the full-page loading view and its network-error state are used.
     */
    private var needShowLoading = false
    /**
     * Evaluated on each read, so it follows the subject assigned by setTabAndUpdateListener.
     */
    private val isSingleTab get() = subject != null
    /**
     * Lets the combined feed skip a fetch on its first onResume only; subject tabs fetch on every
     * resume.
     */
    private var firstTimeDontAskForAll = true

    internal val feedsRvAdapter = BaseHomeAdapter<BaseItemEntity, BaseHomeViewHolder<BaseItemEntity>>()
    /**
     * The owner is fixed at first access. With no subject, the activity-scoped store hands the
     * same instance to every caller in that activity; with a subject, each fragment gets its own.
     * Changing subject after first access does not move the view model.
     */
    internal val feedsViewModel by lazy {
        if (subject == null) {
            ViewModelProvider(requireActivity(), FeedsViewModeFactory(subject, requireActivity().application))
                .get(StudyTabViewModel::class.java)
        } else {
            ViewModelProvider(this, FeedsViewModeFactory(subject, requireActivity().application))
                .get(StudyTabViewModel::class.java)
        }
    }

    /**
     * Call this before the fragment resumes, so that fetchTab and the lazy view model see the
     * subject. It also turns on the loading view for subject tabs.
     */
    fun setTabAndUpdateListener(tab: Subject?, listener: UpdateListener) {
        subject = tab
        updateListener = listener
        needShowLoading = subject != null
    }

    /**
     * With null arguments or a flag other than 1, this falls through to fetchMainTabReq. When the
     * flag is 1 it is reset to 0 in the same Bundle, so only the first resume starts schedule
     * generation and later resumes fetch normally.
     */
    fun fetchTab() {
        updateCacheLock = false
        val needCheckSchedule = arguments?.getInt("need_check_schedule", 0)
        val scheduleSource = arguments?.getString("gen_schedule_source")
        if (needCheckSchedule == 1) {
            arguments?.putInt("need_check_schedule", 0)

            startFetchNewSchedule(null, false, scheduleSource)
        } else {
            feedsViewModel.fetchMainTabReq(subject = subject)
        }
    }


    /**
     * Order matters. The adapter gets its configs before initView attaches it, and the observers
     * come last because their callbacks look up views and use the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView(view.context)
        initObserver()
    }

    /**
     * Example: the combined feed is first shown with no fetch, then the user returns from a course
     * screen and the next onResume calls fetchTab.
     */
    override fun onResume() {
        super.onResume()
        if (subject != null) {
            fetchTab()
        } else if (firstTimeDontAskForAll){
            firstTimeDontAskForAll = false
        } else {
            fetchTab()
        }
    }

    /**
     * The click listeners passed here are properties declared further down, but property
     * initializers run at construction, so they are already set when this runs from onViewCreated.
     */
    private fun initData() {
        feedsRvAdapter.registerErrHolder(FeedsEmptyConfig())
        feedsRvAdapter.register(FeedsDayLessonConfig(feedsClickListener))
        feedsRvAdapter.register(FeedsPlanConfig(feedsClickListener))
        feedsRvAdapter.register(CourseListItemConfig(oldCourseClickListener))
        feedsRvAdapter.register(MyCourseTitleConfig())
        feedsRvAdapter.register(FeedsOneMoreLessonConfig(feedsClickListener))
        feedsRvAdapter.register(PlanCardConfig(feedsClickListener))
    }

    private fun initObserver() {
        // This status belongs to pull-to-refresh, which loads more feed data. Each terminal state
        // ends the refresh animation and restores the back button from showLocation. Failure and
        // no-more-data also set different header messages and finish with false. LOAD_START hides
        // the button while loading.
        feedsViewModel.feedsLoadMoreStatus.observe(viewLifecycleOwner, object : Observer<LoadingStatus?> {
            override fun onChanged(t: LoadingStatus?) {
                t ?: return
                when (t) {
                    LoadingStatus.LOAD_SUCCESS -> {
                        requireView().findViewById<SmartRefreshLayout>(R.id.feeds_refresh).finishRefresh()
                        requireView().findViewById<ImageView>(R.id.back_to_current_btn).visibility = if (showLocation) View.VISIBLE else View.GONE
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        requireView().findViewById<FeedsLoadingHeader>(R.id.loading_head_view).errMsg = requireView().findViewById<FeedsLoadingHeader>(R.id.loading_head_view).context.getString(R.string.fail_refresh_text)
                        requireView().findViewById<SmartRefreshLayout>(R.id.feeds_refresh).finishRefresh(false)
                        requireView().findViewById<ImageView>(R.id.back_to_current_btn).visibility = if (showLocation) View.VISIBLE else View.GONE
                    }
                    LoadingStatus.LOAD_FINISH -> {
                        requireView().findViewById<FeedsLoadingHeader>(R.id.loading_head_view).errMsg = requireView().findViewById<FeedsLoadingHeader>(R.id.loading_head_view).context.getString(R.string.nomore_refresh_text)
                        requireView().findViewById<SmartRefreshLayout>(R.id.feeds_refresh).finishRefresh(false)
                        requireView().findViewById<ImageView>(R.id.back_to_current_btn).visibility = if (showLocation) View.VISIBLE else View.GONE
                    }
                    LoadingStatus.LOAD_START -> {
                        requireView().findViewById<ImageView>(R.id.back_to_current_btn).visibility = View.GONE
                    }
                    else -> {}
                }
            }
        })

        feedsViewModel.feedsListData.observe(viewLifecycleOwner, object : Observer<List<BaseItemEntity>> {
            override fun onChanged(t: List<BaseItemEntity>?) {
                if (t == null) return
                // Read before initData, because after it the adapter is no longer empty; only the
                // first non-empty delivery scrolls.
                val needScrollToPosition = feedsRvAdapter.itemCount == 0
                feedsRvAdapter.initData(t)

                // 首次加载时，滚动到当前数据的起始位置
                if (needScrollToPosition) {
                    // Items added by loading more sit before the current data, so the first
                    // current item is at total minus current size. Example: 12 items with 5
                    // current gives position 7, placed 5dp above the top edge.
                    val pos = t.size - feedsViewModel.currentDatas.size
                    scrollToPosition(pos, UiUtil.dp2px(-5f))
                }

                // Once any plan card is present, pull-to-refresh is switched off, and nothing in
                // this class turns it back on.
                if (t.filterIsInstance<FeedsPlanCardEntity>().isNotEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.feeds_refresh).setEnableRefresh(false)
                }
                // The short delay lets the RecyclerView lay out the new items before tryExposured
                // reads the visible positions.
                handler.postDelayed({
                    tryExposured()
                }, 100)
            }
        })

        feedsViewModel.historyLessonData.observe(viewLifecycleOwner, FeedsListObserver(this))

        feedsViewModel.studyFeedsData.observe(viewLifecycleOwner, FeedsStudyPlanObserver(this))

        // The full-page loading view appears only when either loading flag is set. On failure, a
        // 600 ms delayed callback hides the list and shows a network error whose retry calls
        // fetchTab. onDestroyView removes that callback if the view goes first.
        feedsViewModel.mLoadingStatus.observe(viewLifecycleOwner, object : Observer<LoadingStatus> {
            override fun onChanged(t: LoadingStatus?) {
                t ?: return
                when (t) {
                    LoadingStatus.LOAD_SUCCESS -> {
                        requireView().findViewById<LoadingView>(R.id.study_loading_view).finishLoad()
                        needShowLoading = false
                        requireView().findViewById<RecyclerView>(R.id.feeds_rv).visibility = View.VISIBLE
                    }
                    LoadingStatus.LOAD_START -> {
                        if (needShowLoading || feedsViewModel.needShowLoading) {
                            requireView().findViewById<LoadingView>(R.id.study_loading_view).startLoad()
                        }
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        if (needShowLoading || feedsViewModel.needShowLoading) {
                            handler.postDelayed({
                                requireView().findViewById<RecyclerView>(R.id.feeds_rv).visibility = View.GONE
                                requireView().findViewById<LoadingView>(R.id.study_loading_view)?.setNetError {
                                    fetchTab()
                                }
                            }, 600)
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Course items get a no-op showCard. A click reports the event to the view model, then opens
     * the intent the view model builds, expecting a result under REQUEST_CODE.
     */
    private val oldCourseClickListener = object : OnClickItemListener<CoursePackageEntity> {
        override fun showCard(type: StudyCardType, view: View) {

        }

        override fun onClickItem(index: Int, data: CoursePackageEntity) {
            feedsViewModel.onClickCourseEvent(index, data)
            startActivityForResult(feedsViewModel.buildOpenCourseIntent(requireContext(), data), REQUEST_CODE)
        }
    }

    internal val feedsClickListener = StudyFeedsClickListener(this)

    /**
     * Does nothing if the layout manager is not a LinearLayoutManager; a negative offset places
     * the item slightly above the top edge.
     */
    internal fun scrollToPosition(pos: Int, offset: Int) {
        (requireView().findViewById<RecyclerView>(R.id.feeds_rv)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(pos, offset)
    }

    /**
     * Nothing happens without a plan or pop windows. A recommend pop wins and returns at once.
     * Otherwise only the first non-null entry is shown, in this order: autumn plan, schedule
     * retry, diagnosis alerts, update plan, adjust toast.
     */
    internal fun handlePopWindows(planEntity: StudentStudyPlan?) {
        val planPopWindows = planEntity?.popWindows ?: return

        if (planPopWindows.recommendWindow?.recomPop == true) {
            doOneMoreAnim(planEntity)
            return
        }

        val autumnPlan = planPopWindows.autumnPlan
        val generateScheduleFailedPopWindow = planPopWindows.generateScheduleFailedPopWindow
        val diagnosisPopWindows = planPopWindows.diagnosisPopWindows
        val updatePlan = planPopWindows.updatePlan
        val adjustToast = planPopWindows.adjustToast

        when {
            autumnPlan != null -> handleAutumnPlanDialog(autumnPlan)
            generateScheduleFailedPopWindow != null ->
                handleRetryGenScheduleDialog(generateScheduleFailedPopWindow)
            diagnosisPopWindows != null ->
                handleDiagnosisAlertDialog(diagnosisPopWindows)
            updatePlan != null -> handleUpdatePlanDialog(updatePlan)
            adjustToast != null -> handleToastAlert(adjustToast)
        }
    }

    private fun handleToastAlert(adjustToast: ToastAlert) {
        ToastUtil.showToast(adjustToast.adjustMessage)
    }



    /**
     * Logs the guide hit point, then shows a MakePlanDialog whose button text is paired with
     * AutumnPlanAction.
     */
    private fun handleAutumnPlanDialog(autumnPlan: PopWindow) {
        // 我的课程-开学季计划引导弹窗
        HomeHitPoints.onPlanGuideDialog(autumnPlan.subjectShow)

        MakePlanDialog(
                requireContext(),
                autumnPlan.title,
                autumnPlan.message,
                autumnPlan.pictureUrl,
                autumnPlan.buttomMessage to AutumnPlanAction(autumnPlan, this),
                null,
                {}
        ).show()

    }

    /**
     * Kept as a named Function0 holding the fragment. On confirm it starts schedule generation
     * with the plan's lesson group id, needGen true and source "bubbles".
     */
    private class AutumnPlanAction(private val autumnPlan: PopWindow, private val fragment: StudyFeedsFragment)
        : Function0<Unit> {
        override fun invoke() {
            FlyMePlan.setDialogShow()
            UiEventPlugin.sendPlanGuideConfirm()
            fragment.startFetchNewSchedule(autumnPlan.lessonGroupId, true, "bubbles")
        }
    }

    private fun handleUpdatePlanDialog(updatePlan: PopAlert) {
        // 我的课程-更新计划引导弹窗
        HomeHitPoints.onUpdatePlanDialog(updatePlan.feedbackProgressList)

        UpdatePlanDialog(
                requireContext(),
                updatePlan.title,
                updatePlan.subTitle,
                UpdatePlanConfirmAction(updatePlan),
                updatePlan.feedbackProgressList
        ).show()

    }

    /**
     * Null progress list gives true, an empty list gives false, and otherwise the result is true
     * if any entry has completed the latest course progress.
     */
    private class UpdatePlanConfirmAction(private val updatePlan: PopAlert) : Function0<Unit> {
        override fun invoke() {
            FlyMePlan.setDialogShow()
            val isCompleteProgress = updatePlan.feedbackProgressList?.any { it.isCompleteLatestCourseProgress } ?: true
            UiEventPlugin.sendUpdatePlanConfirm(isCompleteProgress)
        }
    }

    /**
     * Needs at least two entries, else shows nothing. Confirming the first dialog opens item0's
     * diagnosis lesson. Cancelling it opens a second dialog built from item1, whose confirm
     * generates a schedule with source "notice_popup" and whose cancel opens item1's diagnosis
     * lesson. Each label falls back to a fixed string when the button or its message is null.
     */
    private fun handleDiagnosisAlertDialog(diagnosisAlertList: List<ConfirmCancelPopWindow>) {
        if (diagnosisAlertList.size < 2) return
        val item0 = diagnosisAlertList[0]
        val item1 = diagnosisAlertList[1]

        PonyDialog(
            requireContext(),
            item0.title,
            item0.contentText,
            (item0.confirmButton?.message ?: "上诊断课") to {
                goToDiagnosisLesson(item0.lessonGroupId, item0.dataFormatVersion)
            },
            (item0.cancelButton?.message ?: "放弃诊断课")  to {
                PonyDialog(
                    requireContext(),
                    item1.title,
                    item1.contentText,
                    (item1.confirmButton?.message ?: "生成课表") to {
                        startFetchNewSchedule(item1.lessonGroupId, true, "notice_popup")
                    },
                    (item1.cancelButton?.message ?: "上诊断课") to {
                        goToDiagnosisLesson(item1.lessonGroupId, item1.dataFormatVersion)
                    })
                    .show()
            }
        ).show()
    }

    /**
     * Confirm generates a schedule with source "else"; the cancel label is paired with
     * RetryGenScheduleEmptyAction, cast to the function type the pair expects.
     */
    internal fun handleRetryGenScheduleDialog(popWindow: ConfirmCancelPopWindow) {
        PonyDialog(
            requireContext(),
            popWindow.title,
            popWindow.contentText,
            (popWindow.confirmButton?.message ?: "生成课表") to {
                startFetchNewSchedule(popWindow.lessonGroupId, true, "else")
            },
            (popWindow.cancelButton?.message ?: "暂不生成") to RetryGenScheduleEmptyAction as () -> Unit
        ).show()
    }

    /**
     * Posts DoOneMoreAnimRunnable after 800 ms on the main handler, where onDestroyView can still
     * cancel it.
     */
    private fun doOneMoreAnim(planEntity: StudentStudyPlan) {
        handler.postDelayed(DoOneMoreAnimRunnable(this), 800)
    }

    /**
     * Pulling down calls loadMoreFeedsData, while loading at the bottom and overscroll are turned
     * off.
     */
    private fun initView(context: Context) {
        requireView().findViewById<SmartRefreshLayout>(R.id.feeds_refresh).apply {
            setEnableRefresh(true)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setEnableLoadMore(false)
            setOnRefreshListener {
                feedsViewModel.loadMoreFeedsData()
            }
            setEnableScrollContentWhenLoaded(false)
        }

        requireView().findViewById<RecyclerView>(R.id.feeds_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = feedsRvAdapter
            itemAnimator = null

            // Back-button visibility is checked only when scrolling settles to idle, exposure on
            // every scroll-state change. onScrolled floats the robot tips only in the combined
            // feed and adds each dy to the running total.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handleTabIcon()
                    }
                    tryExposured()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (isSingleTab.not()) {
                        requireView().findViewById<FeedsRobotTipsView>(R.id.robot_tv).floatRobot()
                    }
                    countScreenScroll(dy)
                }
            })
        }
    }

    /**
     * Collects items in the visible range that are not yet marked exposured and hands them to the
     * view model, even when the list is empty. The bounds check skips the negative positions
     * returned when nothing is laid out.
     */
    private fun tryExposured() {
        val datas = feedsRvAdapter.getDatas() ?: return
        if (datas.isEmpty()) return
        val recyclerView: RecyclerView = requireView().findViewById(R.id.feeds_rv)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        val catchList = mutableListOf<FeedsHomeEntity>()
        for (position in start..end) {
            if (position >= 0 && position < feedsRvAdapter.getDatas().size) {
                val feedsEntity = feedsRvAdapter.getItem(position) as FeedsHomeEntity
                if (!feedsEntity.exposured) {
                    catchList.add(feedsEntity)
                }
            }
        }
        feedsViewModel.tryToExposure(catchList)
    }

    /**
     * Running sum of dy from every onScrolled call: downward scrolling adds and upward subtracts,
     * so only the absolute value is compared.
     */
    private var scrollTotalDy = 0
    private var showLocation = false

    /**
     * Clears every delayed callback (exposure, loading error, one-more animation) so none of them
     * calls requireView after the view is destroyed.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun countScreenScroll(dy: Int) {
        scrollTotalDy += dy
    }

    /**
     * Acts only when the threshold result differs from the current showLocation. On each switch to
     * visible it sets the click handler again; on the way back it hides the button.
     */
    private fun handleTabIcon() {
        val currentShouldShow = abs(scrollTotalDy) >= SCREEN_HEIGHT
        if (currentShouldShow == showLocation) return
        showLocation = currentShouldShow
        if (currentShouldShow) {
            requireView().findViewById<ImageView>(R.id.back_to_current_btn).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.back_to_current_btn).onClick {
                backToCurrent()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.back_to_current_btn).visibility = View.GONE
        }
    }

    /**
     * Smoothly scrolls to the same first-current-item position used on first load, snapping it to
     * the top, and hides the button. scrollTotalDy keeps accumulating from the scroll this causes.
     */
    private fun backToCurrent() {
        showLocation = false
        val manager = requireView().findViewById<RecyclerView>(R.id.feeds_rv)?.layoutManager as? LinearLayoutManager
        if (manager != null) {
            manager.startSmoothScroll(object : LinearSmoothScroller(requireView().findViewById<RecyclerView>(R.id.feeds_rv).context) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }.apply {
                targetPosition = feedsRvAdapter.itemCount - feedsViewModel.currentDatas.size
            })
        }
        requireView().findViewById<ImageView>(R.id.back_to_current_btn).visibility = View.GONE
    }

    /**
     * Acts only when data is an MGetOneMoreLessonRequest. The dialog is shown before the result
     * observer is attached, and the trailing lambda given to LoadingDialog removes every
     * oneMoreLessonData observer for the view lifecycle.
     */
    internal fun oneMoreLessonDialogPop(data: Any?, fromFirst: Boolean = false) {
        (data as? MGetOneMoreLessonRequest)?.let {
            // 我的课程-加餐弹窗
            HomeHitPoints.onOneMoreClick(fromFirst)
            val loadDialog = LoadingDialog(
                requireContext(),
                OneMoreLessonRequestAction(it, this, fromFirst)
            ) {
                feedsViewModel.oneMoreLessonData.removeObservers(viewLifecycleOwner)
            }

            loadDialog.show()
            feedsViewModel.oneMoreLessonData.observe(viewLifecycleOwner, OneMoreLessonResultObserver(loadDialog, this, fromFirst))
        }
    }

    /**
     * Expects a Pair whose first element is a MoreLesson, else returns. The toast key is
     * "confirm_more" for a one-more lesson and "confirm_unfinish" otherwise, and is passed to
     * ConfirmOneMoreObserver with the loading dialog.
     */
    internal fun confirmOneMore(data: Any?, fromFirst: Boolean) {
        (data as? Pair<*, *>)?.let {
            val toastMessage = (it.first as? MoreLesson)?.let {
                if (it.isOneMoreLesson) "confirm_more"
                else "confirm_unfinish"
            }
            val oneMoreLesson = (it.first as? MoreLesson) ?: return

            val loadDialog = LoadingDialog(requireContext(), ConfirmOneMoreAction(oneMoreLesson, this, fromFirst)) {
                feedsViewModel.addOneMoreLessonStatus.removeObservers(viewLifecycleOwner)
            }

            loadDialog.show()
            feedsViewModel.addOneMoreLessonStatus.observe(viewLifecycleOwner, ConfirmOneMoreObserver(oneMoreLesson, toastMessage ?: "", loadDialog, this, fromFirst))
        }
    }

    /**
     * Looks the loading view up in the activity layout, not this fragment's view, and does nothing
     * if it is missing. It binds the fetch action with these arguments and then starts loading.
     */
    private fun startFetchNewSchedule(
        lessonGroupId: Long?,
        needGen: Boolean,
        enterFrom: String?
    ) {
        requireActivity().findViewById<DiagnosisScheduleLoadingView>(R.id.diagnosis_loading)?.let {
            it.bindView(
                ScheduleFetchAction(it, this, needGen, lessonGroupId, enterFrom),
                EmptyScheduleAction
            )
            it.startLoading()
        }
    }

    /**
     * Without a lesson group id nothing opens. Otherwise it goes through ILessonService with
     * LessonFrom.Diagnosis, the given version (empty when null) and the group id.
     */
    private fun goToDiagnosisLesson(lessonGroupId: Long?, lessonVersion: String?) {
        if (lessonGroupId == null) return
        val groupId = lessonGroupId
        val lessonService = ServiceManager.getService(ILessonService::class.java)
        lessonService.gotoLesson(
            requireContext(), LessonParam(
                100,
                LessonFrom.Diagnosis,
                lessonVersion ?: "",
                0L,
                "",
                "",
                groupId,
                0L,
                0L,
                0L
            )
        )
    }
}
