/*
 * Shows the user's orders in a pull-to-refresh list backed by OrderListViewModel. onCreate sets up
 * the title bar, then subscribes to three LiveData streams (full-screen loading status,
 * pull-refresh status and the order list), then configures the list, and onResume asks for a fetch
 * every time the screen comes back. Order rows reach the screen only through the mOrderList
 * observer, which creates the adapter on the first delivery and afterwards swaps its data. A
 * scroll listener records how far the user has scrolled and, when scrolling stops at the list's
 * end, asks the view model for the next page. A row tap opens order detail; the pay button starts
 * OrderPayment.pay, whose first callback opens the result page and closes this screen.
 */
package com.bytedance.edu.pony.order

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.edu.pony.order.adapters.OnOrderItemClick
import com.bytedance.edu.pony.order.adapters.OrderListRecyclerAdapter
import com.bytedance.edu.pony.order.statistics.OrderHitPoint
import com.bytedance.edu.pony.order.statistics.withOrderClickTracker
import com.bytedance.edu.pony.order.viewmodels.OrderListViewModel
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.guix.widgets.RecyclerEmptyView
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.student.BaseOrder
import com.bytedance.pony.xspace.widgets.recyclerview.FixedLinearLayoutManager
import com.bytedance.router.SmartRouter

class OrderListActivity : BaseActivity() {
    /**
     * AndroidViewModelFactory builds the view model with the application, and viewModels scopes it
     * to this activity.
     */
    private val mOrderListViewModel by viewModels<OrderListViewModel> {
        ViewModelProvider.AndroidViewModelFactory(application)
    }
    /**
     * Stays null until the first order list arrives; the scroll listener treats a null adapter as
     * holding zero items.
     */
    private var mAdapter: OrderListRecyclerAdapter? = null
    /**
     * Holds the index just past the last visible row. It starts at -1, so the load-more check
     * cannot pass before the first scroll.
     */
    private var lastLoadDataItemPosition = -1

    override fun providePageName(): String {
        return "order_list"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        initTitle()
        // Observers are registered before the list is configured, and both steps happen before
        // onResume issues the first fetch.
        initData()
        initView()
    }

