/*
 * Sizes a question picture (child 0) and an options view (child 1) inside a LinearLayout, from
 * ratios in the bound layout style. bindQuestionContent stores the picture and style and binds the
 * options. onMeasure then writes widths and heights into both children's layoutParams before
 * calling super.onMeasure, which does the real measuring with them. Until content is bound, the
 * picture entity is null and measuring is left entirely to LinearLayout. setSafeHeight stores a
 * bottom margin for the picture and requests a new layout pass.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyleInfo
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionContentEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionPictureEntity
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.ceil

/**
 * 房间内选择题布局，包括图片以及展示具体选项
 */
class ChoiceMiddleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Stays null until bindQuestionContent runs; while null, onMeasure skips all custom sizing.
     */
    private var mQuestionPictureEntity: QuestionPictureEntity? = null
    private var mLayoutStyleInfo: LayoutStyleInfo? = null
    /**
     * Used as the picture's bottom margin, only in horizontal orientation when the picture is
     * taller than the options.
     */
    private var safeHeight: Int = 0
    private val paddingToChoice = UiUtil.dp2px(5f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        mQuestionPictureEntity?.let {
            val feildView = getChildAt(0)
            val optionsView = getChildAt(1)

            if (it.isValid()) {
                // If the layout style is null, the picture is still made visible but its size is
                // left unchanged.
                mLayoutStyleInfo?.let { layout ->
                    if (orientation != layout.orientation) {
                        orientation = layout.orientation
                    }
                    // 试题图片
                    feildView.layoutParams.width = ceil(layout.pictureWidthRatio * parentWidth).toInt()
                    // Worked example: parentWidth 1000 and pictureWidthRatio 0.4 give width 400;
                    // with widthRatio 1.6 the height is ceil(250) = 250.
                    feildView.layoutParams.height = ceil(feildView.layoutParams.width / it.widthRatio).toInt()


                    // 选项区
                    val optionWidth = ceil(layout.optionContainerRatio * parentWidth).toInt()
                    // Vertical layouts with maxOptionWidthRatio above 3 give the options the full
                    // parent width; otherwise, for example, 1000 × 0.55 gives 550.
                    var finalOptionWidth =
                        if (orientation == LinearLayout.VERTICAL && layout.maxOptionWidthRatio > 3) {
                            parentWidth
                        } else {
                            optionWidth
                        }
                    if (orientation == HORIZONTAL) {
                        // The width is reduced by the same amount as the left margin, so the
                        // margin plus the options still fit within optionWidth.
                        finalOptionWidth -= paddingToChoice
                        optionsView.margin(
                            leftMargin = paddingToChoice,
                            topMargin = 0,
                            rightMargin = 0,
                            bottomMargin = 0
                        )
                    }
                    // The options are measured at an exact width to find their content height,
                    // which is then fixed into layoutParams so the super pass uses it.
                    measureChild(
                        optionsView,
                        MeasureSpec.makeMeasureSpec(finalOptionWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec
                    )


                    optionsView.layoutParams.width = finalOptionWidth
                    optionsView.layoutParams.height = optionsView.measuredHeight

                    if (orientation == HORIZONTAL) {
                        if (feildView.layoutParams.height > optionsView.layoutParams.height) {
                            (feildView.layoutParams as LayoutParams).bottomMargin = safeHeight
                        }
                    }
                }
                feildView.visibility = View.VISIBLE
            } else {
                // Without a valid picture, the picture view takes no space and the options span
                // the whole parent width.
                feildView.visibility = View.GONE

                // 没有图片的情景
                optionsView.layoutParams.width = parentWidth
                measureChild(optionsView, MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), heightMeasureSpec)

                optionsView.layoutParams.height = optionsView.measuredHeight
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 绑定item
     */
    fun bindQuestionContent(entity: QuestionContentEntity) {
        mQuestionPictureEntity = entity.questionPictureEntity
        mLayoutStyleInfo = entity.layoutStyleInfo

        findViewById<ChoiceOptionsView>(R.id.choice_options_parent).bindData(entity)
    }

    fun setSafeHeight(safeHeight: Int) {
        this.safeHeight = safeHeight
        // requestLayout makes onMeasure run again so the new margin takes effect.
        requestLayout()
    }
}
