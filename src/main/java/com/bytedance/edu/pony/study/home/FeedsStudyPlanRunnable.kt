/*
 * Runs after the study plan arrives. It shows the scroll guide and, when no subject is set, fills
 * the robot tips view and logs that it was shown.
 */
package com.bytedance.edu.pony.study.home

import android.widget.FrameLayout
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.study.widgets.FeedsRobotTipsView
import com.bytedance.edu.pony.study.widgets.FeedsScrollGuideView
import com.bytedance.pony.xspace.network.rpc.student.StudentStudyPlan

class FeedsStudyPlanRunnable(private val plan: StudentStudyPlan, private val observer: FeedsStudyPlanObserver<*>) : Runnable {
    override fun run() {
        // 显示 引导滚动
        if (plan.isLastLesson == false && observer.fragment.view?.findViewById<FrameLayout>(R.id.feeds_root_cl) != null) {
            FeedsScrollGuideView.showGuide(observer.fragment.requireView().findViewById(R.id.feeds_root_cl))
        }

        if (observer.fragment.subject == null) {
            val robotLayout: FeedsRobotTipsView? =
                observer.fragment.view?.findViewById(R.id.robot_tv)
            robotLayout?.bindData(plan.studyRobot, observer.fragment.feedsClickListener)
            // Logged even when robot_tv was not found and nothing was bound; subject is always
            // null here because of the check above.
            HomeHitPoints.onModuleShow("advisor", plan.studyRobot, observer.fragment.subject)
        }
    }
}
