/*
 * Invoked as a no-argument callback, it reports a "cancel" click on the plan guide dialog.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import kotlin.jvm.functions.Function0

object AutumnPlanCancelAction : Function0<Unit> {
    override fun invoke() {
        HomeHitPoints.onPlanGuideDialogClick("cancel")
    }

}
