/*
 * Builds the full-screen card quiz view: it inflates the top bar, places a TinderCardStackView
 * below it, and in skip mode adds a skip button near the card's lower right. In normal mode an
 * entry animation plays first, and the card countdown starts only when that animation ends. The
 * host's onPause and onResume are forwarded to the card stack. pauseShouldStopCountDown decides
 * what each pause passes to the card stack.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.card.LessonEntryUtils
import com.bytedance.edu.pony.lesson.common.widgets.EnterAnswerWidget

class TinderView(
    context: Context,
    private val isNormalMode: Boolean, // 是否正常答题模式，否则为skip模式
    questions: MutableList<TinderCardBean>,
    onButtonClickListener: OnButtonClickListener,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var lessonEntryUtils: LessonEntryUtils? = null
    /**
     * The callbacks default to no-ops, so clicks that arrive before the setters are called do
     * nothing.
     */
    private var backCallback: () -> Unit = {}
    private var studyMapCallback: () -> Unit = {}
    private var skipCallback: () -> Unit = {}
    /**
     * True by default and reset by onResume. Either top-bar lambda clears it, so the next onPause,
     * or a detach, passes false to the card stack.
     */
    private var pauseShouldStopCountDown = true
    private var cardGroupView: TinderCardStackView? = null

    fun setBackOnClickListener(callback: () -> Unit) {
        backCallback = callback
    }
    fun setStudyMapOnClickListener(callback: () -> Unit) {
        studyMapCallback = callback
    }
    fun setSkipOnClickListener(callback: () -> Unit) {
        skipCallback = callback
    }
    init {
        // consume clicks so they don't reach the views below
        setOnClickListener { }
        clipChildren = false // otherwise card can't move outside the root view

        setBackgroundResource(R.drawable.tinder_view_gradient_bg)
        // Inflation must run before initTop, whose findViewById lookups need the inflated views.
        // Children added later, such as the card stack, skip button and enter widget, draw above
        // the layout.
        LayoutInflater.from(context).inflate(R.layout.tinder_view, this, true)
        initTop()

        val config = CardConfig(context)
        cardGroupView = TinderCardStackView(context, questions, config, onButtonClickListener)
        val cardTopMargin = 51.toPx(context)
        with (FrameLayout.LayoutParams(config.cardW, config.cardH)) {
            topMargin = cardTopMargin
            gravity = Gravity.CENTER_HORIZONTAL
            addView(cardGroupView, this)
        }
        // Only skip mode gets the button. It is added after the card stack, so it sits above the
        // card.
        if (!isNormalMode) {
            addSkipButton(config.cardW, config.w, config.cardH, cardTopMargin)
        }

        startEnterAnswer() // 入口动画
    }

    private fun initTop() {
        lessonEntryUtils = LessonEntryUtils(
            this,
            findViewById<FrameLayout>(R.id.topRightContainer),
            false,
            { GLessonContext.player!! },
            {
                // Cleared before studyMapCallback runs, so the pause that may follow does not ask
                // the card stack to stop its countdown.
                pauseShouldStopCountDown = false
                studyMapCallback()
            },
            {
                pauseShouldStopCountDown = false
            }
        )
        lessonEntryUtils?.start()
        findViewById<ImageView>(R.id.tinder_view_btn_back).setOnClickListener {
            backCallback()
        }
    }

    /**
     * Null when lessonEntryUtils has not been created. Otherwise it returns whatever getNoteZone
     * returns.
     */
    val noteButton: View?
        get() = lessonEntryUtils?.getNoteZone()

    // call in initialization block
    // 生成enter view，并在动画结束之后开始倒计时
    private fun startEnterAnswer() {
        // 只有正常模式才需要加入入口动画
        if (!isNormalMode) return

        // 增加入场效果
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val enterView = EnterAnswerWidget(context)
        // The widget is removed and the countdown started only in the animation-end callback. In
        // skip mode this method returns early, so it never starts the countdown.
        enterView.playAnimation({
            removeView(enterView)
            cardGroupView?.startEnterCountdown()
        }, false)
        addView(enterView, params)
    }

    fun onPause() {
        cardGroupView?.onPause(pauseShouldStopCountDown)
    }

    fun onResume() {
        // Restores the default, so a later pause stops the countdown again unless a top-bar action
        // clears the flag first.
        pauseShouldStopCountDown = true
        cardGroupView?.onResume()
    }

    // call in initialization block
    private fun addSkipButton(cardW: Int, screenW: Int, cardH: Int, cardTopMargin: Int) {
        val skipButton = TextView(context)
        skipButton.setBackgroundResource(R.drawable.button_blue_bg)
        skipButton.text = resources.getString(R.string.tinder_skip)
        skipButton.textSize = 14f
        skipButton.gravity = Gravity.CENTER
        skipButton.setTextColor(Color.WHITE)
        skipButton.setOnClickListener {
            // Disabled before the callback runs, so further taps do not fire skipCallback again.
            skipButton.isClickable = false

            // 跳过
            skipCallback()
        }
        val buttonWidth = 58.toPx(context)
        val buttonHeight = 30.toPx(context)
        val buttonBottomInTopCard = 43.toPx(context)
        with(FrameLayout.LayoutParams(buttonWidth, buttonHeight)) {
            // The button's bottom sits 43dp above the card's bottom. For example, with cardH 400px
            // at density 1, the top margin is 51 + 400 − 43 = 408.
            topMargin = cardTopMargin + cardH - buttonBottomInTopCard
            val cardLeft = screenW / 2 - cardW / 2
            // The margin is the card's side gap minus 68dp. With screenW 360 and cardW 300 at
            // density 1 it is 30 − 68 = −38, a negative right margin.
            rightMargin = cardLeft - 68.toPx(context)
            gravity = Gravity.RIGHT
            addView(skipButton, this)
        }
    }

    override fun onDetachedFromWindow() {
        lessonEntryUtils?.stop()
        super.onDetachedFromWindow()
        // The top bar is stopped first. The cards are then paused with the flag's current value.
        cardGroupView?.onPause(pauseShouldStopCountDown)
    }
}
