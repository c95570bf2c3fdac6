/*
 * Shows a fill-in-the-blank question with options: a LaTeX title, an optional question picture and
 * a container that places option blanks over the title. bindData stores the picture and layout
 * style, fills the title and picture, then builds a container by item type and gives it the float
 * bar, the correct answers and each blank span. Checking, resetting, playback and history queries
 * are all passed on to that container. The stored SubmitResult decides what happens when the
 * countdown ends, and onMeasure and onLayout size the picture and grow the board so the options
 * have room.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.LayoutStyleInfo
import com.bytedance.edu.pony.lesson.qav2.entity.OptionEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QAType
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionPictureEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.edu.ev.latex.android.LaTeXtView

import kotlin.math.max

class FillOptionBlankBoard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        RelativeLayout(context, attrs, defStyleAttr),
        IQuestionBoard<QuestionWithAnswerEntity> {

    companion object {
        /**
         * Passed to the PatchProxy.proxy calls below; when a call reports isSupported, the method
         * returns that outcome instead of running its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    lateinit var scrollView: NestedScrollView
    private lateinit var mFloatBar: QuestionBoardFloatBar

    private var mLayoutStyleInfo: LayoutStyleInfo? = null
    /**
     * 76dp in pixels, used as the least free height under the title and as extra space added under
     * the content in onLayout.
     */
    private val mSafeHeight = UiUtil.dp2px(context, 76f)
    private var mQuestionPictureEntity: QuestionPictureEntity? = null

    /**
     * Set from the bound user answer and by setAnswerResult; null means no answer yet, which
     * onCountDownEnd and the history getters check.
     */
    private var mHistoryAnswer: SubmitResult? = null

    private lateinit var fillContainer: IFillOptionBlank

    init {
        View.inflate(context, R.layout.qa_fill_opiton_blank_board, this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 8423).isSupported) {
            return
        }
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The picture size follows the parent's width: with pictureWidthRatio 0.5 and a measured
        // width of 1000px it is 500px wide, and with widthRatio 2 it is 250px tall. The params
        // change before super.onMeasure so the children measure with them.
        mQuestionPictureEntity?.let { questionPictureEntity ->
            if (questionPictureEntity.isValid()) {
                mLayoutStyleInfo?.let { layoutStyleInfo ->
                    findViewById<ImageView>(R.id.question_picture).apply {
                        layoutParams.width = Math.ceil((layoutStyleInfo.pictureWidthRatio * measureWidth).toDouble()).toInt()
                        layoutParams.height = Math.ceil((layoutParams.width / questionPictureEntity.widthRatio).toDouble()).toInt()
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun content(): View {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8428)
        if (result.isSupported) {
            return result.result as View
        }
        // Makes the board fill its parent whenever it is handed out as the content view.
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return this
    }

    override fun bindData(data: QuestionWithAnswerEntity) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 8420).isSupported) {
            return
        }
        mQuestionPictureEntity = data.questionContentEntity.questionPictureEntity
        mLayoutStyleInfo = data.questionContentEntity.layoutStyleInfo
        findViewById<LaTeXtView>(R.id.title).setSpanText(data.titleSpannable)
        bindQuestionPictureIfNeed(data.questionContentEntity.questionPictureEntity)
        bindBlankHolderSpan(data.itemType, data.blankFilingSpanList, data.questionContentEntity.optionContainer.optionEntities, data.questionContentEntity.answers, data.userAnswer)
    }

    private fun bindBlankHolderSpan(itemType: Int, blankHolderSpanList: List<BlankHolderSpan>, optionEntities: List<OptionEntity>, answers: List<Answer>, historyAnswer: SubmitResult?) {
        if (PatchProxy.proxy(arrayOf<Any?>(itemType, blankHolderSpanList, optionEntities, answers, historyAnswer), this, changeQuickRedirect, false, 8431).isSupported) {
            return
        }
        mHistoryAnswer = historyAnswer

        addContainer(itemType)
        // mFloatBar is lateinit, so setScrollViewAndFloatBar must run before bindData or this
        // throws.
        fillContainer.setFloatBar(mFloatBar)
        fillContainer.setAnswers(answers)

        // Each blank gets its index in the span list, the full option list and this board as host.
        blankHolderSpanList.forEachIndexed { index, span ->
            fillContainer.addOptionBlankIfNeed(index, span, optionEntities, this)
        }
    }

    // 按题型创建填空容器并添加到布局中
    private fun addContainer(itemType: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(itemType), this, changeQuickRedirect, false, 8424).isSupported) {
            return
        }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Aligning the container's top with the title's top lets the blanks sit over the title
        // text rather than below it.
        params.addRule(RelativeLayout.ALIGN_TOP, findViewById<LaTeXtView>(R.id.title).id)

        // Only QAType.FILL_OPTION_BLANK gets the plain container; every other item type gets the
        // grammar variant, which onLayout sizes differently.
        fillContainer = if (itemType == QAType.FILL_OPTION_BLANK) {
            FillOptionBlankItemContainer(context)
        } else {
            GrammarFillOptionBlankItemContainer(context)
        }
        fillContainer.content().layoutParams = params
        this.addView(fillContainer.content())
    }

    private fun bindQuestionPictureIfNeed(questionPictureEntity: QuestionPictureEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(questionPictureEntity), this, changeQuickRedirect, false, 8425).isSupported) {
            return
        }
        // An invalid picture is set to GONE so it takes no space, and onLayout then treats the
        // board as title-only.
        if (questionPictureEntity.isValid()) {
            findViewById<ImageView>(R.id.question_picture).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.question_picture).tryload(questionPictureEntity.src)
        } else {
            findViewById<ImageView>(R.id.question_picture).visibility = View.GONE
        }
    }

    override fun setScrollViewAndFloatBar(scrollView: NestedScrollView, floatBar: QuestionBoardFloatBar) {
        if (PatchProxy.proxy(arrayOf<Any>(scrollView, floatBar), this, changeQuickRedirect, false, 8438).isSupported) {
            return
        }
        this.scrollView = scrollView
        this.mFloatBar = floatBar
    }

    override fun checkAnswerWithResult(answerCondition: CheckAnswerCondition, isFirstAnswerInOneThird: Boolean, qaV2Bean: QAV2Bean): UserAnswerResult {
        val result = PatchProxy.proxy(arrayOf<Any>(answerCondition, isFirstAnswerInOneThird, qaV2Bean), this, changeQuickRedirect, false, 8426)
        if (result.isSupported) {
            return result.result as UserAnswerResult
        }
        return fillContainer.checkAnswerWithResult(answerCondition, qaV2Bean)
    }

    override fun resetAnswer() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8429).isSupported) {
            return
        }
        fillContainer.resetAnswer()
    }

    override fun onCountDownEnd(qaV2Bean: QAV2Bean) {
        if (PatchProxy.proxy(arrayOf(qaV2Bean), this, changeQuickRedirect, false, 8432).isSupported) {
            return
        }
        // With a recorded answer, it is replayed unless the result was WillNot or Timeout, and
        // clicks are turned off in both cases; with no answer, the guide is shown instead.
        mHistoryAnswer?.let {
            if (it.result != ComponentResult.WillNot && it.result != ComponentResult.Timeout) {
                fillContainer.showPlayback(it.stringKeys, qaV2Bean)
            }
            fillContainer.enableClick(false)
        } ?: run {
            fillContainer.showFillBlankGuide(GrammarFillOptionListener(this))
        }
    }

    fun getHistoryAnswerFotString(): List<String> {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8427)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as List<String>
        }
        // Returns an empty list when nothing has been answered yet.
        return mHistoryAnswer?.let { fillContainer.getHistoryAnswerForString(it.stringKeys) }
                ?: emptyList()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, bottom: Int) {
        if (PatchProxy.proxy(arrayOf(changed, l, t, r, bottom), this, changeQuickRedirect, false, 8435).isSupported) {
            return
        }
        // The plain container needs room for at least its tallest option: with mSafeHeight 228px
        // and mOptionMaxHeight 300px, minHeight is 300.
        val minHeight: Int = if (fillContainer is FillOptionBlankItemContainer) {
            max(mSafeHeight, (fillContainer as FillOptionBlankItemContainer).mOptionMaxHeight)
        } else {
            mSafeHeight
        }
        // 延迟根据标题和题图的高度增高自身，给选项区域留出空间
        postDelayed(object : Runnable {
            // Runs 50ms after this layout pass, when the measured heights of the board, title and
            // picture are known.
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8418).isSupported) {
                    return
                }
                // Without a picture, the board grows if less than minHeight is left under the
                // title; for example, measuredHeight 400 with a 200px title leaves 200, which is
                // below 300.
                if (findViewById<ImageView>(R.id.question_picture).visibility != View.VISIBLE
                        && measuredHeight - findViewById<LaTeXtView>(R.id.title).measuredHeight < minHeight) {
                    if (fillContainer is GrammarFillOptionBlankItemContainer) {
                        // measuredHeight cancels out, so this is minHeight plus the title height,
                        // 300 + 200 = 500 in the example above; the other branch adds mSafeHeight
                        // as well, giving 728.
                        layoutParams.height = measuredHeight + (minHeight - measuredHeight) + findViewById<LaTeXtView>(R.id.title).measuredHeight
                    } else {
                        layoutParams.height = measuredHeight + (minHeight - measuredHeight) + findViewById<LaTeXtView>(R.id.title).measuredHeight + mSafeHeight
                    }
                    requestLayout()
                } else if ((findViewById<ImageView>(R.id.question_picture).measuredHeight + findViewById<LaTeXtView>(R.id.title).measuredHeight) + ((findViewById<ImageView>(R.id.question_picture).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) == measuredHeight) {
                    layoutParams.height = measuredHeight + when {
                        // A picture at least minHeight tall only gets mSafeHeight added; a 250px
                        // picture with minHeight 300 gets 50 + 228.
                        findViewById<ImageView>(R.id.question_picture).measuredHeight >= minHeight -> mSafeHeight
                        else -> (minHeight - findViewById<ImageView>(R.id.question_picture).measuredHeight) + mSafeHeight
                    }
                    requestLayout()
                }
            }
        }, 50)
        super.onLayout(changed, l, t, r, bottom)
    }

    override fun getHistoryAnswerTracker(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8421)
        if (result.isSupported) {
            return result.result as String
        }
        return fillContainer.getHistoryAnswer()
    }

    override fun setAnswerResult(result: SubmitResult) {
        if (PatchProxy.proxy(arrayOf<Any>(result), this, changeQuickRedirect, false, 8430).isSupported) {
            return
        }
        // Clicks are disabled so the answer can no longer change, and storing the result makes
        // onCountDownEnd take the playback path.
        fillContainer.enableClick(false)
        this.mHistoryAnswer = result
    }

    override fun getAnswerResult(): SubmitResult? {
        // Null until bindData supplies a user answer or setAnswerResult is called.
        return this.mHistoryAnswer
    }
}
