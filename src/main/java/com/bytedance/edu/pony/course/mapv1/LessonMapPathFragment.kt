/*
 * Shows a lesson map as a horizontal list of nodes and branches, with up to four module tabs, a
 * progress bar and loading, success and error states. The ViewModel parses the arguments and loads
 * the data, and the fragment observes its LiveData to fill the adapter, the tabs and the progress
 * views, and to handle node and branch clicks. Each user action is reported both to the attached
 * WebView over the JS bridge and to the LessonMapListener, each only when set, so setWebView and
 * setListener must be called before the view is created for the entry event to reach them.
 * ScrollHandler keeps the selected tab and the list position in step in both directions.
 */
package com.bytedance.edu.pony.course.mapv1

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.item.ConnectChoiceItem
import com.bytedance.edu.pony.course.mapv1.item.ConnectChoiceItemData
import com.bytedance.edu.pony.course.mapv1.item.ConnectNoChoiceItem
import com.bytedance.edu.pony.course.mapv1.item.ConnectNoChoiceItemData
import com.bytedance.edu.pony.course.mapv1.item.EndColumnItem
import com.bytedance.edu.pony.course.mapv1.item.EndItemData
import com.bytedance.edu.pony.course.mapv1.item.LockBranchItem
import com.bytedance.edu.pony.course.mapv1.item.LockBranchItemData
import com.bytedance.edu.pony.course.mapv1.item.QuestionNodeBottomItem
import com.bytedance.edu.pony.course.mapv1.item.QuestionNodeBottomItemData
import com.bytedance.edu.pony.course.mapv1.item.QuestionNodeTopItem
import com.bytedance.edu.pony.course.mapv1.item.QuestionNodeTopItemData
import com.bytedance.edu.pony.course.mapv1.item.StartColumnItem
import com.bytedance.edu.pony.course.mapv1.item.StartItemData
import com.bytedance.edu.pony.course.mapv1.item.VideoColumnItem
import com.bytedance.edu.pony.course.mapv1.item.VideoColumnItemData
import com.bytedance.edu.pony.course.mapv1.model.TabModel
import com.bytedance.edu.pony.course.mapv1.ui.LessonMapNotPassDialog
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import com.bytedance.pony.module.service.ILessonMapFragment
import com.bytedance.pony.module.service.LessonMapListener
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper

class LessonMapPathFragment : BaseFragment(), ILessonMapFragment {

    companion object {
        const val ComponentStartType = "componentStartType"
        const val ComponentId = "componentId"
        const val SliceId = "sliceId"
        const val CurrentUserTime = "currentUserTime"

        const val StartTime = "start_time"
        const val StartTimeVideo = "start_time_video"
    }

    /**
     * The listener and the WebView are optional hosts, and every send below goes through ?. so
     * either may be absent; getWebView alone uses !! and throws when none was set.
     */
    private var listener: LessonMapListener? = null
    private var webView: WebView? = null
    override fun setWebView(webview: WebView?) { webView = webview }
    override fun getWebView(): WebView = webView!!
    override fun setListener(listener: LessonMapListener?) { this.listener = listener }
    override fun getListener(): LessonMapListener? = listener
    /**
     * The stay-time baseline, captured when the view is created; node clicks and close() measure
     * stay time from it.
     */
    private var startTime = 0L

    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LottieAnimationView
    private lateinit var netError: View
    private lateinit var retryView: View
    private lateinit var backIcon: ImageView
    private lateinit var startTextView: TextView
    private lateinit var endTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var moduleIndicator: View
    private lateinit var moduleText1: TextView
    private lateinit var moduleText2: TextView
    private lateinit var moduleText3: TextView
    private lateinit var moduleText4: TextView
    private lateinit var group: Group
    /**
     * The four module TextViews in order, so view i shows tabList[i] and tab index i maps to it;
     * tabs beyond four are not shown, and with fewer tabs the extra views are left untouched.
     */
    private val tabViewList = arrayListOf<TextView>()
    private val adapter = MultiTypeAdapter()
    private val scrollerHandler = ScrollHandler()
    /**
     * Created lazily on first access, which happens in initViewModel, so ViewModelProvider runs
     * only once the fragment is attached.
     */
    private val viewModel: LessonMapPathViewModel by lazy {
        ViewModelProvider(this)[LessonMapPathViewModel::class.java]
    }

    private val stayTimeCalculator = StayTimeCalculator()

