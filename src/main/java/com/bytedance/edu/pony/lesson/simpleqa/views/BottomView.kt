/*
 * Defines a bottom-docked question panel built on BaseSimpleComponentView. It supplies the
 * simple_view_bottom layout and sets up the fold animation to slide vertically by 85dp. It also
 * resizes its submit button, feedback animation and options row from a width passed at
 * construction. adapterUI treats that width as a 667-unit design width, so every size there is a
 * fixed fraction of componentW.
 */
package com.bytedance.edu.pony.lesson.simpleqa.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.simpleqa.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType

/**
 * componentW has no default, so each secondary constructor must be given it explicitly.
 */
class BottomView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val componentW: Int
) :
    BaseSimpleComponentView(context, attrs, defStyleAttr) {

    constructor(context: Context, componentW: Int) : this(context, null, 0, componentW)
    constructor(context: Context, set: AttributeSet?, componentW: Int) : this(
        context,
        set,
        0,
        componentW
    )

    companion object {
        const val TAG = "simple_component_bottom"
    }

    override fun initLayoutResId(): Int {
        return R.layout.simple_view_bottom
    }


    override fun initFoldAnimator(tracker: ILessonTracker) {
        super.initFoldAnimator(tracker)
        simpleShowAnim?.initAnim(this, UiUtil.dp2px(85f).toFloat(), SimpleQAShowType.Bottom, questionContent)
        // Starts the panel 85dp below its resting place, the same distance handed to the animator
        // just above.
        translationY = UiUtil.dp2px(85f).toFloat()
    }

    override fun adapterUI() {
        val width = componentW
        // For componentW 1334, margin is 1334*9/667 = 18, submitW 160, itemMarginEnd 40 and
        // feedLottieW 30.
        val margin = (width * 9 / 667f).toInt()
        this.margin(leftMargin = margin, rightMargin = margin)

        val submitW = (width * 80 / 667f).toInt()
        val itemMarginEnd = (width * 20 / 667f).toInt()
        val feedLottieW = (width * 15 / 667f).toInt()
        val submitBtnParams = submitView.layoutParams as RelativeLayout.LayoutParams
        submitBtnParams.width = submitW
        submitBtnParams.height = UiUtil.dp2px(40f)
        submitBtnParams.marginEnd = itemMarginEnd
        submitView.layoutParams = submitBtnParams

        val feedLottieParams = feedLottie.layoutParams as RelativeLayout.LayoutParams
        feedLottieParams.width = submitW
        feedLottieParams.height = UiUtil.dp2px(80f)
        feedLottieParams.marginEnd = feedLottieW
        feedLottie.layoutParams = feedLottieParams

        val optionParams = optionsLayout.layoutParams as RelativeLayout.LayoutParams
        optionParams.marginStart = feedLottieW
        optionsLayout.layoutParams = optionParams
    }
}
