/*
 * Shows a fill-in-the-blank question: a LaTeX title whose blank spans hold option views from
 * FillBlankMaskView, plus an optional picture. bindData stores the picture and layout style, sets
 * the title, shows or hides the picture, hands the answers to the mask and adds one option blank
 * per span. onMeasure then sizes the picture from the stored ratios. onLayout posts a delayed
 * check that grows this view so there is room below the title for the bottom safe height and,
 * while clicking is enabled, the tallest option list. bottomSafeHeight and enableClick feed that
 * check through safeHeight and enableClick.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyleInfo
import com.bytedance.edu.pony.lesson.qav2.entity.OptionEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionPictureEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.lesson.qav2.widgets.BlankHolderSpan
import com.bytedance.edu.pony.lesson.qav2.widgets.tryload
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.ev.latex.android.LaTeXtView
import kotlin.math.ceil
import kotlin.math.max

/**
 * Board for one QuestionWithAnswerEntity; bindData has to run before a measure pass for the
 * picture to be sized from its ratios.
 */
class FillBlankBoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IBoardView<QuestionWithAnswerEntity> {
    /**
     * Extra height reserved at the bottom, set by bottomSafeHeight; while it is zero, onLayout
     * adds nothing for it.
     */
    private var safeHeight: Int = 0
    /**
     * Set by bindData and read by onMeasure; while it is null the picture keeps its layout size.
     */
    private var layoutStyleInfo: LayoutStyleInfo? = null
    /**
     * Set by bindData; onMeasure resizes the picture only when this is non-null and valid.
     */
    private var questionPictureEntity: QuestionPictureEntity? = null
    /**
     * Mirrors the last enableClick call; only when true does onLayout count the mask's tallest
     * option list.
     */
    private var enableClick: Boolean = false

