package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf

/**
 * Reports the confirm taps of the learn tab's plan pop-ups.
 */
object UiEventPlugin {

    /** The plan-guide (autumn plan) dialog was confirmed. */
    fun sendPlanGuideConfirm() {
        StatisticsConf.Param.params().apply {
            put("page_name", "plan_guide")
            put("button_type", "confirm")
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /** The update-plan dialog was confirmed; isCompleteProgress says whether the latest progress was complete. */
    fun sendUpdatePlanConfirm(isCompleteProgress: Boolean) {
        StatisticsConf.Param.params().apply {
            put("page_name", "plan_school_bar_re")
            put("button_type", "confirm")
            put("is_complete", if (isCompleteProgress) 1 else 0)
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }
}