    private fun initTitle() {
        findViewById<CommonTitleBar>(R.id.order_common_title_bar).adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.order_common_title_bar).setTitleTextSize(16f)
        findViewById<CommonTitleBar>(R.id.order_common_title_bar).setTitleStyle(Typeface.BOLD)
        findViewById<CommonTitleBar>(R.id.order_common_title_bar).setBackClickListener {
            onBackPressed()
        }
        findViewById<CommonTitleBar>(R.id.order_common_title_bar).setTitle(UiUtil.getString(this, R.string.order))
        findViewById<CommonTitleBar>(R.id.order_common_title_bar).setBackgroundColor(UiUtil.getColor(this, R.color.BG2))
        // Adds a text button on the right of the title bar that opens SchoolHourActivity; apply
        // then restyles the view it returns.
        findViewById<CommonTitleBar>(R.id.order_common_title_bar).generateRightButton(
            R.id.common_right_text,
            0,
            UiUtil.getString(this, R.string.mine_school_hour),
            View.OnClickListener {
                val intent = Intent(this@OrderListActivity, SchoolHourActivity::class.java)
                startActivity(intent)
            },
            20
        ).apply {
            textSize = 16f
            setTypeface(null, Typeface.BOLD)
        }
    }

    private fun initView() {
        // A pull only asks the view model to refresh; the spinner is cleared later by the
        // mRefreshStatus or mOrderList observers.
        findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mOrderListViewModel.refreshOrderListBean()
            }
        })
        findViewById<RecyclerEmptyView>(R.id.rv_order_list).layoutManager = FixedLinearLayoutManager(this)
        findViewById<RecyclerEmptyView>(R.id.rv_order_list).setEmptyView(findViewById<RelativeLayout>(R.id.order_empty_view))
        findViewById<RecyclerEmptyView>(R.id.rv_order_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // The stored value reduces to lastVisible + 1. For example, first visible 3
                    // and last visible 10 give 3 + 7 + 1 = 11.
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // 屏幕中可以显示的第一条数据索引加上当前可显示的数量，得到剩余可滑动数据的索引
                    lastLoadDataItemPosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) + 1
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 滑动停止且已到达适配器中最后一条数据时，
                // 触发加载更多逻辑
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when the bottom of the screen is the adapter's end, that
                    // count ends in 1, and the view model reports more. With 11 items and the last
                    // visible index at 10, 11 == 11 and 11 % 10 == 1, so page 11 / 10 = 1 is
                    // requested; with 20 items 20 % 10 == 0 and nothing loads.
                    if (lastLoadDataItemPosition == (mAdapter?.itemCount ?: 0) && (lastLoadDataItemPosition % 10) == 1 && mOrderListViewModel.mHasMore) {
                        // Integer division, so the argument is the value rounded down, e.g. 21
                        // gives 2.
                        mOrderListViewModel.loadMoreOrderList(lastLoadDataItemPosition / 10)
                    }
                }
            }
        })
    }

    private fun initData() {
        // The full-screen LoadingView follows this status, and the list is made visible only on
        // success.
        mOrderListViewModel.mLoadingStatus.observe(this, Observer {
            when (it.status) {
                LoadingStatus.LOAD_START -> { findViewById<LoadingView>(R.id.order_loading_view)?.startLoad() }
                LoadingStatus.LOAD_SUCCESS -> {
                    findViewById<LoadingView>(R.id.order_loading_view)?.finishLoad()
                    findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh).visibility = View.VISIBLE
                }
                LoadingStatus.LOAD_FAILED -> {
                    // After 600 ms the list is hidden and the loading view shows a network error,
                    // whose retry calls fetchOrderListBean again.
                    findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh).postDelayed(object : Runnable {
                        override fun run() {
                            findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh).visibility = View.INVISIBLE
                            findViewById<LoadingView>(R.id.order_loading_view)?.setNetError {
                                mOrderListViewModel.fetchOrderListBean()
                            }
                        }
                    }, 600)
                }
                else -> {}
            }
        })

        // Refresh status only toggles the pull-to-refresh spinner and leaves the loading view
        // alone.
        mOrderListViewModel.mRefreshStatus.observe(this) {
            when (it.status) {
                LoadingStatus.LOAD_START -> { findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh).isRefreshing = true }
                LoadingStatus.LOAD_FAILED -> {
                    findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh).isRefreshing = false
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh).isRefreshing = false
                }
                else -> {}
            }
        }

        mOrderListViewModel.mOrderList.observe(this, Observer {
            // The spinner is also stopped whenever a new list arrives, whatever state
            // mRefreshStatus is in.
            findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh).isRefreshing = false
            // The first delivery builds the adapter with both click handlers and attaches it.
            // Later deliveries replace its data and redraw every row.
            if (mAdapter == null) {
                mAdapter = OrderListRecyclerAdapter(this, it)
                    .setOrderItemClickListener(object : OnOrderItemClick {
                        override fun onClickItem(index: Int, entity: BaseOrder) {
                            // Opens order detail with the order id, this page as the source and a
                            // tracking map.
                            SmartRouter.buildRoute(this@OrderListActivity, "//order_detail")
                                .withParam("order_id", entity.orderId)
                                .withParam("from_page", "order_list")
                                .withParam("track", hashMapOf("source" to "my_tab"))
                                .open()
                        }

                        override fun onClickPayButton(orderId: String) {
                            // Passes the view model, this activity, the order id, null and two
                            // callbacks; the second callback is empty.
                            OrderPayment.pay(
                                mOrderListViewModel, this@OrderListActivity,
                                orderId,
                                null,
                                {
                                    // Set before routing so the result page can read the source of
                                    // the visit.
                                    OrderHitPoint.contextExtra = hashMapOf("source" to "my_tab")
                                    SmartRouter.buildRoute(this@OrderListActivity, "//order_result")
                                        .withParam("order_id", orderId)
                                        .withParam("from_page", "order_list")
                                        .open()
                                    // Closes the list, so going back from the result page does not
                                    // return here.
                                    finish()
                                },
                                {
                                }
                            )

                            // Logs a pay click with the order id once pay has been called.
                            withOrderClickTracker("pay")
                                .withContext(this@OrderListActivity)
                                .withParams("order_id" to orderId)
                                .track()
                        }
                    })
                findViewById<RecyclerEmptyView>(R.id.rv_order_list).setAdapter(mAdapter)
            } else {
                mAdapter!!.updateData(it)
                mAdapter!!.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate; later results go to the
        // existing adapter instead of building a new one.
        mOrderListViewModel.fetchOrderListBean()
    }
}
