/*
 * A question bar docked at the bottom that slides up into view and sizes its parts from a
 * component width. initFoldAnimator lets the base class prepare simpleShowAnim, then sets it up
 * for a vertical 85 dp slide with a fade of the question content, and moves the view to that start
 * offset. adapterUI sizes the submit button, the feedback animation and the options area as
 * fractions of componentW over 667.
 */
package com.bytedance.edu.pony.lesson.qav2.simpleqa.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.simpleqa.SimpleAnimator
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType

// 跟随书底部视图
class BottomView constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val componentW: Int) : BaseSimpleComponentView(
    context, attrs, defStyleAttr
){
    /**
     * The Int here is passed on as componentW, not as a style attribute.
     */
    constructor(context: Context, width: Int) : this(context, null, width)
    constructor(context: Context, attrs: AttributeSet?,componentW: Int) : this(context, attrs, 0,componentW)

    override fun initLayoutResId(): Int = R.layout.qa_simple_view_bottom

    /**
     * 初始化动画
     */
    override fun initFoldAnimator(tracker: ILessonTracker) {
        if (PatchProxy.proxy(arrayOf(tracker), this, changeQuickRedirect, false, 8152).isSupported) {
            return
        }
        super.initFoldAnimator(tracker)
        // simpleShowAnim is inherited and is used only after the super call; if it is still null,
        // the ?. skips the setup.
        simpleShowAnim?.initAnim(this, UiUtil.dp2px(85F).toFloat(), SimpleQAShowType.Bottom, questionContent)
        // Moves the bar to the slide's starting offset, 85 dp down, so the first showAnim animates
        // translationY back to 0.
        translationY = UiUtil.dp2px(85F).toFloat()
    }

    /**
     * 适配屏幕以及内容位置
     */
    override fun adapterUI() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8153).isSupported) {
            return
        }
        // All sizes are componentW scaled against 667 and cut off by toInt. For componentW = 1334
        // this gives a padding of 18, an option width of 160, an end margin of 40 and an options
        // start of 30.
        val horizontalPadding = (componentW * 9 / 667F).toInt()
        margin(horizontalPadding, rightMargin = horizontalPadding)
        val optionViewWidth = (componentW * 80  / 667F).toInt()
        val marginE = (componentW * 20 / 667F).toInt()
        val optionsStart = (componentW * 15 / 667F).toInt()
        // 调整提交按钮、反馈动画和选项区域
        val option = submitView.layoutParams as RelativeLayout.LayoutParams
        option.width = optionViewWidth
        option.height = UiUtil.dp2px(40F)
        option.marginEnd = marginE
        submitView.layoutParams = option
        // The feedback animation matches the submit button's width at twice its 40 dp height, and
        // its end margin reuses optionsStart.
        val lottie = feedLottie.layoutParams as RelativeLayout.LayoutParams
        lottie.width = optionViewWidth
        lottie.height = UiUtil.dp2px(80F)
        lottie.marginEnd = optionsStart
        feedLottie.layoutParams = lottie
        val qCContainer = optionsLayout.layoutParams as RelativeLayout.LayoutParams
        qCContainer.marginStart = optionsStart
        optionsLayout.layoutParams = qCContainer
    }

    companion object {
        const val TAG = "simple_component_bottom"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
