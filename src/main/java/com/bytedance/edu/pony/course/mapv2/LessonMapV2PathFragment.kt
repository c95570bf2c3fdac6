/*
 * Hosts the v2 lesson map as a fragment that can be driven from two sides: a WebView that gets JS
 * bridge events, and a LessonMapListener that gets direct callbacks. Each notification goes to
 * whichever of the two is set, and to both when both are. onViewCreated starts the stay timer and
 * wires the horizontal RecyclerView with one binder per item type. It then subscribes to the
 * LessonMapPathViewModel's LiveData and starts the load. The inner ScrollHandler owns the scroll
 * listeners and swaps between a drag listener and a smooth-scroll listener, removing both before
 * it adds one.
 */
package com.bytedance.edu.pony.course.mapv2

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.item.ConnectNoChoiceItem
import com.bytedance.edu.pony.course.mapv2.item.ConnectNoChoiceItemData
import com.bytedance.edu.pony.course.mapv2.item.EndColumnItem
import com.bytedance.edu.pony.course.mapv2.item.EndItemData
import com.bytedance.edu.pony.course.mapv2.item.QuestionNodeBottomItem
import com.bytedance.edu.pony.course.mapv2.item.QuestionNodeBottomItemData
import com.bytedance.edu.pony.course.mapv2.item.QuestionNodeTopItem
import com.bytedance.edu.pony.course.mapv2.item.QuestionNodeTopItemData
import com.bytedance.edu.pony.course.mapv2.item.StartColumnItem
import com.bytedance.edu.pony.course.mapv2.item.StartItemData
import com.bytedance.edu.pony.course.mapv2.item.VideoColumnItem
import com.bytedance.edu.pony.course.mapv2.item.VideoColumnItemData
import com.bytedance.edu.pony.course.mapv2.model.TabModel
import com.bytedance.edu.pony.course.mapv2.ui.LessonMapV2ModuleListDialog
import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.visible
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.module.service.ILessonMapFragment
import com.bytedance.pony.module.service.LessonMapListener
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import org.json.JSONObject

/**
 * The lesson map of xVersion 2 and later: one horizontal path of the lesson's video and question
 * nodes, built by [LessonMapPathViewModel] from the v2 map response. The current module's name
 * sits at the top; tapping it opens [LessonMapV2ModuleListDialog], which jumps the path to the
 * chosen module. Tapping an unlocked node closes the map and plays the lesson from that node:
 * through the web page when the map was opened over one, else through the listener.
 */
class LessonMapV2PathFragment : BaseFragment(), ILessonMapFragment {

    private var listener: LessonMapListener? = null
    private var webView: WebView? = null
    override fun setWebView(webview: WebView?) { webView = webview }
    /**
     * Throws when no web view was set; code inside the class reads the nullable field instead.
     */
    override fun getWebView(): WebView = webView!!
    override fun setListener(listener: LessonMapListener?) { this.listener = listener }
    override fun getListener(): LessonMapListener? = listener

    /**
     * Start of the stay timer, captured once in onViewCreated; every stay time sent in a hit point
     * is measured from it.
     */
    private var startTime = 0L

    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LottieAnimationView
    private lateinit var netError: View
    private lateinit var retryView: View
    private lateinit var backIcon: ImageView
    private lateinit var moduleTitle: TextView
    private val adapter = MultiTypeAdapter()
    /**
     * Built with the fragment, so it exists before initViews hands it to the module list dialog.
     */
    private val scrollerHandler = ScrollHandler()

    /**
     * Scoped to this fragment, so the map state lives as long as the fragment and not the
     * activity.
     */
    private val viewModel: LessonMapPathViewModel by lazy {
        ViewModelProvider(this)[LessonMapPathViewModel::class.java]
    }

    private val stayTimeCalculator = StayTimeCalculator()

