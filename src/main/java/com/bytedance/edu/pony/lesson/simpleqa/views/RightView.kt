/*
 * Defines the right-side question panel: it supplies the simpleqa_view_right layout and configures
 * the fold animation to slide horizontally by 185dp, with adapterUI doing no resizing.
 */
package com.bytedance.edu.pony.lesson.simpleqa.views

import android.content.Context
import android.util.AttributeSet
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.simpleqa.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType

class RightView constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseSimpleComponentView(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    override fun adapterUI() {

    }

    companion object {
        const val TAG = "simple_component_right"
    }

    override fun initLayoutResId(): Int {
        return R.layout.simpleqa_view_right
    }

    override fun initFoldAnimator(tracker: ILessonTracker) {
        super.initFoldAnimator(tracker)
        simpleShowAnim?.initAnim(this, UiUtil.dp2px(185f).toFloat(), SimpleQAShowType.Right, questionContent)

        // Starts the panel 185dp right of its resting place, matching the distance given to the
        // animator.
        translationX = UiUtil.dp2px(185f).toFloat()
    }
}
