/*
 * Shows one question node of a lesson map as a card. bindData fills the tag, icon, LaTeX title and
 * index from a QuestionNodeData, and routes clicks to that data's clickListener. When the node is
 * the current study node, three ripple views pulse through endlessly repeating alpha and scale
 * animators held in rippleAnimatorSet. Detaching cancels that set, and reattaching restarts it
 * through handleRippleAnimation. playAnimation is separate: it runs a one-second border flash and
 * blur-layer sweep, retrying until the view has a size.
 */
package com.bytedance.edu.pony.course.mapv2.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.model.QuestionNodeData
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.addListener
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNodeType
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.TextParserHelper

class LessonMapQuestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by bindData; handleRippleAnimation checks isInitialized, so attaching before the
     * first bind does nothing.
     */
    private lateinit var questionNodeData: QuestionNodeData
    /**
     * Replaced by setRippleAnimation each time ripples start, so the cancel on detach reaches only
     * the newest set.
     */
    private var rippleAnimatorSet = AnimatorSet()
    private val questionCard: ConstraintLayout
    private var tvQuestionTag: TextView
    private var tvQuestionIndex: TextView
    private var ivQuestionIcon: ImageView
    private var tvQuestionTitle: LaTeXtView
    private var questionBottom: ConstraintLayout
    private var border: View
    private var blurLayer: ImageView
    private var firstQuestionRipple: View
    private var secondQuestionRipple: View
    private var thirdQuestionRipple: View
    private val blurLayerLayout: View
    /**
     * List order sets each ripple's start delay: 0, 600 and 1200 ms.
     */
    private val rippleViewList: List<View>

    init {
        // With attachToRoot true, the layout's children become direct children of this view, which
        // the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.map_v2_view_question_node, this, true)
        // Lets children draw outside their bounds, which the ripples' 1.2x scaling can need.
        clipChildren = false
        questionCard = findViewById(R.id.question_card)
        tvQuestionTag = findViewById(R.id.tv_question_tag)
        tvQuestionIndex = findViewById(R.id.tv_question_index)
        ivQuestionIcon = findViewById(R.id.iv_question_icon)
        tvQuestionTitle = findViewById(R.id.tv_question_title)
        questionBottom = findViewById(R.id.question_bottom)
        border = findViewById(R.id.border_layer)
        blurLayer = findViewById(R.id.blur_layer)
        firstQuestionRipple = findViewById(R.id.first_question_ripple)
        secondQuestionRipple = findViewById(R.id.second_question_ripple)
        thirdQuestionRipple = findViewById(R.id.third_question_ripple)
        blurLayerLayout = findViewById(R.id.blur_layer_layout)
        rippleViewList = listOf(firstQuestionRipple, secondQuestionRipple, thirdQuestionRipple)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Outline alpha 0 makes the outline cast no shadow. The 10dp rounded rect is recomputed
        // from the view's current size, and with clipToOutline the sweeping blur layer is cut to
        // that shape.
        blurLayerLayout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setAlpha(0f)
                outline.setRoundRect(
                    0, 0, view.width, view.height, UiUtil.dp2px(10f).toFloat()
                )
            }
        }
        blurLayerLayout.clipToOutline = true
    }

    fun bindData(questionNodeData: QuestionNodeData) {
        this.questionNodeData = questionNodeData
        tvQuestionTag.visibility = VISIBLE
        // SimpleQaComponent nodes get a fixed tag in normal 12sp text with no background. All
        // other types get a bold 10sp tag that reports the answer result.
        if (questionNodeData.questionNodeType == LessonMapV2PathNodeType.SimpleQaComponent) {
            tvQuestionTag.text = "#互动题"
            tvQuestionTag.setTextColor(resources.getColor(R.color.F1, null))
            tvQuestionTag.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvQuestionTag.textSize = 12f
            // Resource 0 clears any result background left over from an earlier bindData call.
            tvQuestionTag.setBackgroundResource(0)
            ivQuestionIcon.setImageResource(R.drawable.map_v2_simpleqa_icon)
        } else {
            tvQuestionTag.setTextColor(resources.getColor(R.color.W, null))
            tvQuestionTag.textSize = 10f
            tvQuestionTag.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // When feedback is hidden or no result exists yet, the tag is INVISIBLE rather than
            // GONE, so it still takes its layout space.
            if (questionNodeData.originData.questionNode?.hideFeedback == true) {
                tvQuestionTag.visibility = INVISIBLE
            } else {
                val result = questionNodeData.result
                if (result == null) {
                    tvQuestionTag.visibility = INVISIBLE
                } else {
                    // Only AllRight gets the correct label and background; any other
                    // ComponentResult value gets the wrong-answer pair.
                    when (result) {
                        ComponentResult.AllRight -> {
                            tvQuestionTag.text = "回答正确"
                            tvQuestionTag.setBackgroundResource(R.drawable.map_v2_question_tag_background_answer_right)
                        }

                        else -> {
                            tvQuestionTag.text = "回答错误"
                            tvQuestionTag.setBackgroundResource(R.drawable.map_v2_question_tag_background_answer_wrong)
                        }
                    }
                }
            }
            ivQuestionIcon.setImageResource(R.drawable.map_v2_question_icon)
        }
        questionCard.setBackgroundResource(R.drawable.map_v2_question_background)
        questionBottom.setBackgroundResource(R.drawable.map_v2_question_title_background)
        // A new parser is built on every bind. For example, the title "x = <answer>3</answer> + 1"
        // becomes "x = ( ) + 1" before TeX parsing, and the lazy .*? keeps two separate blanks
        // from merging into one.
        val parser = TextParserHelper(
            context,
            UiUtil.dp2px(14f).toFloat(),
            1,
            UiUtil.dp2px(128f),
            UiUtil.dp2px(16f),
            null,
        )
        // Inline <answer> blanks are shown as "( )" in the title
        tvQuestionTitle.setText(
            parser.parseTex(
                questionNodeData.title.replace(
                    "<answer(.*?)</answer>".toRegex(),
                    "( )"
                )
            )
        )
        tvQuestionIndex.text = questionNodeData.index
        // Runs after the new data is stored so the ripples follow the current isCurrentStudyNode.
        handleRippleAnimation()
        // The listener is replaced on each bind, so a click always reports the originData of the
        // latest bind.
        this.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                questionNodeData.clickListener.invoke(questionNodeData.originData)
            }
        })
    }

    fun playAnimation() {
        // Before layout, width and height are 0 and the sweep range would be wrong, so the call is
        // re-posted to the UI queue until both are positive.
        if (width > 0 && height > 0) {
            val borderAnimator =
                ObjectAnimator.ofFloat(border, "alpha", 0f, 1f, 0f).setDuration(1000)
            val alphaFade =
                ObjectAnimator.ofFloat(blurLayer, "alpha", 0.2f, 0.5f, 0.2f).setDuration(1000)
            // Example: with blurLayer 40px wide and this view 300px wide, translationX runs from
            // -40 to 300, carrying the layer from one width left of its place to past the right
            // edge.
            val translateAnimator = ObjectAnimator.ofFloat(
                blurLayer, "translationX",
                -blurLayer.width.toFloat(), width.toFloat()
            ).setDuration(1000)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(borderAnimator, alphaFade, translateAnimator)
            animatorSet.start()
        } else {
            post(object : Runnable {
                override fun run() {
                    playAnimation()
                }
            })
        }
    }

    private fun handleRippleAnimation() {
        if (!this::questionNodeData.isInitialized) return
        if (questionNodeData.isCurrentStudyNode) {
            firstQuestionRipple.visibility = VISIBLE
            secondQuestionRipple.visibility = VISIBLE
            thirdQuestionRipple.visibility = VISIBLE
            // The isRunning check keeps a rebind or reattach from rebuilding and restarting
            // ripples that are already pulsing.
            if (!rippleAnimatorSet.isRunning) {
                setRippleAnimation()
                rippleAnimatorSet.start()
            }
        } else {
            // Only visibility changes here; INVISIBLE keeps the ripple views' layout space.
            firstQuestionRipple.visibility = INVISIBLE
            secondQuestionRipple.visibility = INVISIBLE
            thirdQuestionRipple.visibility = INVISIBLE
        }
    }

    private fun setRippleAnimation() {
        // A fresh set is built each time, because the previous one may have been cancelled.
        rippleAnimatorSet = AnimatorSet()
        // Each ripple ring starts 600ms after the previous one
        for ((index, view) in rippleViewList.withIndex()) {
            val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.2f)
                .setDuration(1800)
            alphaAnimator.repeatCount = ValueAnimator.INFINITE
            // The delay applies only before the first run. After that, each ring repeats every
            // 1800 ms, so the rings stay 600 ms apart, e.g. index 2 starts at 1200 ms.
            alphaAnimator.startDelay = (index * 600).toLong()
            val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f)
                .setDuration(1800)
            scaleXAnimator.repeatCount = ValueAnimator.INFINITE
            scaleXAnimator.startDelay = (index * 600).toLong()
            val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f)
                .setDuration(1800)
            scaleYAnimator.repeatCount = ValueAnimator.INFINITE
            scaleYAnimator.startDelay = (index * 600).toLong()
            // play().with() starts one ring's alpha, scaleX and scaleY together. The three rings'
            // groups are not chained to one another.
            rippleAnimatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator)
        }
        // The cancel listener resets every ripple to alpha 0 and scale 1, so a cancelled set does
        // not leave rings frozen mid-pulse.
        rippleAnimatorSet.addListener(onCancel = {
            for (view in rippleViewList) {
                view.alpha = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Infinite repeats never end on their own, so detaching must cancel the set; this also
        // fires the reset listener.
        rippleAnimatorSet.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the ripples after a detach cancelled them, if data is bound and the node is
        // current.
        handleRippleAnimation()
    }
}
