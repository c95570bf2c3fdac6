/*
 * Image choice option whose image is inflated at construction, while its letter box is inflated
 * detached and only added by setOrientationText. That one-shot call lays out image, divider and
 * letter box vertically or horizontally. initView finds the letter and animation views inside the
 * detached letter box. Answer feedback plays wrong or right animations, and the wrong background
 * depends on the current orientation.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.edu.pony.lesson.common.animators.QuestionRightAnimator
import com.bytedance.edu.pony.lesson.common.animators.QuestionWrongAnimator
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.android.synthetic.main.qa_image_choice_option_view.view.*

class ImageChoiceOptionView @JvmOverloads constructor(
    context: Context, onOptionClickListener: OnOptionItemClickListener? = null, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseChoiceOptionView(context, onOptionClickListener, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val PRE_MEASURE = 0  //预计算状态
        const val MEASURED_VERTICAL = 1 //垂直布局状态
        const val MEASURED_HORIZONTAL = 2 //水平布局状态
    }

    // Holds PRE_MEASURE until setOrientationText stores a layout state.
    private var stateMeasure = 0
    // Inflated with attachToRoot false, so it stays outside the hierarchy until a layout method
    // adds it.
    private val textFrameLayout: FrameLayout

    override fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8543).isSupported) {
            return
        }
        super.initView()
        // Looked up in textFrameLayout, not in this view, because the letter box is not attached
        // yet.
        optionKeyTextView = textFrameLayout.findViewById(R.id.tv_option_key)
        optionKeyLottie = textFrameLayout.findViewById(R.id.la_option_key)
        optionContentImage = option_content
    }

    // Once stateMeasure leaves PRE_MEASURE, later calls return at once, so the divider and letter
    // box are never added twice; any value other than MEASURED_VERTICAL gives the horizontal
    // layout.
    fun setOrientationText(orientation: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(orientation),
                this, changeQuickRedirect, false, 8549).isSupported) {
            return
        }
        if (stateMeasure != PRE_MEASURE) return
        stateMeasure = orientation
        if (stateMeasure == MEASURED_VERTICAL) {
            addVerticalView()
        } else {
            addHorizontalView()
        }
    }

    private fun addVerticalView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 8551).isSupported) {
            return
        }
        setOrientation(LinearLayout.VERTICAL)

        //添加padding
        optionContentImage.padding(UiUtil.dp2px(5f), UiUtil.dp2px(5f), UiUtil.dp2px(5f), 0);
        // Height 0 with weight 1 lets the image take the height left after the 1dp divider and the
        // 30dp letter box.
        var params =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        params.weight = 1f
        optionContentImage.layoutParams = params

        //添加分割线
        val view = View(context)
        view.setBackgroundResource(R.color.BG)
        params =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dp2px(1f))
        params.leftMargin = UiUtil.dp2px(13f)
        params.rightMargin = params.leftMargin
        // Index MATCH_PARENT is -1, which appends, so the divider goes below the image.
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, params)

        //放置字母框
        params =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dp2px(30f))
        // Appended after the divider, giving image, divider and letter box from top to bottom.
        addView(textFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT, params)
    }

    private fun addHorizontalView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 8544).isSupported) {
            return
        }
        setOrientation(LinearLayout.HORIZONTAL)

        //添加padding
        optionContentImage.padding(0, UiUtil.dp2px(5f), UiUtil.dp2px(5f), UiUtil.dp2px(5f));
        val params =
            LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1f
        optionContentImage.layoutParams = params

        //添加分割线
        val view = View(context)
        view.setBackgroundResource(R.color.BG)
        val lineParams =
            LayoutParams(UiUtil.dp2px(1f), ViewGroup.LayoutParams.MATCH_PARENT)
        lineParams.topMargin = UiUtil.dp2px(13f)
        lineParams.bottomMargin = lineParams.topMargin
        // Inserted at index 0, left of the image.
        addView(view, 0, lineParams)

        //添加字母框
        val textParams =
            LayoutParams(UiUtil.dp2px(30f), ViewGroup.LayoutParams.MATCH_PARENT)
        // Also inserted at index 0, pushing the divider to index 1, so the order left to right is
        // letter box, divider, image.
        addView(textFrameLayout, 0, textParams)
    }

    override fun onAnswerErr() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 8548).isSupported) {
            return
        }
        super.onAnswerErr()
        // The vertical layout gets its own red shape, picked from the orientation set by
        // setOrientationText.
        QuestionWrongAnimator().playAnim(
            this, this, if (orientation == LinearLayout.VERTICAL) R.drawable.lesson_shape_option_red_vertical
            else R.drawable.lesson_shape_option_red
        )
    }

    override fun onAnswerRight() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 8546).isSupported) {
            return
        }
        super.onAnswerRight()
        QuestionRightAnimator().playAnim(this, true, optionKeyLottie)
    }

    // Plays only the right animation without calling super, with isSelect passed through.
    override fun onShowRightHint(isSelect: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(isSelect), this,
                changeQuickRedirect, false, 8550).isSupported) {
            return
        }
        QuestionRightAnimator().playAnim(this, isSelect, optionKeyLottie)
    }

    // Order matters: textFrameLayout must be assigned before initView, which reads it.
    init {
        setOrientation(VERTICAL)
        inflate(context, R.layout.qa_image_choice_option_view, this)
        textFrameLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_image_choice_text, this, false) as FrameLayout
        initView()
    }
}
