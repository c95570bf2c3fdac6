/*
 * Maps each TransitionSceneKindLocal to whether it is an entering scene and to the ITransView that
 * draws it. It also adds a helper that attaches a child filling its parent. newView returns null
 * for one kind, and several kinds share the same view class. The two string constants are exported
 * for use elsewhere.
 */
@file:JvmName("TransHandlerKt")

package com.bytedance.trans

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.trans.common.DefaultAnimView
import com.bytedance.trans.common.ITransView
import com.bytedance.trans.lightning.exercise.ExeTransContainerView
import com.bytedance.trans.lightning.exercise.ExerciseResultPage
import com.bytedance.trans.lightning.explain.EnterExpContainerView
import com.bytedance.trans.lightning.explain.ExplainVersionChangeTrans
import com.bytedance.trans.lightning.module.EndLessonTrans
import com.bytedance.trans.lightning.module.StartLessonTrans

const val CURRENT_ROOT_NODE = "current_root_node"
const val LAST_ROOT_NODE = "last_root_node"

/**
 * Compares by value instead of by identity. StartLesson, Default, EnterExeCntr,
 * SwitchComponentInExeCntr and EnterExpCntr count as entering, while EndLesson, ExitExeCntr,
 * ExitExeTrans and SwitchCntrEntryInExpCntr return false.
 */
fun TransitionSceneKindLocal.isEnter(): Boolean {
    return value == TransitionSceneKindLocal.StartLesson.value ||
            value == TransitionSceneKindLocal.Default.value ||
            value == TransitionSceneKindLocal.EnterExeCntr.value ||
            value == TransitionSceneKindLocal.SwitchComponentInExeCntr.value ||
            value == TransitionSceneKindLocal.EnterExpCntr.value
}

/**
 * The when has no else branch, so adding a new kind forces a branch here. Callers must handle
 * null, which SwitchComponentInExeCntr returns. EnterExeCntr and ExitExeTrans both build
 * ExeTransContainerView.
 */
fun TransitionSceneKindLocal.newView(context: Context): ITransView? {
    return when (this) {
        TransitionSceneKindLocal.StartLesson -> StartLessonTrans(context)
        TransitionSceneKindLocal.EndLesson -> EndLessonTrans(context)
        TransitionSceneKindLocal.Default -> DefaultAnimView(context)
        TransitionSceneKindLocal.EnterExeCntr -> ExeTransContainerView(context)
        TransitionSceneKindLocal.ExitExeCntr -> ExerciseResultPage(context)
        TransitionSceneKindLocal.ExitExeTrans -> ExeTransContainerView(context)
        TransitionSceneKindLocal.SwitchComponentInExeCntr -> null
        TransitionSceneKindLocal.EnterExpCntr -> EnterExpContainerView(context)
        TransitionSceneKindLocal.SwitchCntrEntryInExpCntr -> ExplainVersionChangeTrans(context)
    }
}


/**
 * Uses FrameLayout.LayoutParams with MATCH_PARENT in both dimensions, the same layout
 * withAnimation gives its overlay.
 */
fun ViewGroup.addMatchView(child: View) {
    addView(
        child,
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    )
}
