/*
 * Hosts a study feed pager with an optional subject tab strip above it and a header view. The
 * fragment observes the activity-scoped StudyTabViewModel, and each response refreshes the header
 * (coin and question entry) and rebuilds the subject pages. Pages can also push a response back
 * through updateListener, which runs the same refresh 100 ms later on a main-thread handler that
 * is cleared in onDestroyView. onViewCreated runs initView before initData, so the adapter exists
 * before the first observed response reaches updateTab. Selecting a tab restyles its label and
 * logs the subject switch.
 */
package com.bytedance.edu.pony.study.home

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.study.widgets.FeedsHeadView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.framework.widgets.NoAnimationViewPager
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.Coin
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabResponse
import com.bytedance.router.SmartRouter
import com.google.android.material.tabs.TabLayout

class StudyPlanFragment : BaseFragment() {
    /**
     * Holds the adapter's current subject, captured just before each update so the pager can be
     * moved back to it afterwards.
     */
    private var mCurrentSubjectTab: Subject? = null
    /**
     * Holds the last subject list applied to the pager; needToUpdate compares each incoming list
     * against it.
     */
    private val mCurrentSubjectList = mutableListOf<Subject>()
    /**
     * Holds the previously selected subject, which is reported together with the new one on each
     * tab selection.
     */
    private var mLastSubject: Subject? = null
    /**
     * Posts to the main looper; onDestroyView removes all pending callbacks from it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Scoped to the activity, so any component that gets StudyTabViewModel from the same activity
     * receives this instance.
     */
    private val mPlanViewModel: StudyTabViewModel by lazy {
        ViewModelProvider(requireActivity()).get(StudyTabViewModel::class.java)
    }

