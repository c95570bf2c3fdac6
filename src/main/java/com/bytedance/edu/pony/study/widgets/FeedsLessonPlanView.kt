/*
 * Shows a card of study plans. bindData picks a list by whether currentTab is null: gradeUserPlan
 * when it is, studyPlans otherwise. It then resizes plan_content_rl to that list's length by
 * trimming or appending LessonPlanItemView children, binds each row, and wires each row's click to
 * the listener plus a "my_plan" hit-point report. The new-plan icon and text are hidden on every
 * bind. They are shown again only when currentTab is null and new_plan_schema is non-null.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.get
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.FeedsClickListener
import com.bytedance.edu.pony.study.home.FeedsClickType
import com.bytedance.edu.pony.study.home.FeedsPlanEntity
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.onClick
import kotlinx.android.synthetic.main.feeds_course_plan_layout.view.*

class FeedsLessonPlanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var item: FeedsPlanEntity? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_course_plan_layout, this, true)
    }

    fun bindData(item: FeedsPlanEntity, feedsClickListener: FeedsClickListener) {
        this.item = item
        val newPlan = item.new_plan_schema
        val planList = item.gradeUserPlan
        val planEntityList = item.studyPlans
        if (item.currentTab == null) {
            planList?.let {
                // Existing children are reused rather than cleared: extras are removed from the
                // end, then missing rows are appended. For example, 5 children and 3 plans removes
                // two, leaving indices 0..2 aligned with the list. The cast below needs every
                // child to be a LessonPlanItemView.
                while (plan_content_rl.childCount > planList.size) {
                    plan_content_rl.removeViewAt(plan_content_rl.childCount - 1)
                }
                while (plan_content_rl.childCount < planList.size) {
                    plan_content_rl.addView(LessonPlanItemView(context))
                }
                planList.forEachIndexed { index, plan ->
                    val lessonPlanItemView = plan_content_rl[index] as LessonPlanItemView
                    lessonPlanItemView.bindData(plan)
                    // The click action is set again on each bind and captures this plan, so a
                    // reused row reports the plan it now shows.
                    lessonPlanItemView.onClick {
                        feedsClickListener.onClick(FeedsClickType.CLICK_TO_PLAN_LIST, plan)
                        HomeHitPoints.onModuleClick("my_plan", null, item.currentTab)
                    }
                }
            }
        } else {
            // This branch does the same resize and bind as above, but from studyPlans, and clicks
            // go to plan detail rather than the plan list. If the chosen list is null, the
            // container keeps the rows from the previous bind.
            planEntityList?.let {
                while (plan_content_rl.childCount > planEntityList.size) {
                    plan_content_rl.removeViewAt(plan_content_rl.childCount - 1)
                }
                while (plan_content_rl.childCount < planEntityList.size) {
                    plan_content_rl.addView(LessonPlanItemView(context))
                }
                planEntityList.forEachIndexed { index, plan ->
                    val lessonPlanItemView = plan_content_rl[index] as LessonPlanItemView
                    lessonPlanItemView.bindData(plan)
                    lessonPlanItemView.onClick {
                        feedsClickListener.onClick(FeedsClickType.CLICK_TO_PLAN_DETAIL, plan)
                        HomeHitPoints.onModuleClick("my_plan", null, item.currentTab)
                    }
                }
            }
        }

        // Hiding first ensures that a bind with currentTab set or no new_plan_schema never leaves
        // the entry visible from an earlier bind.
        hideNewPlan()
        if (item.currentTab == null) {
            newPlan?.let { showNewPlan(newPlan, feedsClickListener) }
        }
    }

    // Both the icon and the text open plan creation with the same schema string.
    private fun showNewPlan(newPlan: String, feedsClickListener: FeedsClickListener) {
        add_new_plan_ic.visibility = View.VISIBLE
        add_new_plan_tv.visibility = View.VISIBLE

        add_new_plan_tv.onClick {
            feedsClickListener.onClick(FeedsClickType.CLICK_CREATE_PLAN, newPlan)
        }
        add_new_plan_ic.onClick {
            feedsClickListener.onClick(FeedsClickType.CLICK_CREATE_PLAN, newPlan)
        }
    }

    private fun hideNewPlan() {
        add_new_plan_ic.visibility = View.GONE
        add_new_plan_tv.visibility = View.GONE
    }
}
