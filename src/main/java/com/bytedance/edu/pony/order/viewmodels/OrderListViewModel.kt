/*
 * Loads orders page by page through an RPC call and publishes them through LiveData. Three public
 * entry points share one fetch routine and differ only in which status LiveData gets the outcome:
 * first loads and later pages report to mLoadingStatus, refreshes to mRefreshStatus. The routine
 * keeps one growing list, resets it on page zero, and keeps one blank placeholder order at its end
 * after any page that held orders.
 */
package com.bytedance.edu.pony.order.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.OrderStatus
import com.bytedance.pony.xspace.network.rpc.common.PaymentMethod
import com.bytedance.pony.xspace.network.rpc.student.BaseOrder

class OrderListViewModel : ViewModel() {
    val mOrderList: MutableLiveData<List<BaseOrder>> = MutableLiveData()
    val mLoadingStatus: MutableLiveData<DataLoadingStatus> = MutableLiveData()
    val mRefreshStatus: MutableLiveData<DataLoadingStatus> = MutableLiveData()
    /**
     * Orders gathered across pages; this same mutable instance is posted each time, so observers
     * always receive one shared list object.
     */
    private var mOrderListBeans: MutableList<BaseOrder> = mutableListOf()
    /**
     * Set from the latest response's hasMore before the list is changed.
     */
    var mHasMore = false
    /**
     * Every field is empty, zero or Unknown; contains and remove match it by BaseOrder's equals.
     */
    private val mEmptyPlaceholderOrder = BaseOrder("",OrderStatus.Unknown,"",0,0, 0,0,0,0,PaymentMethod.Unknown)

    fun fetchOrderListBean() {
        // Only a first load posts LOAD_START; refresh and load-more post no start status.
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        fetchOrderListImpl(0) {
            success, errorMsg ->
            if (success) {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errorMsg))
            }
        }
    }

    fun refreshOrderListBean() {
        fetchOrderListImpl(0) {
            success, errorMsg ->
            if (success) {
                mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errorMsg))
            }
        }
    }

    fun
            loadMoreOrderList(page: Int) {
        fetchOrderListImpl(page) {
            success, errorMsg ->
            if (success) {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errorMsg))
            }
        }
    }

    /**
     * Asks for 10 orders at offset page * 10, so page 2 asks for orders 20 to 29; the callback
     * gets (true, "") on success.
     */
    private fun fetchOrderListImpl(page: Int, callback : (success: Boolean, errorMsg: String)->Unit) {
        viewModelApiCall(this) {
            withCall {
                val result =
                    IRpcNetAPI.api.orderList(
                        10,
                        page * 10
                    )
                mHasMore = result.hasMore
                // Page zero replaces the list, while later pages first drop the trailing
                // placeholder so it ends up last again after the append.
                if (page == 0) {
                    mOrderListBeans.clear()
                } else if (mOrderListBeans.contains(mEmptyPlaceholderOrder)) {
                    mOrderListBeans.remove(mEmptyPlaceholderOrder)
                }
                mOrderListBeans.addAll(result.orders ?: emptyList())
                // 本页有数据时在列表末尾追加占位条目
                if (!result.orders.isNullOrEmpty()) {
                    mOrderListBeans.add(mEmptyPlaceholderOrder)
                }
                mOrderList.postValue(mOrderListBeans)
                callback(true, "")
            }
            // A failed call reports false with the failure message to the caller's callback.
            withFailureCallback { _, msg ->
                callback(false, msg)
            }
        }
    }
}
