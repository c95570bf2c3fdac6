/*
 * Callback that reports a "cancel" click on the update-plan dialog together with the alert's
 * feedbackProgressList.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.pony.xspace.network.rpc.common.PopAlert
import kotlin.jvm.functions.Function0

class UpdatePlanCancelAction(private val alert: PopAlert): Function0<Unit> {
    override fun invoke() {
        HomeHitPoints.onUpdatePlanDialogClick("cancel", alert.feedbackProgressList)
    }

}