    override fun fragmentLayoutId() = R.layout.map_v2_fragment_lesson_map_path

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The timer starts before anything loads, so the stay time includes the loading phase.
        stayTimeCalculator.start()
        startTime = stayTimeCalculator.getStartTime()
        initViews(view)
        initViewModel()
        // Sent once per created view, after initViewModel has parsed the arguments.
        sendHitPoint(viewModel.parseEnterHitPointJson())
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerview)
        loadingView = view.findViewById(R.id.loading_view)
        netError = view.findViewById(R.id.net_error)
        retryView = view.findViewById(R.id.btn_retry)
        backIcon = view.findViewById(R.id.back_icon)
        moduleTitle = view.findViewById(R.id.module_title)
        // Horizontal and not reversed, so adapter position 0 is the left end of the path.
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        adapter.register(StartItemData::class, StartColumnItem())
        adapter.register(EndItemData::class, EndColumnItem())
        adapter.register(VideoColumnItemData::class, VideoColumnItem())
        adapter.register(ConnectNoChoiceItemData::class, ConnectNoChoiceItem())
        adapter.register(QuestionNodeTopItemData::class, QuestionNodeTopItem())
        adapter.register(QuestionNodeBottomItemData::class, QuestionNodeBottomItem())
        recyclerView.adapter = adapter
        backIcon.setOnClickListener {
            close()
        }
        moduleTitle.onClick {
            LessonMapV2ModuleListDialog(requireContext(), viewModel, scrollerHandler).show()
        }
    }

    private fun initViewModel() {
        // Arguments are parsed before the observers attach and before loadData runs at the end of
        // this method.
        viewModel.parseArguments(arguments)
        viewModel.loadingStatus.observe(viewLifecycleOwner) {
            when (it.status) {
                LoadingStatus.LOAD_START -> {
                    recyclerView.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                    loadingView.playAnimation()
                    netError.gone()
                }
                LoadingStatus.LOAD_FAILED -> {
                    recyclerView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                    ToastUtil.showToast(it.msg)
                    netError.visible()
                    // The retry listener is set again on each failure; a tap hides the error view
                    // and reloads.
                    retryView.onClick {
                        netError.gone()
                        viewModel.loadData()
                    }
                }
                else -> {
                    // Any other status, success included, shows the list.
                    recyclerView.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                    netError.gone()
                }
            }
        }
        viewModel.itemsModel.observe(viewLifecycleOwner) {
            // The whole item list is replaced and fully rebound on every emission.
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
        viewModel.tabListModel.observe(viewLifecycleOwner) {
            updateModuleTitle(it)
            // Only the first load jumps to the node being studied; later tab changes keep the
            // position the user scrolled to.
            if (viewModel.loadTimes == 0) {
                scrollerHandler.firstScroll()
            }
        }
        viewModel.clickNodeNotify.observe(viewLifecycleOwner) {
            // Locked nodes only show a toast; the hit point and the jump below are skipped.
            if (it.isLocked == true) {
                ToastUtil.showToast("当前内容未解锁")
                return@observe
            }
            // The stay time is read without stopping the timer, unlike in close.
            val hitPointJson = viewModel.parseClickNodeHitPoint(it, stayTimeCalculator.getStayTime(startTime))
            val event = viewModel.parseClickNodeJumpJson(it)
            // With a web view, the page gets the hit point and then the jump, and the map pops
            // itself off the back stack.
            webView?.apply {
                JsBridgeProvider.fireJsEvent("map.onBuriedPoint", hitPointJson, this)
                JsBridgeProvider.fireJsEvent("LessonMapJump", event, this)
                requireActivity().supportFragmentManager.popBackStack()
            }
            listener?.run {
                // The listener gets the same hit point split into its event_type and params, with
                // an empty object when params is missing.
                onEvent(hitPointJson.optString("event_type"), hitPointJson.optJSONObject("params") ?: JSONObject())
                onPlay(
                    event.optLong("moduleId"),
                    event.optLong("sliceId"),
                    event.optString("componentId"),
                    when (event.optInt("componentStartType")) {
                        // componentStartType maps to a nullable flag: 3 gives true and 4 gives
                        // false. Any other value gives null, and so does a missing key, because
                        // optInt then returns 0.
                        3 -> true
                        4 -> false
                        else -> null
                    }
                )
            }
        }
        // Loading starts only after every observer is attached.
        viewModel.loadData()
    }

    /**
     * The title shows the selected module; with none selected, the first one.
     */
    private fun updateModuleTitle(tabList: List<TabModel>) {
        // Example: with tabs A, B (selected) and C the title is B's; with none selected it is A's;
        // an empty list gives an empty title.
        val tab = tabList.firstOrNull { it.isSelected } ?: tabList.firstOrNull()
        moduleTitle.text = tab?.originData?.moduleName ?: ""
    }

    private fun sendHitPoint(hitPoint: JSONObject) {
        // Hit points go to both sinks when both are set, and are dropped when neither is.
        webView?.let { view -> JsBridgeProvider.fireJsEvent("map.onBuriedPoint", hitPoint, view) }
        listener?.onEvent?.invoke(hitPoint.optString("event_type"), hitPoint.optJSONObject("params") ?: JSONObject())
    }

    override fun close() {
        // The exit hit point is built before the timer stops, so it carries the stay time up to
        // now.
        val hitPoint = viewModel.parseExitHitPointJson(stayTimeCalculator.getStayTime(startTime))
        stayTimeCalculator.stop()
        webView?.apply {
            JsBridgeProvider.fireJsEvent("map.onBuriedPoint", hitPoint, this)
            // LessonMapPlay carries no payload; it goes out after the exit hit point and before
            // the fragment pops.
            JsBridgeProvider.fireJsEvent("LessonMapPlay", null, this)
            requireActivity().supportFragmentManager.popBackStack()
        }
        listener?.run {
            onEvent(hitPoint.optString("event_type"), hitPoint.optJSONObject("params") ?: JSONObject())
            onClose()
        }
    }

    /**
     * Scrolls the path: to the studied node after the first load, and to a module's first node
     * when one is picked in the module list. While scrolling to a picked module, dragging does
     * not switch the selected module; when the user drags, the module under the edge the path
     * moves towards becomes the selected one.
     */
    inner class ScrollHandler {

        /**
         * Lazy because requireContext needs the fragment attached. SNAP_TO_START lands the target
         * item at the left edge rather than merely bringing it into view.
         */
        private val smoothScroller: RecyclerView.SmoothScroller by lazy {
            object : LinearSmoothScroller(requireContext()) {
                override fun getHorizontalSnapPreference() = LinearSmoothScroller.SNAP_TO_START
            }
        }

        /**
         * Every path that adds a listener calls this first, so at most one of the two listeners is
         * attached.
         */
        private fun removeAllScrollerListener(recyclerView: RecyclerView) {
            recyclerView.removeOnScrollListener(dragScrollerListener)
            recyclerView.removeOnScrollListener(smoothScrollerListener)
        }

        private val smoothScrollerListener = object : RecyclerView.OnScrollListener() {
            // Set to the scroll target just before this listener is attached.
            var position: Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When the smooth scroll settles, the node scrolled to animates and the drag
                // listener takes over again. Drag-based tab tracking therefore resumes only after
                // the jump ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playNodeAnimation(position)
                    removeAllScrollerListener(recyclerView)
                    recyclerView.addOnScrollListener(dragScrollerListener)
                }
            }
        }

        private fun playNodeAnimation(position: Int) {
            // Position 0 is redirected to 1 with no further check; if no holder is bound there,
            // nothing plays.
            if (position == 0) {
                playNodeAnimation(1)
                return
            }
            // Only holders already laid out are found; an off-screen position returns null and
            // skips the animation.
            val itemView = recyclerView.findViewHolderForAdapterPosition(position) ?: return
            val nodeId = viewModel.getCurrentTabFirstNodeId()
            // Only question nodes animate; other holder types, video columns included, fall
            // through.
            when (itemView) {
                is QuestionNodeTopItem.ViewHolder -> itemView.playAnimation(nodeId)
                is QuestionNodeBottomItem.ViewHolder -> itemView.playAnimation(nodeId)
            }
        }

        private val dragScrollerListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Moving right (dx > 0) reads the last fully visible item, and moving left reads
                // the first. For example, with items 4 to 9 fully visible, a rightward scroll
                // checks 9 and a leftward one checks 4.
                val position = if (dx > 0) {
                    layoutManager.findLastCompletelyVisibleItemPosition()
                } else {
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                }
                val itemView = recyclerView.findViewHolderForAdapterPosition(position)
                // Only node holders map to a tab; start, end and connector items leave the
                // selection as it is.
                if (itemView is VideoColumnItem.ViewHolder ||
                    itemView is QuestionNodeTopItem.ViewHolder ||
                    itemView is QuestionNodeBottomItem.ViewHolder
                ) {
                    // The second argument tells the view model that the scroll went left.
                    val index = viewModel.getTabIndexByRecyclerViewIndex(position, dx < 0)
                    // There is no update and no hit point while the module stays the same, so
                    // small drags inside one module send nothing.
                    if (index == viewModel.currentTabIndex) {
                        return
                    }
                    viewModel.updateTabData(index)
                    // The tab is read from the list after updateTabData, and is null when the
                    // index is out of range.
                    sendHitPoint(viewModel.parseClickTabHitPoint(viewModel.tabListModel.value?.getOrNull(index)))
                }
            }
        }

        /**
         * Posted so the scroll runs after the new items are laid out; the Boolean returned is the
         * one from post.
         */
        fun firstScroll(): Boolean = recyclerView.post {
            recyclerView.scrollToPosition(viewModel.getCurrentNodePosition())
            removeAllScrollerListener(recyclerView)
            recyclerView.addOnScrollListener(dragScrollerListener)
        }

        fun smoothScrollTabIndexPosition(tabIndex: Int) {
            // The target comes from the view model's tab-to-position mapping. Copying it into the
            // listener lets the idle callback animate the node scrolled to.
            smoothScroller.targetPosition = viewModel.getRecyclerPositionByTabIndex(tabIndex)
            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            // Removing the drag listener here keeps the smooth scroll from reselecting tabs on the
            // way past.
            removeAllScrollerListener(recyclerView)
            smoothScrollerListener.position = smoothScroller.targetPosition
            recyclerView.addOnScrollListener(smoothScrollerListener)
            // A picked module reports its tab hit point at once, not when the scroll ends.
            sendHitPoint(viewModel.parseClickTabHitPoint(viewModel.tabListModel.value?.getOrNull(tabIndex)))
        }
    }
}
