/*
 * Loads the study tab. On first open it also fetches the banner config and loads the lesson
 * config, then fetches the tab page and routes the response to either the plain study tab or the
 * feeds view. It reads and resets cursor state on the view model. Success and failure each post
 * the overall loading status, plus the refresh and schedule-check statuses when those flags are
 * set.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.xspace.mvvm.ApiCallConfig
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Subject

class FetchMainTabReqAction(
        private val viewModel: StudyTabViewModel,
        private val subject: Subject?,
        private val checkSchedule: Boolean,
        private val refreshTab:Boolean
    ) : (ApiCallConfig) -> Unit {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun invoke(config: ApiCallConfig) {
        if(PatchProxy.proxy(arrayOf(config), this,changeQuickRedirect,false, 12527).isSupported){
            return
        }
        config.withCall {
            if (viewModel.bannerConfig == null) { // Tab 第一次打开，自动请求 config 接口
                // A failed config fetch is swallowed so the tab request still runs; bannerConfig
                // then stays null, so the next invocation tries again.
                try {
                    viewModel.bannerConfig = IRpcNetAPI.api.config()
                    ServiceManager.getService(ILessonService::class.java).loadConfig()
                } catch (ignore: Exception) {

                }
            }
            // The subject is sent as its enum ordinal, or null when no subject is chosen.
            val response = IRpcNetAPI.api.getStudyTab(viewModel.cursorStart, subject?.ordinal, checkSchedule)
            viewModel.needShowLoading = false

            // 没有学习计划且未指定学科时，重置游标并切换到学习 Tab
            if(response.studyPlan == null && subject==null) {
                viewModel.cursorStart = null
                viewModel.cursorEnd = null
                viewModel.switchTab.postValue("STUDY_TAB")
                viewModel.handleTabData(viewModel.bannerConfig, response)
            } else {
                viewModel.switchTab.postValue("STUDY_FEEDS")
                viewModel.handleFeedsData( response)
            }
            // Posts null when the response has no question entry or head image.
            viewModel.questionEntryHeadUrl.postValue(response.questionEntry?.headImage?.url)
            if(refreshTab) {
                viewModel.mRefreshTabStatus.postValue(LoadingStatus.LOAD_SUCCESS)
            }
            if(checkSchedule){
                viewModel.needCheckScheduleStatus.postValue(LoadingStatus.LOAD_SUCCESS)
            }
            viewModel.mLoadingStatus.postValue(LoadingStatus.LOAD_SUCCESS)
        }
        // A failure leaves needShowLoading and the cursors unchanged.
        config.withFailureCallback { _, _ ->
            viewModel.mLoadingStatus.postValue(LoadingStatus.LOAD_FAILED)
            if(refreshTab) {
                viewModel.mRefreshTabStatus.postValue(LoadingStatus.LOAD_FAILED)
            }
            if(checkSchedule){
                viewModel.needCheckScheduleStatus.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }
}