    override fun fragmentLayoutId() = R.layout.course_fragment_lesson_map_path

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stayTimeCalculator.start()
        startTime = stayTimeCalculator.getStartTime()
        // initViewModel runs before initViews even though its observers touch the lateinit views;
        // this works because LiveData delivers only once viewLifecycleOwner is started, which
        // happens after onViewCreated returns.
        initViewModel()
        initViews(view)
        // The entry event is built once and sent through both channels; if no WebView or listener
        // is set yet, that channel misses it.
        val hitPoint = viewModel.parseEnterHitPointJson()
        webView?.let { view -> JsBridgeProvider.fireJsEvent("map.onBuriedPoint", hitPoint, view) }
        listener?.onEvent?.invoke(hitPoint.event, hitPoint.params)
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerview)
        loadingView = view.findViewById(R.id.loading_view)
        netError = view.findViewById(R.id.net_error)
        retryView = view.findViewById(R.id.btn_retry)
        backIcon = view.findViewById(R.id.back_icon)
        moduleText1 = view.findViewById(R.id.module_text_1)
        moduleText2 = view.findViewById(R.id.module_text_2)
        moduleText3 = view.findViewById(R.id.module_text_3)
        moduleText4 = view.findViewById(R.id.module_text_4)
        endTextView = view.findViewById(R.id.end_text_view)
        progressBar = view.findViewById(R.id.progress_bar)
        startTextView = view.findViewById(R.id.start_text_view)
        moduleIndicator = view.findViewById(R.id.module_indicator)
        group = view.findViewById(R.id.group)
        // Cleared first so that a re-created view does not append new TextViews after stale ones
        // and shift the index-to-tab mapping.
        tabViewList.clear()
        tabViewList.add(moduleText1)
        tabViewList.add(moduleText2)
        tabViewList.add(moduleText3)
        tabViewList.add(moduleText4)
        initRecyclerView()
        // Back goes through close() so that the exit event with the stay time is reported.
        backIcon.setOnClickListener {
            close()
        }
    }

    private fun initRecyclerView() {
        // Horizontal and not reversed, so the adapter position grows left to right;
        // dragScrollerListener relies on this when it reads dx.
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        adapter.register(StartItemData::class, StartColumnItem())
        adapter.register(EndItemData::class, EndColumnItem())
        adapter.register(LockBranchItemData::class, LockBranchItem())
        adapter.register(VideoColumnItemData::class, VideoColumnItem())
        adapter.register(ConnectNoChoiceItemData::class, ConnectNoChoiceItem())
        adapter.register(ConnectChoiceItemData::class, ConnectChoiceItem())
        adapter.register(QuestionNodeTopItemData::class, QuestionNodeTopItem())
        adapter.register(QuestionNodeBottomItemData::class, QuestionNodeBottomItem())
        recyclerView.adapter = adapter
    }

    private fun initViewModel() {
        viewModel.parseArguments(arguments)
        // group holds the map content and is shown only on success; the error view shows only on
        // failure.
        viewModel.loadingStatus.observe(viewLifecycleOwner) {
            when (it.status) {
                LoadingStatus.LOAD_START -> {
                    group.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                    loadingView.playAnimation()
                    netError.gone()
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    group.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                    netError.gone()
                }
                LoadingStatus.LOAD_FAILED -> {
                    group.visibility = View.GONE
                    loadingView.visibility = View.GONE
                    ToastUtil.showToast(it.msg)
                    netError.visible()
                    // Retry hides the error view and calls loadData again; the listener is set
                    // again on each failure.
                    retryView.onClick {
                        netError.gone()
                        viewModel.loadData()
                    }
                }
                else -> {}
            }
        }
        viewModel.itemsModel.observe(viewLifecycleOwner) {
            // The list is replaced whole and redrawn with notifyDataSetChanged, so holders are
            // rebound and any node animation restarts from the holder's new state.
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
        viewModel.tabListModel.observe(viewLifecycleOwner) {
            updateTabs(it)
            // The list jumps to the current node only while loadTimes is 0; later emissions leave
            // the scroll position where it is.
            if (viewModel.loadTimes == 0) {
                scrollerHandler.firstScroll()
            }
        }
        viewModel.progressModel.observe(viewLifecycleOwner) {
            startTextView.text = it.startText
            endTextView.text = it.endText
            progressBar.progress = it.progress
            // A single flag shows or hides the start text, the end text and the bar together.
            val visibility = if (it.isVisible) View.VISIBLE else View.GONE
            startTextView.visibility = visibility
            endTextView.visibility = visibility
            progressBar.visibility = visibility
        }
        viewModel.clickNodeNotify.observe(viewLifecycleOwner) {
            // A locked node only shows a toast; no event is sent and nothing is played.
            if (it.isLocked) {
                ToastUtil.showToast("当前内容未解锁")
                return@observe
            }
            val hitPointJson = viewModel.parseClickNodeHitPoint(it, stayTimeCalculator.getStayTime(startTime))
            val event = viewModel.parseClickNodeJumpJson(it)
            // With a WebView host, the click event and the jump event are sent over the bridge and
            // the map pops itself off the back stack.
            webView?.apply {
                JsbridgeEventHelper.sendEvent("map.onBuriedPoint", hitPointJson, this)
                JsbridgeEventHelper.sendEvent("LessonMapJump", event, this)
                requireActivity().supportFragmentManager.popBackStack()
            }
            listener?.run {
                onEvent(hitPointJson.event, hitPointJson.params)
                // The fourth argument is a nullable Boolean taken from componentStartType: 3 gives
                // true, 4 gives false, and any other value gives null.
                onPlay(
                    event.optLong("moduleId"),
                    event.optLong("sliceId"),
                    event.optString("componentId"),
                    when (event.optInt("componentStartType")) {
                        3 -> true
                        4 -> false
                        else -> null
                    }
                )
            }
        }
        viewModel.clickBranchNotify.observe(viewLifecycleOwner) {
            // A null branch means it is locked, so only the toast is shown.
            if (it == null) {
                ToastUtil.showToast("当前选项未解锁")
                return@observe
            }
            // Null entries in hiddenPaths are dropped, and a null list is shown as empty.
            LessonMapNotPassDialog(requireContext(), it.hiddenPaths?.filterNotNull() ?: emptyList()).show()
            val hitPointJson = viewModel.parseClickBranchHitPoint()
            webView?.let { view -> JsbridgeEventHelper.sendEvent("map.onBuriedPoint", hitPointJson, view) }
            listener?.onEvent?.invoke(hitPointJson.event, hitPointJson.params)
        }
        // Called last so that every observer above is registered before any data is emitted.
        viewModel.loadData()
    }

    /**
     * A tab that has not been measured yet has width or height 0, so the call re-posts itself
     * until layout has given the tab a size; the centering math needs the real width.
     */
    fun moveIndicator(tabView: TextView) {
        if (tabView.width <= 0 || tabView.height <= 0) {
            tabView.post {
                moveIndicator(tabView)
            }
            return
        }
        // This centers the indicator under the tab. For example, with tabView.x = 100,
        // tabView.width = 80 and indicator width 20, it moves to 100 + (80 - 20) / 2 = 130.
        moduleIndicator.animate()
            .setDuration(200L)
            .x(tabView.x + (tabView.width - moduleIndicator.width) / 2f)
    }

    /**
     * Each tab takes one of three states: selected (bold, colour F1, not clickable, indicator
     * moved under it), disabled (colour F3, a click shows a toast) or enabled (colour F1, a click
     * switches tab).
     */
    private fun updateTabs(tabList: List<TabModel>) {
        tabViewList.forEachIndexed { index, it ->
            if (index in tabList.indices) {
                it.text = tabList[index].content
                if (tabList[index].isSelected) {
                    it.setTextColor(resources.getColor(R.color.F1, null))
                    it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    it.isClickable = false
                    moveIndicator(it)
                } else {
                    if (tabList[index].isDisable) {
                        it.setTextColor(resources.getColor(R.color.F3, null))
                        it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        it.setOnClickListener {
                            ToastUtil.showToast("当前环节未解锁")
                        }
                    } else {
                        it.setTextColor(resources.getColor(R.color.F1, null))
                        // The click parameter is named _ so that it inside the lambda still refers
                        // to the tab TextView from forEachIndexed, which is what moveIndicator
                        // needs.
                        it.setOnClickListener { _ ->
                            viewModel.updateTabData(index)
                            moveIndicator(it)
                            // Smooth scrolling swaps the drag listener out, so this programmatic
                            // scroll does not reselect tabs while it passes other modules.
                            scrollerHandler.smoothScrollTabIndexPosition(index)
                            val hitPoint = viewModel.parseClickModuleTextHitPoint()
                            webView?.let { view -> JsBridgeProvider.fireJsEvent("map.onBuriedPoint", hitPoint, view) }
                            listener?.onEvent?.invoke(hitPoint.event, hitPoint.params)
                        }
                        it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }
        }
    }

    override fun close() {
        // The exit event and its stay time are built before stop() is called.
        val hitPoint = viewModel.parseExitHitPointJson(stayTimeCalculator.getStayTime(startTime))
        stayTimeCalculator.stop()
        // With a WebView host, the exit event and LessonMapPlay with a null payload are sent, then
        // the map pops itself; with a listener, the listener is told to close. When both are set,
        // both paths run.
        webView?.apply {
            JsBridgeProvider.fireJsEvent("map.onBuriedPoint", hitPoint, this)
            JsBridgeProvider.fireJsEvent("LessonMapPlay", null, this)
            requireActivity().supportFragmentManager.popBackStack()
        }
        listener?.run {
            onEvent(hitPoint.event, hitPoint.params)
            onClose()
        }
    }

    /**
     * Only one of the two scroll listeners is attached at a time. dragScrollerListener syncs tabs
     * while the user scrolls; smoothScrollerListener replaces it during a tab-driven smooth scroll
     * and hands back to it once the scroll is idle.
     */
    inner class ScrollHandler {

        /**
         * A single reused scroller whose target is reset on each call; SNAP_TO_START puts the
         * target item at the left edge.
         */
        private val smoothScroller: RecyclerView.SmoothScroller by lazy {
            object : LinearSmoothScroller(requireContext()) {
                override fun getHorizontalSnapPreference() = LinearSmoothScroller.SNAP_TO_START
            }
        }

        /**
         * Both listeners are removed before one is added, so repeated calls never stack duplicate
         * listeners.
         */
        private fun removeAllScrollerListener(recyclerView: RecyclerView) {
            recyclerView.removeOnScrollListener(dragScrollerListener)
            recyclerView.removeOnScrollListener(smoothScrollerListener)
        }

        /**
         * position holds the scroll target and is set before the listener is added; when the
         * scroll comes to rest, that node animates and drag syncing resumes.
         */
        private val smoothScrollerListener = object : RecyclerView.OnScrollListener() {
            var position: Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playNodeAnimation(position)
                    removeAllScrollerListener(recyclerView)
                    recyclerView.addOnScrollListener(dragScrollerListener)
                }
            }
        }

        private fun playNodeAnimation(position: Int) {
            // Position 0 is redirected to 1, so a tab whose target is 0 animates the holder at
            // position 1.
            if (position == 0) {
                playNodeAnimation(1)
                return
            }
            // A holder that is not currently laid out returns null, and no animation plays.
            val itemView = recyclerView.findViewHolderForAdapterPosition(position)
                ?: return
            val nodeId = viewModel.getCurrentTabFirstNodeId()
            when (itemView) {
                is VideoColumnItem.ViewHolder -> itemView.playAnimation(nodeId)
                is QuestionNodeTopItem.ViewHolder -> itemView.playAnimation(nodeId)
                is QuestionNodeBottomItem.ViewHolder -> itemView.playAnimation(nodeId)
            }
        }

        private val dragScrollerListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Scrolling right reads the last fully visible item and scrolling left the
                    // first; with none fully visible the position is NO_POSITION, no holder is
                    // found and nothing changes.
                    val position = if (dx > 0) {
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    } else {
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    }
                    val itemView = recyclerView.findViewHolderForAdapterPosition(position)
                    if (itemView is VideoColumnItem.ViewHolder ||
                        itemView is QuestionNodeTopItem.ViewHolder ||
                        itemView is QuestionNodeBottomItem.ViewHolder
                    ) {
                        // The flag is true only for dx < 0, so dx == 0 uses the first visible item
                        // with false.
                        val index = if (dx < 0) {
                            viewModel.getTabIndexByRecyclerViewIndex(position, true)
                        } else {
                            viewModel.getTabIndexByRecyclerViewIndex(position, false)
                        }
                        // Staying within the current tab ends the callback early, so the tab
                        // update and the event fire only when the module changes.
                        if (index == viewModel.currentTabIndex) {
                            return
                        }
                        viewModel.updateTabData(index)
                        // The ViewModel may return an index beyond the four tab views; the tab
                        // data is still updated but the indicator stays put.
                        if (index in tabViewList.indices) {
                            moveIndicator(tabViewList[index])
                        }
                        val hitPoint = viewModel.parseClickModuleTextHitPoint()
                        webView?.let { view -> JsBridgeProvider.fireJsEvent("map.onBuriedPoint", hitPoint, view) }
                        listener?.onEvent?.invoke(hitPoint.event, hitPoint.params)
                    }
                }
            }
        }

        /**
         * Posted so it runs after layout of the newly set items. It returns whether the post was
         * queued, jumps without animation to the current node, and then starts drag syncing.
         */
        fun firstScroll(): Boolean = recyclerView.post {
            recyclerView.scrollToPosition(viewModel.getCurrentNodePosition())
            removeAllScrollerListener(recyclerView)
            recyclerView.addOnScrollListener(dragScrollerListener)
        }

        /**
         * The drag listener is removed right after the scroll starts, before any scroll frame
         * runs, and the target is stored so the idle callback knows which holder to animate.
         */
        fun smoothScrollTabIndexPosition(tabIndex: Int) {
            smoothScroller.targetPosition = viewModel.getRecyclerPositionByTabIndex(tabIndex)
            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            removeAllScrollerListener(recyclerView)
            smoothScrollerListener.position = smoothScroller.targetPosition
            recyclerView.addOnScrollListener(smoothScrollerListener)
        }
    }
}
