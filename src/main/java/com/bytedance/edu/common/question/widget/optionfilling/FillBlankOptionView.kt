/*
 * Builds the option view that fills a blank: it inflates its own layout, finds the text and Lottie
 * hint views, and then shows the answer states. onAnswerErr and onAnswerRight change the inner
 * frame's background and set the shown text, and setText also hides the guide. The guide animation
 * loops until hideGuide or stopGuideAnimation is called. When isEnableSelected is true, touches
 * switch the inner frame between a selected border on press and the normal background on release
 * or cancel.
 */
package com.bytedance.edu.common.question.widget.optionfilling

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.common.question.R

/**
 * @className: FillBlankOptionView
 **/
class FillBlankOptionView @JvmOverloads constructor(
    context: Context,
    onItemClickListener: OnOptionItemClickListener? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseChoiceOptionView(context, onItemClickListener, attrs, defStyleAttr) {

    /**
     * This is false by default, so touch feedback stays off until a caller enables it.
     */
    var isEnableSelected = false
    private lateinit var lvOptionHint: LottieAnimationView

    init {
        orientation = HORIZONTAL
        // Inflation must come before initView, because its findViewById calls look up views from
        // this layout to fill the lateinit fields.
        View.inflate(context, R.layout.question_fill_blank_option_view, this)
        initView()
        // This runs after super.initView has set the option background and replaces it, so only
        // the inner frame's backgrounds are visible.
        setBackgroundColor(Color.TRANSPARENT)
    }


    override fun initView() {
        super.initView()

        optionContentLaTeXt = findViewById(R.id.option_content)
        lvOptionHint = findViewById(R.id.option_hint)
    }

    fun onAnswerErr(result: String) {
        findViewById<FrameLayout>(R.id.inner_parent_fl).setBackgroundResource(R.drawable.lesson_shape_option_red)
        // A blank or whitespace-only answer is shown as "未选" ("not selected") instead of empty
        // text.
        findViewById<TextView>(R.id.option_content).text = if (result.isBlank()) "未选" else result
    }

    fun onAnswerRight(result: String) {

        findViewById<FrameLayout>(R.id.inner_parent_fl)
            .setBackgroundResource(R.drawable.eai_shape_seleted_right)
        findViewById<TextView>(R.id.option_content)
            .text = result
    }


    fun setText(result: String) {
        // Filling the blank also removes and stops the guide animation.
        hideGuide()
        findViewById<TextView>(R.id.option_content).text = result
    }

    fun playGuideAnimation() {
        lvOptionHint.visibility = View.VISIBLE
        lvOptionHint.scale = 0.5f
        // A repeat count of -1 makes Lottie loop indefinitely.
        lvOptionHint.repeatCount = -1
        lvOptionHint.setAnimation("fill_blank_guide.json")

        lvOptionHint.playAnimation()
    }

    fun hideGuide() {
        lvOptionHint.visibility = View.GONE
        stopGuideAnimation()
    }

    fun stopGuideAnimation() {
        // Cancelling is attempted only while the animation is running.
        if (lvOptionHint.isAnimating) {
            lvOptionHint.cancelAnimation()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnableSelected) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<FrameLayout>(R.id.inner_parent_fl).setBackgroundResource(R.drawable.qa_bg_choice_selected_border)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    findViewById<FrameLayout>(R.id.inner_parent_fl).setBackgroundResource(R.drawable.qa_bg_choice_option)
                }
            }
        }

        // The background swap does not consume the event, so super still handles it and the click
        // listener from initView fires on release.
        return super.onTouchEvent(event)
    }
}
