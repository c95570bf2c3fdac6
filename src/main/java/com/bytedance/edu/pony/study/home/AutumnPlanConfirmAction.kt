/*
 * As a no-argument callback, it reports a "confirm" click on the plan guide dialog, then opens the
 * PopWindow's schema through SmartRouter with the fragment's context, where requireContext throws
 * if the fragment is not attached.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.pony.xspace.network.rpc.common.PopWindow
import com.bytedance.router.SmartRouter
import kotlin.jvm.functions.Function0

class AutumnPlanConfirmAction(private val window: PopWindow, private val fragment: StudyFeedsFragment) :
        Function0<Unit> {
    override fun invoke() {
        HomeHitPoints.onPlanGuideDialogClick("confirm")
        SmartRouter.buildRoute(fragment.requireContext(), window.schema).open()
    }

}
