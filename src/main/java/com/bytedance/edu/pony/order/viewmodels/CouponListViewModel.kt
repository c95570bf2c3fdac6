/*
 * Loads the user's coupons with one RPC call and splits them into three LiveData lists: unused,
 * used and expired, with every item tagged COUPON_MINE. fetchCoupons and refreshCoupons both run
 * fetchCouponsImpl and differ only in which status LiveData gets the result. Each method and
 * callback first asks PatchProxy whether it is redirected, and returns early if so. All values go
 * out through postValue, so they may be set from a background thread.
 */
package com.bytedance.edu.pony.order.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.edu.pony.order.beans.CouponListItemModel
import com.bytedance.edu.pony.order.beans.CouponListType
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI

class CouponListViewModel : ViewModel(){
    companion object {
        @JvmField
        var   changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val TAG = CouponListViewModel::class.java.simpleName

    /**
     * Status of the first load: LOAD_START, then LOAD_SUCCESS or LOAD_FAILED with the error
     * message.
     */
    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()
    /**
     * Status of a refresh: it only ever gets the outcome, never a start state.
     */
    val mRefreshStatus = MutableLiveData<DataLoadingStatus>()

    /**
     * Posted again on each successful call, as a new list each time.
     */
    val mUnUsedCoupons = MutableLiveData<List<CouponListItemModel>>()
    val mUsedCoupons = MutableLiveData<List<CouponListItemModel>>()
    val mExpiredCoupons = MutableLiveData<List<CouponListItemModel>>()

    fun fetchCoupons() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12129).isSupported) return

        // Start is posted before the request, so observers see the loading state before any result
        // arrives.
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        fetchCouponsImpl { success, errMsg ->
            if (PatchProxy.proxy(arrayOf(success, errMsg), this, changeQuickRedirect, false, 12118).isSupported) return@fetchCouponsImpl
            if (success) {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errMsg))
            }
        }
    }

    fun refreshCoupons() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12128).isSupported) return

        // Unlike fetchCoupons, this posts no LOAD_START, and the outcome goes only to
        // mRefreshStatus.
        fetchCouponsImpl { success, errMsg ->
            if (PatchProxy.proxy(arrayOf(success, errMsg), this, changeQuickRedirect, false, 12126).isSupported) return@fetchCouponsImpl
            if (success) {
                mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errMsg))
            }
        }
    }


    /**
     * The callback gets true and an empty message after all three lists are posted, or false and
     * the failure message.
     */
    private fun fetchCouponsImpl(callback: (success: Boolean, errMsg: String) -> Unit) {

        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 12127).isSupported) return

        this.viewModelApiCall {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 12125).isSupported) return@viewModelApiCall

            withCall {
                // If the response is null, each ?. chain is skipped, so all three lists are posted
                // empty and the call still reports success.
                var couponListResponse = IRpcNetAPI.api.couponList()
                var tempList = ArrayList<CouponListItemModel>()

                couponListResponse?.unusedCoupons?.let { couponInfoList ->
                    couponInfoList.forEach { tempList.add(CouponListItemModel(it, CouponListType.COUPON_MINE)) }
                }
                mUnUsedCoupons.postValue(tempList)

                // A new list is needed because the previous one was already posted; adding to it
                // would change the data an observer already holds.
                tempList = ArrayList<CouponListItemModel>()
                couponListResponse?.usedCoupons?.let { couponInfoList ->
                    couponInfoList.forEach { tempList.add(CouponListItemModel(it, CouponListType.COUPON_MINE)) }
                }
                mUsedCoupons.postValue(tempList)

                tempList = ArrayList<CouponListItemModel>()
                couponListResponse?.expiredCoupons?.let { couponInfoList ->
                    couponInfoList.forEach { tempList.add(CouponListItemModel(it, CouponListType.COUPON_MINE)) }
                }
                mExpiredCoupons.postValue(tempList)

                // Runs only after all three lists have been posted.
                callback.invoke(true, "")
            }

            // On failure, the message is passed on with false.
            withFailureCallback { _, msg ->
                callback.invoke(false, msg)
            }
        }
    }
}
