/*
 * Chooses how the move from one main lesson element to the next is shown: a mid-lesson alert, a
 * single-question explanation, a question-group explanation, a plain animation, or an immediate
 * call of the block. playTrans is the entry point and reads PlayData together with the
 * personal-trans state stored by initPersonalTrans, which must run first or both explanation paths
 * stay off; release clears that state. Each explanation path adds a full-size TransContainer to
 * the given container and makes it visible, then removes it and hides the container in its dismiss
 * callback. When explanation data is missing, the path returns false and playTrans falls back to
 * withAnimation. withHomework shows a two-button alert and reports the choice as a Boolean.
 */
package com.bytedance.trans

import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.AlertReason
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.trans.common.TransAlertView
import com.bytedance.trans.personal.InitLessonTrans
import com.bytedance.trans.personal.view.TransContainer

object TransHandlerV1: TransHandler() {
    /**
     * While null, canUsePersonalTrans returns false, so only the alert, animation or direct block
     * paths can run.
     */
    private var mLessonTransVm: InitLessonTrans? = null

    fun initPersonalTrans(lessonTransVm: InitLessonTrans) {
        mLessonTransVm = lessonTransVm
    }

    override fun release() {
        super.release()
        mLessonTransVm = null
    }

    private fun useQWithQTrans(last: MainElementData?, cur: MainElementData?): Boolean {
        // True only when a QAV2 element at moduleIndex 2 follows a non-Language element in the
        // same package.
        return cur != null && cur.componentType == ComponentType.QAV2 && last != null && last.packageId == cur.packageId
                && last.componentType != ComponentType.Language && cur.moduleIndex == 2
    }

    private fun useGWithGTrans(last: MainElementData?, cur: MainElementData?): Boolean {
        // Needs a package change with neither element of Language type, so it never holds together
        // with useQWithQTrans, which needs the same packageId.
        return last != null && cur != null && cur.componentType != ComponentType.Language &&
                last.packageId != cur.packageId &&  last.componentType != ComponentType.Language && cur.moduleIndex == 2
    }

    fun playTrans(transContainer: ViewGroup, playData: PlayData, usageType: LessonUsageType?, alertView: TransAlertView?, block: ()->Unit) {
        val useQWithQTrans = !playData.middle && canUsePersonalTrans() && !playData.isMap && useQWithQTrans(playData.last, playData.cur)
        val useGWithGTrans = !playData.middle && canUsePersonalTrans() && !playData.isMap && useGWithGTrans(playData.last, playData.cur)
        // Animation is used only when neither explanation was selected.
        val useAnima = playData.animation && !useQWithQTrans && !useGWithGTrans
        when {
            // Checked first; if middle is set but the usage type is Pretest or Diagnostic, or
            // alertView or onFinish is null, control falls through to useAnima or block, because
            // both explanation flags require !middle.
            playData.middle && usageType != LessonUsageType.Pretest && usageType != LessonUsageType.Diagnostic &&
                    alertView != null && onFinish != null -> withMiddle(alertView, onFinish!!) {
                withAnimation(transContainer, block)
            }
            useQWithQTrans -> {
                // A false result means no root node or empty history, so the animation still
                // carries the transition and runs block.
                if (!withQuestionTrans(transContainer, playData, block))
                    withAnimation(transContainer, block)
            }
            useGWithGTrans -> {
                if (!withQuestionGroupTrans(transContainer, playData, block)) {
                    withAnimation(transContainer, block)
                }
            }
            useAnima -> withAnimation(transContainer, block)
            else -> block()
        }
    }

    private fun canUsePersonalTrans(): Boolean {
        return mLessonTransVm?.canUsePersonalTrans() == true
    }

    // 单题讲解
    private fun withQuestionTrans(transContainer: ViewGroup, playData: PlayData, block: (() -> Unit)) : Boolean {
        // Both lookups need cur; the explanation is shown only when a root node exists and the
        // QAV2 history is non-empty.
        val currentRoot = if (playData.cur != null) mLessonTransVm?.getCurrentTransRootNode(playData.cur!!) else null
        val currentVideoHistory = if (playData.cur != null) mLessonTransVm?.getQAV2History(playData.cur!!, false) else null
        return if (currentRoot != null && !currentVideoHistory.isNullOrEmpty()) {
            val transContent = TransContainer(transContainer.context)
            transContainer.visibility = ViewGroup.VISIBLE
            transContainer.onClick {  }
            transContainer.addView(transContent, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            transContent.bindQWithQData(currentRoot, currentVideoHistory.toMutableList(), block) {
                // Dismiss callback undoes the setup above by removing the added view and hiding
                // the container again.
                transContainer.removeView(transContent)
                transContainer.visibility = ViewGroup.GONE
            }
            true
        } else {
            false
        }
    }

    // 题组讲解
    private fun withQuestionGroupTrans(transContainer: ViewGroup, playData: PlayData, block: (() -> Unit)) : Boolean {
        // From the last element's history, entries are read under "last_root_node" and
        // "current_root_node"; the current element contributes only its "current_root_node".
        val lastGroupData = if (playData.last != null) mLessonTransVm?.getRecentHistory(playData.last!!) else  null
        val lastRootNode = lastGroupData?.get("last_root_node")
        val currentLastGroupData = lastGroupData?.get("current_root_node")

        val curGroupData = if (playData.cur != null) mLessonTransVm?.getRecentHistory(playData.cur!!) else  null
        val currentHistory = curGroupData?.get("current_root_node")

        // lastRootNode may be null and is passed on as nullable, but the last element's current
        // entry must have non-empty history and the current element's entry must exist.
        return if (currentLastGroupData != null && !currentLastGroupData.history.isNullOrEmpty() && currentHistory != null) {
            val transContent = TransContainer(transContainer.context)
            transContainer.visibility = ViewGroup.VISIBLE
            transContainer.onClick {  }
            transContainer.addView(transContent, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            transContent.bindGWithGData(
                currentLastGroupData.groupIndex,
                currentHistory.groupIndex,
                lastRootNode?.rootNode,
                currentLastGroupData.rootNode,
                currentHistory.rootNode,
                lastRootNode?.history,
                currentLastGroupData.history!!,
                block
            ) {
                transContainer.removeView(transContent)
                transContainer.visibility = ViewGroup.GONE
            }
            true
        } else {
            false
        }
    }

    fun withHomework(alertView: TransAlertView, block: (Boolean) -> Unit) {
        alertView.alert(
            AlertReason.Homework,
            null,
            message = UiUtil.getString(alertView.context, R.string.trans_end_alert_message),
            left = Triple(UiUtil.getString(alertView.context, R.string.trans_middle_alert_left), false) {
                // The left button reports false and the right button reports true to the caller's
                // block.
                block(false)
            },
            right = Triple(UiUtil.getString(alertView.context, R.string.trans_end_alert_right), false) {
                block(true)
            }
        )
    }

}
