/*
 * Builds a card view for a plan row: it inflates its layout into itself and shows a plan's name
 * with an optional status badge. Both bindData overloads follow the same path. Each writes the
 * name, then shows the badge for During or Terminated, and hides it in every other case, including
 * a null status. The fourth margin value is -50dp from construction and becomes -15dp once the
 * view is attached.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.GradeUserPlan
import com.bytedance.pony.xspace.network.rpc.student.SStudyPlan
import com.bytedance.pony.xspace.network.rpc.student.TerminateStatus

class LessonPlanItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Static field passed to every PatchProxy.proxy call in this class; it is null unless assigned
     * elsewhere.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        setBackgroundResource(R.drawable.main_item_course_card)
        // attachToRoot is true, so the layout's children become children of this RelativeLayout,
        // which is what the later findViewById calls rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.feeds_plan_item_layout, this, true)
        margin(0, 0, 0, UiUtil.dp2px(-50f))
    }

    public override fun onAttachedToWindow() {
        // When PatchProxy reports the call as supported, the method returns at once, skipping
        // super.onAttachedToWindow and the margin change.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12903).isSupported) {
            return
        }
        super.onAttachedToWindow()
        // Runs after super on every attach, replacing the -50dp value set in init.
        margin(0, 0, 0, UiUtil.dp2px(-15f))
    }

    fun bindData(plan: GradeUserPlan) {
        if (PatchProxy.proxy(arrayOf<Any>(plan), this, changeQuickRedirect, false, 12906).isSupported) {
            return
        }
        findViewById<TextView>(R.id.plan_course_name_tv).run {
            text = plan.planName
        }

        // A null status skips the when entirely and falls through to hiding the badge.
        plan.terminateStatus?.let {
            when (it) {
                TerminateStatus.During -> {
                    findViewById<TextView>(R.id.txv_plan_status).run {
                        visibility = View.VISIBLE
                        text = "进行中"
                        // isActivated is true here and false for Terminated, so any state-based
                        // drawable or colour on the badge can tell the two apart.
                        isActivated = true
                    }
                    // Returning here skips the GONE step at the end, leaving the badge visible.
                    return
                }
                TerminateStatus.Terminated -> {
                    findViewById<TextView>(R.id.txv_plan_status).run {
                        visibility = View.VISIBLE
                        text = "已结束"
                        isActivated = false
                    }
                    return
                }
                else -> {}
            }
        }
        // Reached for a null status or any value other than During or Terminated. It explicitly
        // hides a badge that an earlier bind may have shown.
        findViewById<TextView>(R.id.txv_plan_status).run {
            visibility = View.GONE
        }
    }

    /**
     * Same flow as the GradeUserPlan overload, but reads studyPlanName for the title.
     */
    fun bindData(plan: SStudyPlan) {
        if (PatchProxy.proxy(arrayOf<Any>(plan), this, changeQuickRedirect, false, 12907).isSupported) {
            return
        }
        findViewById<TextView>(R.id.plan_course_name_tv).run {
            text = plan.studyPlanName
        }

        plan.terminateStatus?.let {
            when (it) {
                TerminateStatus.During -> {
                    findViewById<TextView>(R.id.txv_plan_status).run {
                        visibility = View.VISIBLE
                        text = "进行中"
                        isActivated = true
                    }
                    return
                }
                TerminateStatus.Terminated -> {
                    findViewById<TextView>(R.id.txv_plan_status).run {
                        visibility = View.VISIBLE
                        text = "已结束"
                        isActivated = false
                    }
                    return
                }
                else -> {}
            }
        }
        findViewById<TextView>(R.id.txv_plan_status).run {
            visibility = View.GONE
        }
    }
}
