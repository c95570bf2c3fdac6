/*
 * Binds the homework result header: a one-time completion animation, the cost time as minutes and
 * seconds, the selected-question and solution grids, and a marking status line. The status line
 * appears only while some solution awaits marking, and shows either a deadline or a correcting
 * message.
 */
package com.bytedance.edu.pony.homework.itembinds

import android.view.View
import androidx.core.view.isVisible
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.homework.bean.HomeworkResultHeaderBean
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.layout_homework_result_header.view.*

class ResultHeaderItemBind :
    SimpleItemViewBinder<HomeworkResultHeaderBean>() {

    companion object {
        /**
         * Placeholder inside homework_correct_deadline that gets replaced with the expected month
         * and day.
         */
        const val DEADLINE = "{{deadline}}"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Shared by every holder this binder binds and never reset, so the animation plays at most
    // once per binder instance.
    private var animated = false

    override fun getLayoutResId() = R.layout.layout_homework_result_header

    override fun onBindViewHolder(holder: KotlinViewHolder, item: HomeworkResultHeaderBean) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, item), this, changeQuickRedirect, false, 3815).isSupported) {
            return
        }
        if (holder.containerView.complete_anim.visibility == View.VISIBLE) {
            if (!animated) {
                holder.containerView.complete_anim.apply {
                    imageAssetsFolder = "images"
                    setAnimation("complete_result.json")
                }
                holder.containerView.complete_anim.playAnimation()
                animated = true
            }
        }

        // Below 15 the value prints as is, so 10 becomes "10秒". From 15 up to 59999, parseTime
        // gives minutes:seconds, so 125 becomes "2:05" and then "2分05秒". At 60000 and above the
        // text is "999:59".
        val parsedTime = if (item.costTime < 15) {
            item.costTime.toString()
        } else {
            if (item.costTime * 1.0f / 60 > 60f) {
                if (item.costTime < 60 * 1000) {
                    parseTime(item.costTime.toLong())
                } else {
                    "999:59"
                }
            } else {
                if (item.costTime < 60 * 1000) {
                    parseTime(item.costTime.toLong())
                } else {
                    "999:59"
                }
            }
        }
        // The colon turns into 分 and 秒 is appended; values under 15 have no colon.
        holder.containerView.cost_time.text = parsedTime.replace(":", "分") + "秒"

        // Both grids wrap after four items, and the accuracy block is always hidden here.
        holder.containerView.ll_question_select.maxItemsOfLine = 4
        holder.containerView.ll_question_solution.maxItemsOfLine = 4
        holder.containerView.accuracy_container.isVisible = false
        if (item.selectList.isNotEmpty()) {
            holder.containerView.ll_question_select.bindData(item.selectList)
            holder.containerView.ll_select.isVisible = true
        } else {
            holder.containerView.ll_select.isVisible = false
        }

        if (item.solutionList.isNotEmpty()) {
            holder.containerView.ll_question_solution.bindData(item.solutionList)
            holder.containerView.ll_solution.isVisible = true
            // True when at least one solution has answerStatus 7, which the code treats as pending
            // marking.
            val isCorrecting = !item.solutionList.all { it.answerStatus != 7 }
            if (isCorrecting) {
                // 待批改状态
                if (DateUtils.getYearMonthDay(item.expectedTime).compareTo(
                        DateUtils.getYearMonthDay(DateUtils.getTimeStamp())
                    ) > 0
                ) {

                    // 订正状态 deadline
                    val deadline = DEADLINE
                    var deadlineDesc =
                        UiUtil.getString(holder.context, R.string.homework_correct_deadline)
                    // The placeholder is replaced case-sensitively with the month and day of
                    // expectedTime.
                    deadlineDesc = deadlineDesc.replace(
                        deadline,
                        DateUtils.getMonthDay1(item.expectedTime),
                        false
                    )
                    holder.containerView.txv_mark_status.text = deadlineDesc
                } else {
                    // 待批改状态
                    holder.containerView.txv_mark_status.text =
                        UiUtil.getString(holder.context, R.string.homework_correcting)

                }

                holder.containerView.txv_mark_status.isVisible = true


            } else {
                holder.containerView.txv_mark_status.isVisible = false

            }


        } else {
            holder.containerView.ll_solution.isVisible = false
            holder.containerView.txv_mark_status.isVisible = false
        }
    }

    override fun onViewDetachedFromWindow(holder: KotlinViewHolder) {
        // Stops a still-running completion animation when the header leaves the window; because
        // animated stays true, it will not replay on a later bind.
        if (PatchProxy.proxy(arrayOf<Any>(holder), this, changeQuickRedirect, false, 3814).isSupported) {
            return
        }
        super.onViewDetachedFromWindow(holder)
        if (holder.containerView.complete_anim.isAnimating) {
            holder.containerView.complete_anim.cancelAnimation()
        }
    }
}
