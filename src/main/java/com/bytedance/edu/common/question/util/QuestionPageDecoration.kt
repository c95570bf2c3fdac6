/*
 * Sets item spacing for a RecyclerView of question content. A question view gets a top gap from a
 * dimension resource, unless the item above it is an experiment card. The adapter's last item also
 * gets a bottom gap, chosen by the class of its view.
 */
package com.bytedance.edu.common.question.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.entity.QuestionViewType
import com.bytedance.edu.common.question.widget.AnalysisView
import com.bytedance.edu.common.question.widget.BaseQuestionView
import com.bytedance.edu.common.question.widget.ExperimentCardView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.jetbrains.anko.dip

class QuestionPageDecoration : RecyclerView.ItemDecoration() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Returns early, leaving outRect untouched, when PatchProxy.proxy reports the call as
        // supported.
        if (PatchProxy.proxy(
                arrayOf(outRect, view, parent, state), this, changeQuickRedirect, false, 304
            ).isSupported
        ) {
            return
        }
        val itemPosition = parent.getChildAdapterPosition(view)
        // A child that has no adapter position gets no offsets at all.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }
        if (view is BaseQuestionView) {
            // Reads the view type of the adapter item directly above this one. Both adapter reads
            // in this method use !!, so an adapter must already be attached to the RecyclerView.
            val preItemViewType = parent.adapter!!.getItemViewType(itemPosition - 1)
            val defaultContentMarginTop =
                view.resources.getDimension(R.dimen.question_content_margin_top).toInt()
            // 前一项类型为 -1004 时不留顶部间距
            outRect.top =
                if (preItemViewType == QuestionViewType.EXPERIMENT_CARD) {
                    0
                } else {
                    defaultContentMarginTop
                }
        }
        // Only the adapter's last position gets a bottom gap. dip turns the fixed 16 and 27 into
        // pixels using the view's screen density, so those gaps scale across screens; every other
        // last item uses the dimension resource.
        if (itemPosition == parent.adapter!!.itemCount - 1) {
            // 最后一个选项的底部 Margin，为了适配实验卡片和回看分析 UI
            outRect.bottom = when (view) {
                is ExperimentCardView -> {
                    view.context.dip(16)
                }
                is AnalysisView -> {
                    view.context.dip(27)
                }
                else -> {
                    parent.context.resources.getDimension(R.dimen.question_last_option_bottom_margin)
                        .toInt()
                }
            }
        }
    }
}
