/*
 * Draws one question node of a lesson map as a card and runs two separate animations on it.
 * bindData copies a QuestionNodeData into the texts, lock-state drawables, ripple visibility and
 * click handler, and it is the only place the ripple loop starts. The loop passes itself from
 * ripple to ripple and re-reads the stored data at each step, so bindData must run before any
 * ripple plays. isRippleRunning stops a second bind from starting a parallel loop. playAnimation
 * is a one-shot sweep of the border and blur layers that waits until the view has a size.
 */
package com.bytedance.edu.pony.course.mapv1.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.model.QuestionNodeData
import com.bytedance.em.lib.extensions.addListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.edu.pony.utils.ui.UiUtil

class LessonMapQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // 问题卡片
    private val questionCard: ConstraintLayout
    // 问题标签
    private lateinit var tvQuestionTag: TextView
    // 问题类型
    private lateinit var tvQuestionType: TextView
    // 问题图标
    private lateinit var ivQuestionIcon: ImageView
    // 问题内容
    private lateinit var tvQuestionTitle: TextView
    // 问题底部布局
    private lateinit var questionBottom: ConstraintLayout
    // 边框
    private lateinit var border: View
    // 模糊层
    private lateinit var blurLayer: ImageView
    // 波纹层1
    private lateinit var firstQuestionRipple: View
    // 波纹层2
    private lateinit var secondQuestionRipple: View
    // 波纹层3
    private lateinit var thirdQuestionRipple: View
    // 模糊层布局
    private val blurLayerLayout: View
    // 问题数据
    private lateinit var questionNodeData: QuestionNodeData
    // 波纹动画是否正在循环
    private var isRippleRunning = false

    /**
     * Shared by every instance; it is passed into each PatchProxy.proxy call in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout is inflated with attachToRoot true, so every view looked up below lives inside
     * this view, and each id must be present in the layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.map_v0_view_question_node, this, true)
        // Turning off clipping here stops this view from cutting off children that are drawn past
        // their own bounds, such as ripples scaled up to 1.2.
        clipChildren = false
        questionCard = findViewById(R.id.question_card)
        tvQuestionTag = findViewById(R.id.tv_question_tag)
        tvQuestionType = findViewById(R.id.tv_question_type)
        ivQuestionIcon = findViewById(R.id.iv_question_icon)
        tvQuestionTitle = findViewById(R.id.tv_question_title)
        questionBottom = findViewById(R.id.question_bottom)
        border = findViewById(R.id.border_layer)
        blurLayer = findViewById(R.id.blur_layer)
        firstQuestionRipple = findViewById(R.id.first_question_ripple)
        secondQuestionRipple = findViewById(R.id.second_question_ripple)
        thirdQuestionRipple = findViewById(R.id.third_question_ripple)
        blurLayerLayout = findViewById(R.id.blur_layer_layout)
    }

    override fun onFinishInflate() {
        // When the proxy result reports isSupported, the method returns before running any of its
        // own body; every method and lambda below opens with the same guard.
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                2657
            ).isSupported
        ) {
            return
        }
        super.onFinishInflate()
        // 设置模糊层圆角
        blurLayerLayout.outlineProvider = object : ViewOutlineProvider() {
            // The framework calls this with the view's current size, so the rounded rect follows
            // the blur layout whenever its outline is rebuilt.
            override fun getOutline(view: View, outline: Outline) {
                if (PatchProxy.proxy(
                        arrayOf(view, outline),
                        this,
                        changeQuickRedirect,
                        false,
                        2650
                    ).isSupported
                ) {
                    return
                }
                // An outline alpha of 0 means the outline casts no visible shadow; it serves only
                // as a clip shape.
                outline.alpha = 0f
                // The 10dp corner radius is converted to pixels for the current screen density.
                outline.setRoundRect(0, 0, view.width, view.height, UiUtil.dp2px(10f).toFloat())
            }
        }
        // Clipping to the outline trims the blur layer's sweep at the rounded corners, so it can't
        // show outside the card shape.
        blurLayerLayout.clipToOutline = true
    }

    /**
     * 更新视图
     */
    fun bindData(questionNodeData: QuestionNodeData) {
        if (PatchProxy.proxy(
                arrayOf(questionNodeData),
                this,
                changeQuickRedirect,
                false,
                2661
            ).isSupported
        ) {
            return
        }
        // Kept for playRippleAnimation and the click lambda, which read the latest bound data
        // rather than the argument captured at an earlier bind.
        this.questionNodeData = questionNodeData
        // The lock flag switches three drawables together: the card background, the icon and the
        // bottom bar.
        if (questionNodeData.isLocked) {
            questionCard.setBackgroundResource(R.drawable.course_bg_map_question_lock)
            ivQuestionIcon.setImageResource(R.drawable.course_ic_lesson_map_lock_question)
            questionBottom.setBackgroundResource(R.drawable.course_bg_map_question_bottom_lock)
        } else {
            questionCard.setBackgroundResource(R.drawable.course_bg_map_question_unlock)
            ivQuestionIcon.setImageResource(R.drawable.course_ic_lesson_map_unlock_question)
            questionBottom.setBackgroundResource(R.drawable.course_bg_map_question_bottom_unlock)
        }
        tvQuestionTag.text = questionNodeData.tag
        tvQuestionTitle.text = questionNodeData.title
        tvQuestionType.text = questionNodeData.type
        // Calling bindData twice with isCurrentStudyNode true starts the loop only the first time;
        // the second call finds isRippleRunning set and only refreshes visibility.
        if (questionNodeData.isCurrentStudyNode) {
            firstQuestionRipple.visibility = View.VISIBLE
            secondQuestionRipple.visibility = View.VISIBLE
            thirdQuestionRipple.visibility = View.VISIBLE
            if (!isRippleRunning) {
                isRippleRunning = true
                playRippleAnimation(firstQuestionRipple)
            }
        } else {
            // INVISIBLE keeps the ripples' layout space. The running loop stops at its next step,
            // when playRippleAnimation finds isCurrentStudyNode false.
            firstQuestionRipple.visibility = View.INVISIBLE
            secondQuestionRipple.visibility = View.INVISIBLE
            thirdQuestionRipple.visibility = View.INVISIBLE
        }
        // Each bind replaces the listener; a click passes originData to the bound clickListener.
        setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    2649
                ).isSupported
            ) {
                return@setOnClickListener
            }
            questionNodeData.clickListener.invoke(questionNodeData.originData)
        }
    }

    /**
     * 执行题目动效
     */
    fun playAnimation() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                2658
            ).isSupported
        ) {
            return
        }
        // Before layout, width and height are 0, so the sweep would have no distance to cover. The
        // call retries through post until the view has been measured.
        if (width <= 0 || height <= 0) {
            post {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        2651
                    ).isSupported
                ) {
                    return@post
                }
                playAnimation()
            }
            return
        }
        // 边框执行动效
        val borderAnimator = ObjectAnimator.ofFloat(border, "alpha", 0f, 1f, 0f)
            .setDuration(1000)
        // 模糊层执行透明度
        val alphaAnimator = ObjectAnimator.ofFloat(blurLayer, "alpha", 0.2f, 0.5f, 0.2f)
            .setDuration(1000)
        // 模糊层执行位移动画
        val translationAnimator =
            ObjectAnimator.ofFloat(blurLayer, "translationX", -blurLayer.width.toFloat(), width.toFloat())
                .setDuration(1000)
        // All three animators last 1000 ms and start together, so the border flash lines up with
        // the blur sweep.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(borderAnimator, alphaAnimator, translationAnimator)
        animatorSet.start()
    }

    /**
     * 波纹动画
     * @param ripple 波纹视图
     */
    private fun playRippleAnimation(ripple: View) {
        if (PatchProxy.proxy(
                arrayOf(ripple),
                this,
                changeQuickRedirect,
                false,
                2659
            ).isSupported
        ) {
            return
        }
        // Each ripple fades from 1 to 0.2 and grows to 1.2 times its size over 1800 ms.
        val alphaAnimator = ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0.2f)
            .setDuration(1800)
        val scaleAnimatorX = ObjectAnimator.ofFloat(ripple, "scaleX", 1f, 1.2f)
            .setDuration(1800)
        val scaleAnimatorY = ObjectAnimator.ofFloat(ripple, "scaleY", 1f, 1.2f)
            .setDuration(1800)
        val animatorSet = AnimatorSet()
        // The bound data is checked at every step, so a rebind that clears isCurrentStudyNode ends
        // the loop here.
        if (questionNodeData.isCurrentStudyNode) {
            // The two lambdas are given to the library's addListener extension. The first sets the
            // ripple back to alpha 0 and scale 1, which hides it until its next turn.
            animatorSet.addListener({
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this,
                        changeQuickRedirect,
                        false,
                        2654
                    ).isSupported
                ) {
                    return@addListener
                }
                // 重置波纹状态
                ripple.alpha = 0f
                ripple.scaleX = 1f
                ripple.scaleY = 1f
            }, {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this,
                        changeQuickRedirect,
                        false,
                        2653
                    ).isSupported
                ) {
                    return@addListener
                }
                // 延迟后依次播放下一个波纹
                postOnAnimationDelayed({
                    if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            2652
                        ).isSupported
                    ) {
                        return@postOnAnimationDelayed
                    }
                    // The order is first to second, then second to third, then third back to
                    // first, so the three ripples take turns without end.
                    when(ripple) {
                        firstQuestionRipple -> playRippleAnimation(secondQuestionRipple)
                        secondQuestionRipple -> playRippleAnimation(thirdQuestionRipple)
                        thirdQuestionRipple -> playRippleAnimation(firstQuestionRipple)
                    }
                }, 700)
            })
            animatorSet.play(alphaAnimator).with(scaleAnimatorX).with(scaleAnimatorY)
            animatorSet.start()
        } else {
            // Clearing the flag lets a later bindData with isCurrentStudyNode true start a new
            // loop.
            isRippleRunning = false
        }
    }
}
