/*
 * Shows the user's earlier questions as a paged list with pull-to-refresh, load-more on scroll, an
 * empty view and a button to ask a new question. onCreate builds the views and then subscribes to
 * two LiveData streams from HistoryQuestionViewModel: the task list, which fills the adapter, and
 * the loading status, which switches between the spinner, the list and the error view. Two
 * activity fields, hasCreated and loading, are shared between the observers, the refresh paths and
 * the scroll listener. hasCreated picks a full redraw or a ranged update, and loading stops
 * duplicate load-more requests. The initial fetch happens in onResume, because initData sets
 * SingleRefreshFlag. onRestoreInstanceState and onStop pass through static companion hooks that
 * wrap the superclass calls.
 */
package com.bytedance.edu.pony.consulting

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.edu.pony.consulting.historyQuestions.Footer
import com.bytedance.edu.pony.consulting.historyQuestions.FooterBinder
import com.bytedance.edu.pony.consulting.historyQuestions.HistoryQuestionViewModel
import com.bytedance.edu.pony.consulting.historyQuestions.QuestionItemBinder
import com.bytedance.edu.pony.consulting.historyQuestions.SingleRefreshFlag
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.student.QaTaskListInfo
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.router.SmartRouter
import kotlinx.android.synthetic.main.activity_history_question.*
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

/**
 * 历史提问列表界面
 */
class HistoryQuestionActivity : BaseActivity() {

