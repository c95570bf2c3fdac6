/*
 * Loads a user ticket and a paged list of fulfillment records over RPC and publishes both through
 * LiveData. The first load and pull-to-refresh share one refresh path that requests page 0, while
 * load-more reads from the stored cursor and appends. Both paths update the shared cursor,
 * has-more flag and accumulated list. Each public entry point reports its outcome on its own
 * status LiveData, so the UI can tell a first load, a refresh and a load-more apart.
 */
package com.bytedance.edu.pony.order.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.FulfillRecord
import com.bytedance.pony.xspace.network.rpc.student.GetUserTicketResponse
import com.ss.android.agilelogger.ALog

class SchoolHourListViewModel : ViewModel() {

    private val tag = javaClass.name

    val mSchoolHourList = MutableLiveData<List<FulfillRecord>>()
    val mSchoolHourTicket = MutableLiveData<GetUserTicketResponse>()

    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()
    val mRefreshStatus = MutableLiveData<DataLoadingStatus>()
    val mLoadingMoreStatus = MutableLiveData<DataLoadingStatus>()

    var lastLoadDataItemPosition = -1

    var mCursor: String = ""
        set(value) {
            field = value
        }

    /**
     * Accumulates records across refreshes and load-mores; the same list object is posted to
     * mSchoolHourList every time.
     */
    private var mSchoolHourListBeans = mutableListOf<FulfillRecord>()

    /**
     * Changed only when a response carries a non-null hasMore; otherwise the previous value stays.
     */
    var mHasMore = false

    // Blocks a new load-more request while one is still running
    var mLoadMoreFlag = true

    fun fetchSchoolHourListBean() {
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        ALog.i(tag, "fetchSchoolHourListBean")

        // Page 0 is sent as the cursor string "0" with a page size of 10.
        fetchSchoolHourListRefreshImpl(0) { success, errMsg ->
            if (success) {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errMsg))
            }
        }
    }

    fun refreshSchoolHourListBean() {
        ALog.i(tag, "refreshSchoolHourListBean")
        fetchSchoolHourListRefreshImpl(0) { success, errMsg ->
            if (success) {
                mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mRefreshStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errMsg))
            }
        }
    }

    /**
     * The flag is cleared here and set back by the impl on both success and failure, so a call
     * made while a request is pending returns without posting any status.
     */
    fun loadMoreSchoolHourList(page: Int) {
        ALog.i(tag, "loadMoreSchoolHourList")

        if (!mLoadMoreFlag) {
            return
        }
        mLoadMoreFlag = false

        fetchSchoolHourListLoadMoreImpl(page) { success, errMsg ->
            if (success) {
                mLoadingMoreStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            } else {
                mLoadingMoreStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errMsg))
            }
        }

    }

    private fun fetchSchoolHourListRefreshImpl(
        page: Int, onResult: (success: Boolean, errMsg: String) -> Unit
    ) {
        viewModelApiCall {
            this.withCall {

                val iProof = IRpcNetAPI.api
                val ticketResponse = iProof.getUserTicket()
                // The ticket is posted before the record request runs, so it can already be
                // published when the record fetch then fails and reports failure.
                mSchoolHourTicket.postValue(ticketResponse)
                val fulfillRecordResponse = iProof.getFulfillRecord(page.toString(), 10)
                // If pagination or its cursor is null, toString gives the text "null", which the
                // next load-more then sends as its cursor.
                mCursor = fulfillRecordResponse.pagination?.cursor.toString()
                if (fulfillRecordResponse.pagination?.hasMore != null) {
                    mHasMore = fulfillRecordResponse.pagination?.hasMore!!
                }
                // The old list is dropped only when the refreshed first page has records. For
                // example, a refresh returning an empty list keeps the previous items on screen.
                if (page == 0 && !fulfillRecordResponse.recordList.isNullOrEmpty()) {
                    mSchoolHourListBeans.clear()
                }
                // A null record list appends nothing, but the list is still reposted and success
                // is still reported.
                if (fulfillRecordResponse.recordList == null) {
                    mSchoolHourListBeans.addAll(mutableListOf())
                } else {
                    fulfillRecordResponse.recordList?.let { itemList ->
                        mSchoolHourListBeans.addAll(itemList)
                    }
                }
                mSchoolHourList.postValue(mSchoolHourListBeans)
                onResult.invoke(true, "")
            }
            this.withFailureCallback { _, errMsg ->
                onResult.invoke(false, errMsg)
            }
        }
    }

    private fun fetchSchoolHourListLoadMoreImpl(
        page: Int, onResult: (success: Boolean, errMsg: String) -> Unit
    ) {
        viewModelApiCall {
            this.withCall {
                val iProof = IRpcNetAPI.api
                // The page argument is not used here; the request continues from the cursor saved
                // by the last response.
                val fulfillRecordResponse = iProof.getFulfillRecord(mCursor, 10)
                mCursor = fulfillRecordResponse.pagination?.cursor.toString()
                // The flag is re-enabled before the records are merged, so another load-more may
                // start once this response arrives.
                mLoadMoreFlag = true
                if (fulfillRecordResponse.pagination?.hasMore != null) {
                    mHasMore = fulfillRecordResponse.pagination?.hasMore!!
                }
                if (fulfillRecordResponse.recordList == null) {
                    mSchoolHourListBeans.addAll(mutableListOf())
                } else {
                    fulfillRecordResponse.recordList?.let { itemList ->
                        mSchoolHourListBeans.addAll(itemList)
                    }
                }
                mSchoolHourList.postValue(mSchoolHourListBeans)
                onResult.invoke(true, "")

            }
            this.withFailureCallback { _, errMsg ->
                mLoadMoreFlag = true
                onResult.invoke(false, errMsg)
            }
        }
    }
}
