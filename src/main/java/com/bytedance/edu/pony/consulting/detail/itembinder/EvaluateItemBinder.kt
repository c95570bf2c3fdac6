/*
 * Binds a two-button feedback row in a multi-type list, sizing both buttons to share the screen
 * width. The item's feedback type decides how the row behaves. While it is Unknown, each button's
 * click passes through isFastClick before calling the item's adopt or unadopt callback. Once it is
 * Adopt or NotAdopt, the choice not taken is greyed out and both buttons are made non-clickable.
 * The click-time state is held on the binder, so it is shared by both buttons and by every row
 * this binder instance binds.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.student.QaTaskFeedbackType
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class EvaluateItemBinder: SimpleItemViewBinder<EvaluateInfo>() {

    /**
     * Epoch milliseconds of the most recent click on either button of any row; starting at 0 lets
     * the first click pass.
     */
    private var lastClickTime: Long = 0
    private val delayTime = 1000

    override fun getLayoutResId(): Int {
        return R.layout.consulting_item_binder_evaluate
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: EvaluateInfo) {
        val adopt = holder.containerView.findViewById<RelativeLayout>(R.id.adopt)
        // Two equal halves of the screen after subtracting two R.dimen.dp22 margins and one
        // R.dimen.dp12 gap, e.g. a 1080 px screen with those at 66 and 36 px gives (1080 - 132 -
        // 36) / 2 = 456 px each.
        adopt.setWidth((UiUtil.getScreenWidth(holder.context) - holder.context.resources.getDimensionPixelSize(R.dimen.dp22) * 2 - holder.context.resources.getDimensionPixelSize(R.dimen.dp12)) / 2)

        val unadopt = holder.containerView.findViewById<RelativeLayout>(R.id.unadopt)
        unadopt.setWidth((UiUtil.getScreenWidth(holder.context) - holder.context.resources.getDimensionPixelSize(R.dimen.dp22) * 2 - holder.context.resources.getDimensionPixelSize(R.dimen.dp12)) / 2)

        when (item.qaTaskFeedbackType) {
            QaTaskFeedbackType.Unknown -> {
                val adopt = holder.containerView.findViewById<RelativeLayout>(R.id.adopt)
                adopt.onClick(2000) {
                    // Only a click after a quiet gap reaches the callback.
                    if (isFastClick()) {
                        item.adoptCallback()
                    }
                }

                val unadopt = holder.containerView.findViewById<RelativeLayout>(R.id.unadopt)
                unadopt.onClick(2000) {
                    if (isFastClick()) {
                        item.unAdoptCallback()
                    }
                }
            }
            QaTaskFeedbackType.Adopt -> {
                // Adopt already recorded, so the opposite button's icon, background and text are
                // greyed and only the chosen one keeps its normal look.
                holder.containerView.findViewById<ImageView>(R.id.unadoptimage).setImageResource(R.drawable.unrecommendgray)
                holder.containerView.findViewById<RelativeLayout>(R.id.unadopt).setBackgroundResource(R.drawable.shape_radius_gray)
                holder.containerView.findViewById<TextView>(R.id.unadoptText).setTextColor(UiUtil.getColor(holder.context, R.color.F3))

                // Both buttons are disabled whichever one was chosen.
                holder.containerView.findViewById<RelativeLayout>(R.id.unadopt).isClickable = false
                holder.containerView.findViewById<RelativeLayout>(R.id.adopt).isClickable = false
            }
            QaTaskFeedbackType.NotAdopt -> {
                holder.containerView.findViewById<ImageView>(R.id.adoptimage).setImageResource(R.drawable.recommendgray)
                holder.containerView.findViewById<RelativeLayout>(R.id.adopt).setBackgroundResource(R.drawable.shape_radius_gray)
                holder.containerView.findViewById<TextView>(R.id.adoptText).setTextColor(UiUtil.getColor(holder.context, R.color.F3))

                holder.containerView.findViewById<RelativeLayout>(R.id.adopt).isClickable = false
                holder.containerView.findViewById<RelativeLayout>(R.id.unadopt).isClickable = false
            }
            else -> {}
        }
    }

    // True when at least delayTime ms have passed since the previous click.
    private fun isFastClick(): Boolean {
        val currentTime: Long = System.currentTimeMillis()
        val timeD: Long = currentTime - lastClickTime
        // Updated on every call, accepted or not, so taps at 5000, 5600 and 6400 ms give pass,
        // fail (600 ms gap) and fail (800 ms gap).
        lastClickTime = currentTime
        return timeD >= delayTime
    }
}
