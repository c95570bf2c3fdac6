/*
 * Sets up a right-side simple component: it supplies its own layout and places the view 185dp to
 * the right when the fold animator is set up. All other behaviour comes from
 * BaseSimpleComponentView.
 */
package com.bytedance.edu.pony.lesson.qav2.simpleqa.views

import android.content.Context
import android.util.AttributeSet
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType

class RightView:BaseSimpleComponentView {

    companion object {
        const val TAG = "simple_component_right"
    }

    override fun initLayoutResId(): Int {
        return R.layout.qa_simpleqa_view_right
    }
    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initFoldAnimator(tracker: ILessonTracker) {
        super.initFoldAnimator(tracker)
        // The 185dp offset passed to the animator is the same value applied to translationX on the
        // next line, so the view's starting shift matches what the animator works with.
        simpleShowAnim?.initAnim(this,UiUtil.dp2px(185f).toFloat(),SimpleQAShowType.Right,questionContent)
        translationX = UiUtil.dp2px(185f).toFloat()
    }

    override fun adapterUI() {
    }
}
