/*
 * Handles each study tab response. It pushes head and tab data to the update listener once. Then,
 * when the study plan is not null, it shows pop windows at once and schedules
 * FeedsStudyPlanRunnable two seconds later.
 */
package com.bytedance.edu.pony.study.home

import androidx.lifecycle.Observer
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabResponse

class FeedsStudyPlanObserver<T>(val fragment: StudyFeedsFragment) : Observer<T> {

    override fun onChanged(t: T) {
        val response = t as GetStudyTabResponse
        // 更新缓存数据接口
        if (!fragment.updateCacheLock) {
            fragment.updateListener?.updateHeadAndTab(response)
            fragment.updateCacheLock = true
        }

        val plan = response.studyPlan
        if (plan != null) {
            fragment.handlePopWindows(plan)
            fragment.handler.postDelayed(FeedsStudyPlanRunnable(plan, this), 2000L)
        }
    }

}
