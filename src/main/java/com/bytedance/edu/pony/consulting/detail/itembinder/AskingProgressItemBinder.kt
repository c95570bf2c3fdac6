/*
 * Binds an AskingProgress to a timeline of up to three stage rows plus a time label. Each stage's
 * label comes from its progressDesc. A stage whose isHighlight is true gets color FB, fake-bold
 * text and a blue circle; any other stage gets color F2, normal weight and a gray circle. The
 * second stage's highlight sets line_1's height and whether line_2 or line_2_little shows. The
 * list size then decides whether container and the third stage appear, and some of its cases
 * overwrite those line settings, so the steps must run in this order. Ask-more items hide the time
 * and get extra bottom padding.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import android.view.View
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.consulting_item_binder_asking_progress.*

class AskingProgressItemBinder : SimpleItemViewBinder<AskingProgress>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun getLayoutResId(): Int {
        return R.layout.consulting_item_binder_asking_progress
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: AskingProgress) {
        // When the proxy call reports support, the method returns before any view is touched.
        if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 1336).isSupported) {
            return
        }
        holder.run {
            val context = holder.context
            // Ask-more items show an empty time label instead of item.time.
            txv_time.text = if (item.isAskMore) "" else item.time
            // A null list, or one without an entry at index 0 or 1, gives empty labels there.
            txv_stage_one.text = item.solveProgress?.getOrNull(0)?.progressDesc ?: ""
            txv_stage_two.text = item.solveProgress?.getOrNull(1)?.progressDesc ?: ""
            // Only an explicit true highlights a stage; a null list, a missing entry or a false
            // flag all take the gray style.
            if (item.solveProgress?.getOrNull(0)?.isHighlight == true) {
                txv_stage_one.setTextColor(UiUtil.getColor(context, R.color.FB))
                txv_stage_one.paint.isFakeBoldText = true
                gray_circle_stage_1.visibility = View.GONE
                blue_circle_stage_1.visibility = View.VISIBLE
            } else {
                txv_stage_one.setTextColor(UiUtil.getColor(context, R.color.F2))
                txv_stage_one.paint.isFakeBoldText = false
                gray_circle_stage_1.visibility = View.VISIBLE
                blue_circle_stage_1.visibility = View.GONE
            }

            if (item.solveProgress?.getOrNull(1)?.isHighlight == true) {
                txv_stage_two.setTextColor(UiUtil.getColor(context, R.color.FB))
                txv_stage_two.paint.isFakeBoldText = true
                gray_circle_stage_2.visibility = View.GONE
                blue_circle_stage_2.visibility = View.VISIBLE
                // A highlighted second stage lengthens line_1 from 20dp to 33dp and shows
                // line_2_little instead of line_2; the else branch restores both.
                line_1.layoutParams.height = UiUtil.dp2px(context, 33f)
                line_2.visibility = View.GONE
                line_2_little.visibility = View.VISIBLE
            } else {
                txv_stage_two.setTextColor(UiUtil.getColor(context, R.color.F2))
                txv_stage_two.paint.isFakeBoldText = false
                gray_circle_stage_2.visibility = View.VISIBLE
                blue_circle_stage_2.visibility = View.GONE
                line_1.layoutParams.height = UiUtil.dp2px(context, 20f)
                line_2.visibility = View.VISIBLE
                line_2_little.visibility = View.GONE
            }

            val size = item.solveProgress?.size ?: 0
            // Size picks the layout. A null list counts as 0, so 0, 1, or 4 and more entries all
            // hide container; 2 entries hide the third stage; 3 entries show it.
            when (size) {
                3 -> {
                    container.visibility = View.VISIBLE
                    txv_stage_three.visibility = View.VISIBLE
                    // get(2) is in range here because size is exactly 3.
                    txv_stage_three.text = item.solveProgress?.get(2)?.progressDesc ?: ""
                    if (item.solveProgress?.get(2)?.isHighlight == true) {
                        txv_stage_three.setTextColor(UiUtil.getColor(context, R.color.FB))
                        txv_stage_three.paint.isFakeBoldText = true
                        gray_circle_stage_3.visibility = View.GONE
                        blue_circle_stage_3.visibility = View.VISIBLE
                        // In this case line_2's height follows stage three's highlight, 33dp or
                        // 20dp, while its visibility stays as the stage-two branch set it.
                        line_2.layoutParams.height = UiUtil.dp2px(context, 33f)
                    } else {
                        txv_stage_three.setTextColor(UiUtil.getColor(context, R.color.F2))
                        txv_stage_three.paint.isFakeBoldText = false
                        gray_circle_stage_3.visibility = View.VISIBLE
                        blue_circle_stage_3.visibility = View.GONE
                        line_2.layoutParams.height = UiUtil.dp2px(context, 20f)
                    }
                }

                2 -> {
                    container.visibility = View.VISIBLE
                    txv_stage_three.visibility = View.GONE
                    gray_circle_stage_3.visibility = View.GONE
                    blue_circle_stage_3.visibility = View.GONE
                    // These lines hide both connectors below stage two, whatever the stage-two
                    // branch chose.
                    line_2.visibility = View.GONE
                    line_2_little.visibility = View.GONE
                }

                else -> {
                    container.visibility = View.GONE
                }
            }

            // The extra bottom padding is applied only to ask-more items; others get the layout's 0
            // back, as a recycled holder may still carry it.
            if (item.isAskMore) {
                holder.root.padding(
                    bottomPadding = 1200
                )
            } else {
                holder.root.padding(bottomPadding = 0)
            }
        }
    }
}