    init {
        // Every method looks its children up by id, so those children exist only after this
        // inflation.
        inflate(context, R.layout.template_qa_fill_blank_board_view, this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this,
                changeQuickRedirect, false, 8268
            ).isSupported
        ) {
            return
        }
        val realWidth = MeasureSpec.getSize(widthMeasureSpec)
        val questionPictureEntity = this.questionPictureEntity
        // The picture's layout params are written before super.onMeasure so the same pass measures
        // it at the new size. Example: width 1000, pictureWidthRatio 0.6 and widthRatio 1.5 give
        // 600 by 400.
        if (questionPictureEntity?.isValid() == true) {
            layoutStyleInfo?.let {
                findViewById<ImageView>(R.id.fill_blank_iv).apply {
                    layoutParams.apply {
                        width = ceil(it.pictureWidthRatio * realWidth).toInt()
                        height = ceil(width / questionPictureEntity.widthRatio).toInt()
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun bindData(data: QuestionWithAnswerEntity) {
        if (PatchProxy.proxy(
                arrayOf<Any>(data), this,
                changeQuickRedirect, false, 8265
            ).isSupported
        ) {
            return
        }
        // Stored before anything else is bound; onMeasure reads both on the next pass.
        this.questionPictureEntity = data.questionContentEntity.questionPictureEntity
        this.layoutStyleInfo = data.questionContentEntity.layoutStyleInfo
        findViewById<LaTeXtView>(R.id.fill_blank_title).setSpanText(data.titleSpannable)
        // bind图片
        bindQuestionPictureIfNeed(data.questionContentEntity.questionPictureEntity)
        // Answers reach the mask before the blanks are added; the mask's resetAnswer pairs them
        // with blanks by index.
        findViewById<FillBlankMaskView>(R.id.fill_blank_mask_view).mAnswers = data.questionContentEntity.answers
        // 塞入填空位置
        bindBlankHolderSpan(data.blankFilingSpanList, data.questionContentEntity.optionContainer.optionEntities)

    }

    private fun bindBlankHolderSpan(
        blankHolderSpanList: List<BlankHolderSpan>,
        optionEntities: List<OptionEntity>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(blankHolderSpanList, optionEntities), this,
                changeQuickRedirect, false, 8269
            ).isSupported
        ) {
            return
        }
        // The span's position in the list is the blank index, which also picks that blank's option
        // entity and its child slot in the mask; a filled slot is skipped there, so binding again
        // adds nothing.
        blankHolderSpanList.forEachIndexed { index, span ->
            findViewById<FillBlankMaskView>(R.id.fill_blank_mask_view)
                .addOptionBlank(index, span, optionEntities)
        }
    }

    private fun bindQuestionPictureIfNeed(questionPictureEntity: QuestionPictureEntity) {
        if (PatchProxy.proxy(
                arrayOf<Any>(questionPictureEntity), this,
                changeQuickRedirect, false, 8272
            ).isSupported
        ) {
            return
        }
        // An invalid picture is hidden and not loaded.
        if (questionPictureEntity.isValid()) {
            findViewById<ImageView>(R.id.fill_blank_iv).visibility = VISIBLE
            findViewById<ImageView>(R.id.fill_blank_iv).tryload(questionPictureEntity.src)
        } else {
            findViewById<ImageView>(R.id.fill_blank_iv).visibility = GONE
        }
    }

    override fun setOptionBackground(resource: Int) {
        // nothing to do
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (changed) 1 else 0).toByte(), l, t, r, b), this,
                changeQuickRedirect, false, 8270
            ).isSupported
        ) {
            return
        }
        // Room needed under the title: the safe height alone, or, while clicking is enabled, the
        // larger of it and the tallest option list.
        val checkHeight =
            if (enableClick) max(
                safeHeight,
                findViewById<FillBlankMaskView>(R.id.fill_blank_mask_view).mOptionMaxHeight
            )
            else safeHeight
        // Runs 50 ms later, once this pass has set measured heights, and may resize this view and
        // request another layout.
        postDelayed(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf<Any>(), this,
                        changeQuickRedirect, false, 8262
                    ).isSupported
                ) {
                    return
                }

                // With the picture shown, or with at least checkHeight left under the title, only
                // extra space is added; otherwise the height is reset to title plus checkHeight
                // plus safe height.
                if (findViewById<ImageView>(R.id.fill_blank_iv).visibility == VISIBLE ||
                    measuredHeight - findViewById<LaTeXtView>(R.id.fill_blank_title).measuredHeight >= checkHeight
                ) {
                    findViewById<ImageView>(R.id.fill_blank_iv).apply {
                        // Inside apply, measuredHeight is the picture's. Growth happens only while
                        // this view exactly wraps title, picture top margin and picture, so after
                        // one growth the sum no longer matches and later layouts stop; it also
                        // needs a picture shorter than checkHeight or a non-zero safe height, else
                        // nothing would be added.
                        if (measuredHeight + this@FillBlankBoardView.findViewById<LaTeXtView>(R.id.fill_blank_title).measuredHeight +
                            ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) == this@FillBlankBoardView.measuredHeight &&
                            (measuredHeight < checkHeight || safeHeight != 0)
                        ) {
                            this@FillBlankBoardView.layoutParams.apply {
                                // Example: board 500, picture 200, checkHeight 300, safeHeight 50
                                // gives 500 + (300 - 200) + 50 = 650; a 350 picture would give 500
                                // + 50 = 550.
                                height =
                                    this@FillBlankBoardView.measuredHeight + if (this@FillBlankBoardView.findViewById<ImageView>(R.id.fill_blank_iv).measuredHeight >= checkHeight)
                                        safeHeight else checkHeight - this@FillBlankBoardView.findViewById<ImageView>(R.id.fill_blank_iv).measuredHeight + safeHeight
                            }
                            this@FillBlankBoardView.requestLayout()
                        }
                    }
                } else {
                    this@FillBlankBoardView.layoutParams.apply {
                        // The measuredHeight terms cancel, leaving checkHeight + title +
                        // safeHeight, e.g. 300 + 120 + 50 = 470. That leaves checkHeight +
                        // safeHeight under the title, so the next check takes the first branch.
                        height = this@FillBlankBoardView.measuredHeight + checkHeight - this@FillBlankBoardView.measuredHeight +
                                (findViewById<LaTeXtView>(R.id.fill_blank_title).measuredHeight + safeHeight)
                    }
                    requestLayout()
                }

            }
        }, 50)
        super.onLayout(changed, l, t, r, b)
    }


    /**
     * Returns this view itself as the board content unless PatchProxy supplies a result.
     */
    override fun contentView(): View {
        val result = PatchProxy.proxy(
            arrayOf<Any>(), this,
            changeQuickRedirect, false, 8263
        )
        if (result.isSupported) {
            return result.result as View
        }
        return this
    }

    override fun enableClick(enable: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (enable) 1 else 0).toByte()), this,
                changeQuickRedirect, false, 8266
            ).isSupported
        ) {
            return
        }
        // The stored flag changes the height only at the next onLayout, because no layout is
        // requested here.
        findViewById<FillBlankMaskView>(R.id.fill_blank_mask_view).enableClick(enable)
        enableClick = enable
    }

    override fun bottomSafeHeight(height: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(height), this,
                changeQuickRedirect, false, 8271
            ).isSupported
        ) {
            return
        }
        // requestLayout makes onLayout rerun its height check with the new value.
        safeHeight = height
        requestLayout()
    }

    companion object {
        /**
         * Passed to PatchProxy.proxy; most methods here return early when that call reports
         * isSupported.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
