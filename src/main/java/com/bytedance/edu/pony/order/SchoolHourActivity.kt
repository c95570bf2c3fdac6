/*
 * Shows a paged school-hour list under a header view, with pull-to-refresh and load-more, driven
 * by LiveData from SchoolHourListViewModel. onCreate sets up the title bar, then registers
 * observers, then wires the refresh layout, list and app bar, and each onResume asks the view
 * model to fetch. The scroll listener stores a position in the view model, and the load-more
 * listener reads it back to pick the next page. Loading, refresh and load-more statuses each have
 * their own observer that starts or ends the matching spinner, and list emissions create or update
 * the adapter and toggle the empty view.
 */
package com.bytedance.edu.pony.order

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.order.adapters.SchoolHourListRecyclerAdapter
import com.bytedance.edu.pony.order.viewmodels.SchoolHourListViewModel
import com.bytedance.edu.pony.order.widgets.SchoolHourDividerItemDecoration
import com.bytedance.edu.pony.order.widgets.SchoolHourFeedsHeadView
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.guix.widgets.RecyclerEmptyView
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SchoolHourActivity : BaseActivity() {

    private val tag = javaClass.name

    /**
     * Created lazily on first access through an AndroidViewModelFactory built from the
     * application, so the view model can take the Application.
     */
    private val mSchoolHourListViewModel:SchoolHourListViewModel
        by viewModels{
            ViewModelProvider.AndroidViewModelFactory(application)
        }

    /**
     * Stays null until the first list emission, which builds it; later emissions reuse it.
     */
    private var mAdapter: SchoolHourListRecyclerAdapter? = null

    override fun providePageName(): String = "class"

    /**
     * initData registers observers before initView adds the listeners that trigger view-model
     * requests, and the first fetch comes later from onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_hour_list)
        initTitle()
        initData()
        initView()
    }

    /**
     * Each call looks the title bar up again by id; all of them act on the same view.
     */
    private fun initTitle() {
        findViewById<CommonTitleBar>(R.id.school_hour_common_title_bar).adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.school_hour_common_title_bar).setBackClickListener {
            onBackPressed()
        }
        findViewById<CommonTitleBar>(R.id.school_hour_common_title_bar).setTitle("我的课时")
        findViewById<CommonTitleBar>(R.id.school_hour_common_title_bar).setTitleTextSize(16f)
        findViewById<CommonTitleBar>(R.id.school_hour_common_title_bar).setTitleStyle(Typeface.BOLD)
        findViewById<CommonTitleBar>(R.id.school_hour_common_title_bar).setBackgroundColor(UiUtil.getColor(this, R.color.W))
    }

    private fun initView() {
        //刷新功能
        findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).setOnRefreshListener{
            mSchoolHourListViewModel.refreshSchoolHourListBean()
        }
        //加载更多
        findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).setOnLoadMoreListener {
            // Loads only when the stored position is a multiple of 10 and mHasMore is true. For
            // example, 20 requests page 20 / 10 = 2, while 23 with more data left falls to the
            // else branch and only ends the spinner.
            if (mSchoolHourListViewModel.lastLoadDataItemPosition % 10 == 0 &&
                mSchoolHourListViewModel.mHasMore == true
            ) {
                //加载更多
                mSchoolHourListViewModel.loadMoreSchoolHourList(
                    mSchoolHourListViewModel.lastLoadDataItemPosition / 10
                )
            } else if (mSchoolHourListViewModel.mHasMore != true) {
                //到底了
                findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).setNoMoreData(
                    true
                )
            } else {
                // Ends the load-more spinner without a request, because the position is not on a
                // page boundary.
                findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).finishLoadMore()
            }
        }
        //设置没有更多数据时，底部跟随内容显示
        findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).setEnableFooterFollowWhenNoMoreData(true)
        //设置是否开启自动加载更多功能
        findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).setEnableAutoLoadMore(true)
        findViewById<RecyclerEmptyView>(R.id.rv_school_hour_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerEmptyView>(R.id.rv_school_hour_list).addItemDecoration(
            SchoolHourDividerItemDecoration(
            UiUtil.dp2px(0.5f),
            resources.getColor(R.color.school_hour_list_decoration)
        )
        )
        findViewById<RecyclerEmptyView>(R.id.rv_school_hour_list).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView, dx: Int,
                    dy: Int
                ) {
                    // Only a LinearLayoutManager updates the stored position; any other manager
                    // leaves the previous value.
                    val layoutManager = recyclerView.layoutManager
                    var firstVisibleItemPosition: Int
                    var lastVisibleItemPosition: Int
                    val showItemCount: Int
                    if (layoutManager is LinearLayoutManager) {
                        firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // With first visible 5 and last visible 14, showItemCount is 10 and the
                        // stored position is 15, which is always the last visible index plus one.
                        // On an empty list both finders return RecyclerView.NO_POSITION (-1), so 0
                        // is stored.
                        showItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1
                        mSchoolHourListViewModel.lastLoadDataItemPosition =
                            firstVisibleItemPosition + showItemCount
                    }
                }
            })
        // Runs after the list is set up, because the drag callback asks that list whether it can
        // scroll.
        banAppBarScroll()
    }

    private fun initData() {
        // Drives the full-page LoadingView. On success the refresh layout is made visible.
        mSchoolHourListViewModel.mLoadingStatus.observe(this) { loadingStatus ->
            when (loadingStatus.status) {
                LoadingStatus.LOAD_START -> {
                    findViewById<LoadingView>(R.id.school_hour_loading_view)?.startLoad()
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    findViewById<LoadingView>(R.id.school_hour_loading_view)?.finishLoad()
                    findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).visibility = View.VISIBLE
                }
                LoadingStatus.LOAD_FAILED -> {
                    // After 600 ms the refresh layout is hidden and the LoadingView shows a
                    // network error. Its retry handler calls fetchSchoolHourListBean, which runs
                    // the same request as onResume.
                    findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).postDelayed({
                        //隐藏
                        findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).visibility = View.INVISIBLE
                        findViewById<LoadingView>(R.id.school_hour_loading_view)?.setNetError {
                            mSchoolHourListViewModel.fetchSchoolHourListBean()
                        }
                    }, 600)
                }
                else -> {}
            }
        }
        // Ends the pull-to-refresh header. A failure ends it with false and toasts the message, or
        // an empty string when msg is null.
        mSchoolHourListViewModel.mRefreshStatus.observe(this) { loadingStatus ->
            when (loadingStatus.status) {
                LoadingStatus.LOAD_SUCCESS -> {
                    findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).finishRefresh()
                }
                LoadingStatus.LOAD_FAILED -> {
                    //刷新失败
                    findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).finishRefresh(false)
                    showToast(loadingStatus.msg.orEmpty())
                }
                else -> {}
            }
        }
        // Ends the load-more footer the same way, so each load-more request needs a matching
        // status here to stop its spinner.
        mSchoolHourListViewModel.mLoadingMoreStatus.observe(this) {
            when (it.status) {
                LoadingStatus.LOAD_SUCCESS -> {
                    findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).finishLoadMore()
                }
                LoadingStatus.LOAD_FAILED -> {
                    findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).finishLoadMore(false)
                    showToast(it.msg.orEmpty())
                }
                else -> {}
            }
        }
        mSchoolHourListViewModel.mSchoolHourList.observe(this) {
            // Every list emission also ends any pull-to-refresh in progress, even if no refresh
            // was started.
            findViewById<SmartRefreshLayout>(R.id.school_hour_swipe_refresh).finishRefresh()
            if (mAdapter == null) {
                //无适配器
                mAdapter = SchoolHourListRecyclerAdapter(this, it)
                findViewById<RecyclerEmptyView>(R.id.rv_school_hour_list).setAdapter(mAdapter)
            } else {
                // updateData followed by notifyDataSetChanged redraws every row; nothing here
                // diffs old and new items.
                mAdapter!!.updateData(it)
                mAdapter!!.notifyDataSetChanged()
            }
            if(it.isEmpty()){
                // Shows the empty view 50 ms later rather than at once, with its top margin set to
                // the app bar's measuredHeight, so it sits below the header. A value read before
                // the app bar is measured would be 0.
                findViewById<RelativeLayout>(R.id.school_hour_empty_view).postDelayed(
                    object : Runnable {
                        override fun run() {
                            //设置emptyview的距离
                            findViewById<RelativeLayout>(R.id.school_hour_empty_view).margin(
                                0, findViewById<AppBarLayout>(R.id.appbar).measuredHeight,
                                0, 0
                            )
                            findViewById<RelativeLayout>(R.id.school_hour_empty_view).visibility =
                                View.VISIBLE
                        }
                    }, 50L
                )
            } else{
                // A non-empty list hides the empty view, including one shown earlier.
                findViewById<RelativeLayout>(R.id.school_hour_empty_view).visibility = View.GONE
            }
        }
        mSchoolHourListViewModel.mSchoolHourTicket.observe(this){
            // The ticket data goes straight to the header view, separate from the list adapter.
            findViewById<SchoolHourFeedsHeadView>(R.id.feeds_head_view).bindData(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so returning to this screen reloads the list
        // and its LoadingView states.
        mSchoolHourListViewModel.fetchSchoolHourListBean()
    }

    private fun showToast(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Replaces the app bar's behavior with one whose drag callback decides when dragging is
     * allowed. The cast assumes the app bar's parent is a CoordinatorLayout.
     */
    private fun banAppBarScroll() {
        if (findViewById<AppBarLayout>(R.id.appbar).layoutParams != null) {
            val appBarLayoutParams = findViewById<AppBarLayout>(R.id.appbar).layoutParams as CoordinatorLayout.LayoutParams
            val appBarLayoutBehavior = AppBarLayout.Behavior()
            appBarLayoutBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    // The app bar can be dragged only while the list can still scroll down, which
                    // canScrollVertically(1) reports. If the list already fits on screen, the app
                    // bar does not move when dragged.
                    return findViewById<RecyclerEmptyView>(R.id.rv_school_hour_list).canScrollVertically(1)
                }
            })
            appBarLayoutParams.behavior = appBarLayoutBehavior
        }
    }
}