    override fun fragmentLayoutId() = R.layout.fragment_study_plan_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        initView(context)
        initData(context)
    }

    override fun onResume() {
        super.onResume()
        val adapter =
            requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan).adapter
        // On every resume, this fragment's current arguments are copied onto the visible page
        // fragment, if there is one.
        if (adapter is StudyFeedsPagerAdapter) {
            adapter.currentFragment?.arguments = this.arguments
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Asks the visible page to fetch its tab data and does nothing when no page is current.
     * requireView throws if the view does not exist yet.
     */
    fun fetchStudyFeedsTab() {
        val adapter =
            requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan).adapter
        if (adapter is StudyFeedsPagerAdapter) {
            adapter.currentFragment?.fetchTab()
        }
    }

    private fun initView(context: Context) {
        // Keeps up to five pages on each side of the current one alive instead of recreating them.
        requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan).offscreenPageLimit =
            5
        // Starts with a single null entry, meaning one page with no subject; the tab strip stays
        // hidden until updateTab sees more than one subject.
        requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan).adapter =
            StudyFeedsPagerAdapter(childFragmentManager, listOf(null), updateListener)
        requireView().findViewById<TabLayout>(R.id.tab_study_plan).visibility = View.GONE
        requireView().findViewById<TabLayout>(R.id.tab_study_plan)
            .addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                    // All spans are removed before the new ones are set, so styles from an earlier
                    // selection do not pile up; an unselected label becomes normal weight at 16dp.
                    tab?.text?.trim()?.let {
                        SpannableString(it).apply {
                            removeUselessSpans(this)
                            setSpan(
                                StyleSpan(Typeface.NORMAL), 0,
                                this.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                AbsoluteSizeSpan(UIUtils.dip2Px(context, 16f).toInt()),
                                0,
                                this.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }.let {
                            tab.text = it
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A selected label becomes bold at 18dp, then the click is logged with the
                    // previous subject, which is then replaced by the current one.
                    tab?.text?.trim()?.let {
                        SpannableString(it).apply {
                            removeUselessSpans(this)
                            setSpan(
                                StyleSpan(Typeface.BOLD), 0,
                                this.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                AbsoluteSizeSpan(UIUtils.dip2Px(context, 18f).toInt()),
                                0,
                                this.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }.let {
                            tab.text = it
                        }
                    }
                    val adapter =
                        requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan).adapter
                    if (adapter is StudyFeedsPagerAdapter) {
                        HomeHitPoints.onSubjectTabClick(
                            adapter.subjects,
                            adapter.currentSubject,
                            mLastSubject
                        )
                        mLastSubject = adapter.currentSubject
                    }
                }
            })
        // Builds the tabs from the adapter's pages, so the tab set follows each adapter.update.
        requireView().findViewById<TabLayout>(R.id.tab_study_plan)
            .setupWithViewPager(requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan))

        requireView().findViewById<TabLayout>(R.id.tab_study_plan).apply {
            isHorizontalFadingEdgeEnabled = true
            // Fades the strip's edges over 64dp when the tabs scroll horizontally.
            setFadingEdgeLength(UiUtil.dp2px(64f))
        }
    }

    private fun initData(context: Context) {
        // Bound to the view lifecycle, so observation stops when the view is destroyed and starts
        // again on the next onViewCreated.
        mPlanViewModel.studyFeedsData.observe(viewLifecycleOwner, Observer {
            updateHead(it)
            updateTab(it)
        })
    }

    private fun updateHead(entity: GetStudyTabResponse) {
        requireView().findViewById<FeedsHeadView>(R.id.feeds_head_view).bindData(
            FeedsHeadEntity(
                coin = entity.coin,
                questionEntry = entity.questionEntry
            ),
            planClickListener
        )
    }

    private val updateListener = object : UpdateListener {
        // Delays the refresh by 100 ms. The isAdded check skips it if the fragment has been
        // detached by then.
        override fun updateHeadAndTab(entity: GetStudyTabResponse) {
            handler.postDelayed(
                object : Runnable {
                    override fun run() {
                        if (!isAdded) {
                            return
                        }
                        updateHead(entity)
                        updateTab(entity)
                    }
                }, 100L
            )
        }
    }

    private fun updateTab(entity: GetStudyTabResponse?) {
        // A null response or null subject list changes nothing. For subjects [A, B], copy is
        // [null, A, B], where the leading null is the page with no subject. With zero or one
        // subject, the strip is hidden and the pager is reset to that single page.
        entity?.subjects?.let { subjects ->
            if (subjects.size > 1) {
                val copy = mutableListOf<Subject?>(null).apply {
                    addAll(subjects)
                }

                val adapter =
                    requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan).adapter
                if (adapter is StudyFeedsPagerAdapter) {
                    // Captured before update(copy) so the position can be restored from the
                    // subject as it was before the rebuild.
                    mCurrentSubjectTab = adapter.currentSubject
                    adapter.update(copy)
                }
                if (needToUpdate(subjects)) {
                    mCurrentSubjectList.clear()
                    mCurrentSubjectList.addAll(subjects)
                    // Runs only when the subject set changed. If A was current, the pager moves to
                    // copy.indexOf(A) = 1; if the no-subject page was current, it moves to index
                    // 0.
                    requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan)
                        .currentItem = (copy.indexOf(mCurrentSubjectTab))
                }
                requireView().findViewById<TabLayout>(R.id.tab_study_plan).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TabLayout>(R.id.tab_study_plan).visibility = View.GONE
                val adapter =
                    requireView().findViewById<NoAnimationViewPager>(R.id.viewpager_study_plan).adapter
                if (adapter is StudyFeedsPagerAdapter) {
                    adapter.update(listOf(null))
                }
            }
        }
    }

    private fun needToUpdate(newSubjectList: List<Subject>): Boolean {
        // Compares by size and membership, not by order: [A, B] against [B, A] returns false, so a
        // reorder alone does not reposition the pager.
        if (mCurrentSubjectList.size != newSubjectList.size) {
            return true
        }
        return !mCurrentSubjectList.containsAll(newSubjectList)
    }

    private fun removeUselessSpans(spannable: Spannable) {
        // Collects spans of every type over the whole text, so all existing styling is removed.
        spannable.getSpans(0, spannable.length, Any::class.java).forEach {
            spannable.removeSpan(it)
        }
    }

    private val planClickListener = object : FeedsClickListener {
        override fun onClick(clickType: FeedsClickType, data: Any?) {
            // Only coin clicks are handled, and only when data is a Coin. The event reports the
            // balance and marks the task available only when pending is exactly true; null counts
            // as unavailable. The coin's URL is then opened through SmartRouter. Other click types
            // are ignored.
            when (clickType) {
                FeedsClickType.CLICK_TO_COIN -> {
                    (data as? Coin)?.let { coin ->
                        mPlanViewModel.tracker(
                            "click_button",
                            hashMapOf(
                                "page_name" to "learn_tab",
                                "button_type" to "coin_balance",
                                "coin_balance" to coin.money.toString(),
                                "task_status" to if (coin.pending == true) "available" else "unavailable"
                            )
                        )
                        SmartRouter.buildRoute(context, coin.coinUrl).open()
                    }
                }
                else -> {
                }
            }
        }
    }

    companion object {
        const val TAG = "StudyPlanFragment"
    }
}
