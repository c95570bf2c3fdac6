/*
 * Loads question history in pages of ten through the RPC task-list API and publishes it as
 * LiveData for a list screen. getHistoryQuestionList replaces the backing list with the first page
 * and reports start, success or failure through mLoadingStatus. getHistoryQuestionListForMore
 * appends a later page to the same list, so it follows an initial load. Both record the pagination
 * fields that callers read to pick the next offset.
 */
package com.bytedance.edu.pony.consulting.historyQuestions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI

class HistoryQuestionViewModel : ViewModel() {

    /**
     * Holds tasks plus an optional trailing Footer; each update posts the same mTaskListBeans
     * instance.
     */
    val mTaskListData: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>()
    val mLoadingStatus: MutableLiveData<DataLoadingStatus> = MutableLiveData<DataLoadingStatus>()

    var mHasMore = false
    var mNextOffset = 0
    var mTotal = 0
    var mStartOffset = 0
    var lastItemOffset = -1

    private var mTaskListBeans = mutableListOf<Any>()

    fun getHistoryQuestionList(offset: Int = 0) {
        this.mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        viewModelApiCall {
            this.withCall {
                val res = IRpcNetAPI.api.qaTaskList(0, 10)
                // Missing pagination counts as no more pages, offset 0 and total 0.
                mHasMore = res.pagination?.hasMore ?: false
                mNextOffset = res.pagination?.offset?: 0
                mTotal = res.pagination?.total?: 0
                // Clearing first makes a reload replace earlier pages instead of extending them.
                mTaskListBeans.clear()
                mTaskListBeans.addAll(res.tasks ?: emptyList())
                // The end-of-list footer is only shown once the list is long enough
                if (!mHasMore  && mTotal >= 5) {
                    mTaskListBeans.add(Footer())
                }
                mTaskListData.postValue(mTaskListBeans)
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            }
            this.withFailureCallback { _, _ ->
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
            }
        }
    }

    fun getHistoryQuestionListForMore(startOffset: Int) {
        mStartOffset = startOffset
        viewModelApiCall {
            this.withCall {
                val res = IRpcNetAPI.api.qaTaskList(startOffset, 10)
                mHasMore = res.pagination?.hasMore ?: false
                mNextOffset = res.pagination?.offset?: 0
                mTotal = res.pagination?.total?: 0
                mTaskListBeans.addAll(res.tasks ?: emptyList())
                // Unlike the first load, there is no minimum total here, so a last page with total
                // 3 still gets a Footer.
                if (!mHasMore) {
                    mTaskListBeans.add(Footer())
                }
                mTaskListData.postValue(mTaskListBeans)
            }
            // On failure nothing is posted, so the list and loading status stay as they were.
            this.withFailureCallback { _, _ ->
            }
        }
    }
}