    /**
     * The changeQuickRedirect field is read by every PatchProxy check in this class. When
     * PatchProxy reports a call as supported, the method returns before running its own body.
     */
    companion object {
        @JvmField var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null


        /**
         * Fixes the class loader of the nested view-hierarchy bundle, then runs the superclass
         * restore through the twin method. Any Exception or Error is logged and swallowed, so a
         * bad saved state leaves the views in their default state instead of crashing.
         */
        @JvmStatic
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        fun com_bytedance_edu_pony_consulting_HistoryQuestionActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(outerClassRef: HistoryQuestionActivity, savedInstanceState: Bundle) {
            if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(outerClassRef, savedInstanceState), null, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, true, 996).isSupported) {
                return
            }
            try {
                // "android:viewHierarchyState" is the key under which Activity stores the window's
                // saved view state, so only that sub-bundle gets the context's class loader.
                val viewHierarchyBundle: Bundle? = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = com.bytedance.sysoptimizer.BadParcelableCrashOptimizer.getContext()
                // If either the bundle or the optimizer context is null, the loader is left
                // unchanged and the restore still proceeds.
                if (viewHierarchyBundle != null && context != null) {
                    viewHierarchyBundle.setClassLoader(context.classLoader)
                }
                outerClassRef.`HistoryQuestionActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                com.bytedance.common.utility.Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                com.bytedance.common.utility.Logger.e("onRestoreInstanceState", "error:$e")
            }
        }
        /**
         * The superclass onStop always runs first. After that, on API 21 and above with an
         * optimizer context present, one pre-draw pass is dispatched on the decor view.
         */
        @JvmStatic
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @Insert(mayCreateSuper = true, value = "onStop")
        fun com_bytedance_edu_pony_consulting_HistoryQuestionActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(outerClassRef: HistoryQuestionActivity) {
            if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(outerClassRef), null, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, true, 998).isSupported) {
                return
            }
            outerClassRef.`HistoryQuestionActivity__onStop$___twin___`()
            // Without an optimizer context, or below API 21, the hook ends right after the
            // superclass stop.
            if (com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer.getContext() == null || android.os.Build.VERSION.SDK_INT < 21) {
                return
            }
            try {
                // Any Throwable from the forced pre-draw is discarded, so stopping never fails
                // because of it.
                outerClassRef.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * 首次加载
     */
    private var hasCreated = false
    /**
     * 加载更多时加载中
     */
    private var loading = false


    /**
     * The factory receives the application, and the model is scoped to this activity, so the list
     * and offsets survive configuration changes.
     */
    private val mQuestionsViewModel: HistoryQuestionViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory(application)
    }

    /**
     * One adapter instance is used for the whole lifetime. initView registers the binders on it,
     * and the list observer replaces its items.
     */
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()


    /**
     * initView must run before initData, so the adapter binders are registered before any list
     * emission reaches the observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onCreate", true)
        // A supported proxy call skips everything, including super.onCreate, and only closes the
        // trace.
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(savedInstanceState), this, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, false, 995).isSupported) { 
            ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onCreate", false)
            return
         }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_question)
        initView()
        initData()
        BDTracker.onEvent("enter_page",
            StatisticsConf.Param.params()
                .put("page_name", "page_ask_history")

        )
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onResume", true)
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), this, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, false, 1002).isSupported) { 
            ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onResume", false)
            return
         }
        super.onResume()
        // Only refetches while the shared flag is set. Resetting hasCreated makes the next list
        // emission do a full notifyDataSetChanged instead of a ranged update. Clearing the flag
        // stops later resumes from refetching until something sets it again.
        if (SingleRefreshFlag.flag) {
            hasCreated = false
            mQuestionsViewModel.getHistoryQuestionList()
            SingleRefreshFlag.flag = false
        }
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onResume", false)
    }

    private fun initData() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), this, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, false, 999).isSupported) { 
            return
         }
        // Because onResume follows onCreate, setting the flag here makes that first onResume
        // perform the initial load.
        SingleRefreshFlag.flag = true
        // Each emission replaces the whole item list. After a reset it redraws everything once.
        // Otherwise it is treated as an appended page, and only the tail from mStartOffset is
        // notified.
        mQuestionsViewModel.mTaskListData.observe(this, Observer { taskList ->
            adapter.items = taskList
            if (!hasCreated) {
                adapter.notifyDataSetChanged()
                hasCreated = true
            } else {
                // Example: with 25 items and mStartOffset 20, positions 20 to 24 are notified
                // (count 5). Clearing loading here is what allows the next load-more request.
                adapter.notifyItemRangeChanged(mQuestionsViewModel.mStartOffset, adapter.itemCount - mQuestionsViewModel.mStartOffset)
                loading = false
            }
        })

        mQuestionsViewModel.mLoadingStatus.observe(this, Observer {
            when (it.status) {
                // While loading, the list and the bottom bar holding the ask button are hidden and
                // only the loading view shows.
                LoadingStatus.LOAD_START -> {
                    history_question_loading_view?.startLoad()
                    question_list_container.visibility = View.GONE
                    bottomConstraint.visibility = View.GONE

                }
                LoadingStatus.LOAD_SUCCESS -> {
                    history_question_loading_view?.finishLoad()
                    question_list_container.visibility = View.VISIBLE
                    bottomConstraint.visibility = View.VISIBLE

                }
                // On failure the content stays hidden, and the error view's retry callback
                // refetches and shows the list and bottom bar again without waiting for the new
                // status.
                LoadingStatus.LOAD_FAILED -> {
                    question_list_container.visibility = View.GONE
                    bottomConstraint.visibility = View.GONE

                    history_question_loading_view?.setNetError {
                        mQuestionsViewModel.getHistoryQuestionList()
                        question_list_container.visibility = View.VISIBLE
                        bottomConstraint.visibility = View.VISIBLE

                    }
                }
                else -> {}
            }
        })

    }

    private fun initView() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), this, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, false, 991).isSupported) { 
            return
         }
        // Title text comes from resources. The bar is padded for the status bar, and its back
        // button behaves like the system back key.
        question_title_bar.setTitle(UiUtil.getString(this, R.string.history_question))
        question_title_bar.adjustStatusBar()
        question_title_bar.setTitleTextSize(16f)
        question_title_bar.setTitleStyle(Typeface.BOLD)
        question_title_bar.setBackgroundColorInt(R.color.BGb)
        question_title_bar.setBackClickListener {
            onBackPressed()
        }

        // Pull-to-refresh resets hasCreated so the new first page is fully redrawn. The spinner is
        // stopped at once, and the loading view reports progress instead.
        refresh.setOnRefreshListener {
            hasCreated = false
            mQuestionsViewModel.getHistoryQuestionList()
            refresh.isRefreshing = false
        }


        // The layout's question_empty_view is attached to the list before the adapter is set up.
        rv_questions.setEmptyView(question_empty_view)
        rv_questions.initRecyclerView {
            withLinearLayout()
            withAdapter {
                //返回adapter
                adapter.apply {
                    // Two row types are registered: QaTaskListInfo rows for questions and Footer
                    // rows. Any other item type in the list would have no binder.
                    register(QaTaskListInfo::class.java, QuestionItemBinder())
                    register(Footer::class.java, FooterBinder())
                }

            }
        }

        // The two callbacks work together. onScrolled records the last visible position in the
        // view model, and onScrollStateChanged reads it when scrolling stops.
        rv_questions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(recyclerView, newState), this, changeQuickRedirect, false, 987).isSupported) { 
                    return
                 }
                super.onScrollStateChanged(recyclerView, newState)
                // A new page is requested only when scrolling has stopped, the last item is
                // visible, the server reported more data and no request is in flight. Example:
                // with 21 items, lastItemOffset must equal 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && adapter.itemCount - 1 == mQuestionsViewModel.lastItemOffset
                    && mQuestionsViewModel.mHasMore
                    && !loading) {
                    //滑到底部,下一页,读取更多数据
                    loading = true
                    // The next page starts at mNextOffset as kept by the view model. The list
                    // observer later resets loading.
                    mQuestionsViewModel.getHistoryQuestionListForMore(mQuestionsViewModel.mNextOffset)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(recyclerView, dx, dy), this, changeQuickRedirect, false, 988).isSupported) { 
                    return
                 }
                super.onScrolled(recyclerView, dx, dy)
                //最后一个可见item的位置
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Only a LinearLayoutManager provides this position, and withLinearLayout
                    // installs one above.
                    mQuestionsViewModel.lastItemOffset = layoutManager.findLastVisibleItemPosition()
                }
            }
        })

        // Logs the button click before opening the question-creation route.
        continue_ask_button.setOnClickListener {
            BDTracker.onEvent("click_button",
                StatisticsConf.Param.params()
                    .put("page_name", "page_ask_history")
                    .put("button_type", "enter_ask")
            )
            SmartRouter.buildRoute(this, "//qa_create").open()
        }
    }

    /**
     * Gives the companion hook a public entry point to the superclass onRestoreInstanceState. The
     * hook cannot call super on this instance itself.
     */
    fun `HistoryQuestionActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(savedInstanceState), this, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, false, 1001).isSupported) { 
            return
         }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Public entry point to the superclass onStop, called by the companion onStop hook.
     */
    fun `HistoryQuestionActivity__onStop$___twin___`() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), this, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, false, 997).isSupported) { 
            return
         }
        super.onStop()
    }

    /**
     * Forwards the whole restore to the companion hook, so the superclass call and its error
     * handling happen there.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(savedInstanceState), this, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, false, 1004).isSupported) { 
            return
         }
        // 恢复状态时捕获异常，避免崩溃
        com_bytedance_edu_pony_consulting_HistoryQuestionActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    /**
     * Starts and ends a trace around the superclass onStart, with no other work.
     */
    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onStart", false)
    }

    /**
     * The superclass onStop runs inside the hook, so skipping the hook via PatchProxy also skips
     * super.onStop.
     */
    override fun onStop() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), this, com.bytedance.edu.pony.consulting.HistoryQuestionActivity.Companion.changeQuickRedirect, false, 992).isSupported) { 
            return
         }
        // 停止后主动分发 onPreDraw，异常时忽略
        com_bytedance_edu_pony_consulting_HistoryQuestionActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    /**
     * Records a trace entry and then forwards the focus change to the superclass.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.HistoryQuestionActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
