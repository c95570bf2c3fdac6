/*
 * Sizes a two-child LinearLayout at measure time, with the picture container at index 0 and the
 * option container at index 1, using picture and style data stored by bindQuestionContent. With a
 * valid picture and style info, it applies the style's orientation, sets the picture's width from
 * a width ratio and its height from the picture's aspect ratio, and then measures the options at a
 * derived exact width. Without a valid picture, the picture is hidden and the options take the
 * full width. The results are written into the children's layout params, so the final LinearLayout
 * measure lays out both children at those sizes.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyleInfo
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionContentEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionPictureEntity
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.ceil

class QuestionContentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until bindQuestionContent runs, and while null, onMeasure leaves both children's
     * layout params unchanged.
     */
    private var mQuestionPictureEntity: QuestionPictureEntity? = null
    private var mLayoutStyleInfo: LayoutStyleInfo? = null


    /**
     * Bottom margin of 76dp, converted to pixels, given to the picture in horizontal layout when
     * it is taller than the options.
     */
    private val safeHeight: Int = UiUtil.dp2px(76f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var tmpWidthMeasureSpec = widthMeasureSpec

        // 先拿到宽度上限
        val widthLimit: Int = MeasureSpec.getSize(tmpWidthMeasureSpec)
        val heightLimit: Int = MeasureSpec.getSize(heightMeasureSpec)
        // 图片区域撑满
        val mQuestionPictureEntity = mQuestionPictureEntity
        if (mQuestionPictureEntity != null) {
            val imageContainer = getChildAt(0)
            val optionContainer = getChildAt(1)

            // A picture that is not valid goes to the else branch, where it is hidden and the
            // options fill the full width.
            if (mQuestionPictureEntity.isValid()) {
                // 对齐高度 **
                val mLayoutStyleInfo = mLayoutStyleInfo

                if (mLayoutStyleInfo != null) {
                    //  更新自身排版
                    if (orientation != mLayoutStyleInfo.orientation) {
                        orientation = mLayoutStyleInfo.orientation
                    }

                    // 图片尺寸以图片排版策略为依据，图片宽度比例，按照图片的宽高比生成高度
                    imageContainer.layoutParams.width =
                        ceil(widthLimit * mLayoutStyleInfo.pictureWidthRatio).toInt()
                    // The height is the width divided by widthRatio, and ceil rounds fractions up;
                    // for example, a width of 400px with widthRatio 2.0 gives a height of 200px.
                    imageContainer.layoutParams.height =
                        ceil(imageContainer.layoutParams.width / mQuestionPictureEntity.widthRatio).toInt()

                    // 待measure选项容器的测量宽度
                    var optionContainerWidth =
                        ceil(widthLimit * mLayoutStyleInfo.optionContainerRatio).toInt()

                    // 特判：纵向排版且选项最大宽度比例大于3时，选项容器占满宽度
                    if (orientation == VERTICAL && mLayoutStyleInfo.maxOptionWidthRatio > 3) {
                        // For example, with vertical orientation and maxOptionWidthRatio 3.5, the
                        // options ignore optionContainerRatio and get the whole widthLimit.
                        optionContainerWidth = widthLimit
                    }

                    // 按此宽度进行选项容器的测量
                    measureChild(
                        optionContainer,
                        MeasureSpec.makeMeasureSpec(
                            optionContainerWidth,
                            MeasureSpec.EXACTLY
                        ),
                        heightMeasureSpec
                    )
                    // Storing the measured size in the layout params makes super.onMeasure size
                    // the option container to exactly these values.
                    optionContainer.layoutParams.width = optionContainerWidth
                    optionContainer.layoutParams.height = optionContainer.measuredHeight

                    // 横向排版且图片比选项容器高时，给图片留出底部间距
                    if (orientation == HORIZONTAL
                        && imageContainer.layoutParams.height > optionContainer.layoutParams.height
                    ) {
                        // In horizontal layout, the margin makes the picture's bottom edge sit
                        // safeHeight above where it would otherwise end.
                        val tmpLp = imageContainer.layoutParams as LayoutParams
                        tmpLp.bottomMargin = safeHeight
                    } else {
                        (imageContainer.layoutParams as LayoutParams).bottomMargin = 0
                    }
                }

                imageContainer.visibility = VISIBLE

            } else {
                imageContainer.visibility = GONE
                // Options fill the whole width, and their height is taken from one measure pass at
                // that exact width.
                optionContainer.layoutParams.width = widthLimit
                // 测量一次
                measureChild(
                    optionContainer,
                    MeasureSpec.makeMeasureSpec(optionContainer.layoutParams.width, MeasureSpec.EXACTLY),
                    heightMeasureSpec
                )
                optionContainer.layoutParams.height = optionContainer.measuredHeight
            }
        }
        // Runs the normal LinearLayout measure over the updated layout params; the width spec is
        // the same as the one passed in.
        super.onMeasure(tmpWidthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Stores the picture and style data for the next measure pass, then gives the option container
     * this view and the float bar before binding its data; this method does not request a new
     * layout itself.
     */
    fun bindQuestionContent(entity: QuestionContentEntity, itemType: Int, floatBar: QuestionBoardFloatBar) {
        this.mQuestionPictureEntity = entity.questionPictureEntity
        this.mLayoutStyleInfo = entity.layoutStyleInfo
        findViewById<ChoiceOptionContainer>(R.id.optionContainer).setContainerAndFloatBar(this, floatBar)
        findViewById<ChoiceOptionContainer>(R.id.optionContainer).bindData(entity, itemType)
    }
}
