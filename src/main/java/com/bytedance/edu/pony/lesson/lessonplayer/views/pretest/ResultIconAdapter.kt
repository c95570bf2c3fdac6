/*
 * Supplies the TagFlowLayout in AnswerResultView with one new ResultIconView per interaction
 * result, numbered from 1 in list order.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.pretest

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.flowlayout.FlowLayout
import com.bytedance.pony.guix.widgets.flowlayout.TagAdapter
import com.bytedance.pony.xspace.network.rpc.student.InteractionResult

class ResultIconAdapter (results: List<InteractionResult>) : TagAdapter<com.bytedance.pony.xspace.network.rpc.student.InteractionResult>(results) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getView(parent: FlowLayout, position: Int, t: com.bytedance.pony.xspace.network.rpc.student.InteractionResult?): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parent, position, t), this, changeQuickRedirect, false, 6145)
        if (result.isSupported) {
            return result.result as View
        }
        var itemView = ResultIconView(parent.context)
        // position is zero-based, so the first result shows 1; a null item yields an icon view
        // with no data bound.
        t?.run {
            itemView.bindData(position + 1, this)
        }
        return itemView
    }
}
