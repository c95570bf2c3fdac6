/*
 * A ConstraintLayout card that shows a negative-feedback message, either as a lone title or as a
 * title with two buttons. It inflates its own layout, then the constructors set the background and
 * default to an empty single title. playAnimation slides and fades the card in, starts the Lottie
 * and optional alpha-video playback, and plays a sound chosen by type. An optional delayed
 * callback runs 4500 ms after it is set, and dismiss fades the card out. Detaching from the window
 * cancels the animations, releases the player, pauses the sound and removes the pending delayed
 * runnable.
 */
package com.bytedance.edu.pony.lesson.qav2.feedback

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.widgets.CommonRoundBackgroundView
import com.bytedance.edu.pony.lesson.qav2.FeedbackType
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.inFullScreen
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaConfigModel
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaPlayerWidget

/**
 * 负反馈弹窗
 */
class NegativeFeedbackWidget : ConstraintLayout {

    companion object {
        /**
         * Delay in milliseconds before the runnable posted by setOnDelayCallback runs.
         */
        const val FEED_BACK_WIDGET_AUTO_DISMISS = 4500L
    }

    // 布局需在查找子视图之前加载
    init {
        // Passing this as root with attachToRoot true puts the layout's children directly inside
        // this view, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_negative_feedback_widget, this, true)
    }

    private val singleTitleView = findViewById<TextView>(R.id.single_title_view)
    private val buttonTitleView = findViewById<TextView>(R.id.button_title_view)
    private val leftButton = findViewById<Button>(R.id.left_button)
    private val rightButton = findViewById<Button>(R.id.right_button)
    private val group = findViewById<Group>(R.id.group_title_and_button)
    private val lottieAnimationView = findViewById<LottieAnimationView>(R.id.lottieAnimationView)
    private val alphaPlayerWidget = findViewById<AlphaPlayerWidget>(R.id.alpha_player_widget)
    private val backgroundView = findViewById<CommonRoundBackgroundView>(R.id.bg_image_view)
    /**
     * Entrance animation; playAnimation cancels the previous one before creating a new set, so two
     * entrances never overlap.
     */
    private var animatorSet: AnimatorSet? = null
    private var dismissAnim: ValueAnim? = null
    /**
     * Once set to true it is not cleared here, so only the first finished fade-out reaches its
     * endCallback.
     */
    private var dismissing = false
    private var mDelayCallback: (() -> Unit)? = null
    private var mDelayRunnable: Runnable? = null
    /**
     * Stream id returned by CommonSoundPool.play, kept so onDetachedFromWindow can pause it.
     */
    private var soundStreamId: Int? = null


    /**
     * Setting SINGLE_TITLE shows singleTitleView and hides the title-and-button group;
     * TITLE_WITH_BUTTON does the reverse, and the Group's visibility applies to every view it
     * references.
     */
    var negativeShowType: NegativeShowType = NegativeShowType.SINGLE_TITLE
        /**
         * 设置显示的样式类型
         */
        set(value) {
            field = value
            when (value) {
                NegativeShowType.SINGLE_TITLE -> {
                    singleTitleView.visibility = View.VISIBLE
                    group.visibility = View.GONE
                }
                NegativeShowType.TITLE_WITH_BUTTON -> {
                    singleTitleView.visibility = View.GONE
                    group.visibility = View.VISIBLE
                }
            }
        }
    /**
     * The text goes to both title views, so switching negativeShowType later keeps the same text.
     */
    var title: String = ""
        set(value) {
            field = value
            singleTitleView.text = value
            buttonTitleView.text = value
        }

    constructor(context: Context) : super(context) {
        // The body runs after the init block and the property lookups, so backgroundView already
        // exists; all three constructors repeat this same setup.
        backgroundView.adapter(R.drawable.qa_bg_feedback, false, UiUtil.dp2px(116f))
        negativeShowType = NegativeShowType.SINGLE_TITLE
        title = ""
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        backgroundView.adapter(R.drawable.qa_bg_feedback, false, UiUtil.dp2px(116f))
        negativeShowType = NegativeShowType.SINGLE_TITLE
        title = ""
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        backgroundView.adapter(R.drawable.qa_bg_feedback, false, UiUtil.dp2px(116f))
        negativeShowType = NegativeShowType.SINGLE_TITLE
        title = ""
    }

    fun setLeftButtonCallback(callback: () -> Unit) {
        leftButton.onClick {
            callback()
        }
    }

    fun setRightButtonCallback(callback: () -> Unit) {
        rightButton.onClick {
            callback()
        }
    }

    fun setOnClickCallback(callback: () -> Unit) {
        this.onClick {
            callback()
        }
    }

    /**
     * Wraps the callback in a Runnable posted for 4500 ms; only the latest runnable is stored, and
     * that one is removed on detach.
     */
    fun setOnDelayCallback(callback: () -> Unit) {
        mDelayCallback = callback
        mDelayRunnable = mDelayCallback?.let {
            object : Runnable {
                override fun run() {
                    it()
                }
            }
        }
        postDelayed(mDelayRunnable, FEED_BACK_WIDGET_AUTO_DISMISS)
    }

    /**
     * 展示动画
     */
    fun playAnimation(
        owner: LifecycleOwner,//实现视图持有者抽象接口的类。
        type: Int,//当前触发的弹窗类型
        description: String,//显示的文字
        configJson: AlphaConfigModel?,//人物透明帧文件数据
        mp4Path: String?//mp4文件的路径
    ) {
        // The alpha player is set up only when both the config and the mp4 path are given.
        if (configJson != null && mp4Path != null) {
            alphaPlayerWidget.init(owner, configJson, mp4Path)
        }

        this.animatorSet?.cancel()
        this.animatorSet = AnimatorSet()

        title = description
        // Moves x from off-screen left (-495dp in full screen, -465dp otherwise) to 0 over 500 ms;
        // the interpolator's 1.3 control y makes it overshoot past 0 before settling, while alpha
        // fades from 0 to 1 in the first 80 ms.
        val moveAnim = ObjectAnimator.ofFloat(
            this,
            "x",
            -UiUtil.dp2px(if (inFullScreen()) 495f else 465f).toFloat(),
            0f
        )
        moveAnim.duration = 500L
        moveAnim.interpolator = PathInterpolator(.3f, 1.3f, .3f, 1f)
        val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        alphaAnim.duration = 80L
        alphaAnim.interpolator = LinearInterpolator()
        animatorSet?.playTogether(moveAnim, alphaAnim)
        animatorSet?.start()

        lottieAnimationView.playAnimation()
        playSound(type)


        // 全屏时左侧内边距更大
        post {
            padding(
                leftPadding = UiUtil.dp2px(if (inFullScreen()) 45f else 15f),
                bottomPadding = UiUtil.dp2px(15f)
            )
        }
    }


    /**
     * 播放负反馈音效
     */
    private fun playSound(type: Int) {
        // Type 14 plays sound 11 at volume 0.2f, type 15 plays sound 17, and any other type plays
        // sound 10.
        soundStreamId = when (type) {
            FeedbackType.FT_NO_ANSWER_14.value -> CommonSoundPool.play(11, 0.2f)
            FeedbackType.FT_CAN_NOT_ANSWER_15.value -> CommonSoundPool.play(17)
            else -> CommonSoundPool.play(10)
        }
    }


    fun dismiss(endCallback: () -> Unit) {
        // Fades alpha from 1 to 0 over 180 ms, and the end handler calls endCallback unless
        // dismissing is already set.
        dismissAnim = autoValueAnim {
            setValues(1f, 0f)
            duration = 180L
            action {
                this@NegativeFeedbackWidget.alpha = it as Float
            }
            interpolator = LinearInterpolator()
            setOnEnd {
                if (!dismissing) {
                    dismissing = true
                    endCallback()
                }
            }
        }
    }

    /**
     * Stops the entrance set, the Lottie animation and the fade-out, whichever are running.
     */
    private fun cancelAnimation() {
        animatorSet?.cancel()
        lottieAnimationView.cancelAnimation()
        dismissAnim?.cancel()
    }

    /**
     * Releases everything tied to the window before calling super: animations, the alpha player,
     * the sound stream if one was started, and the pending delayed runnable.
     */
    override fun onDetachedFromWindow() {
        cancelAnimation()
        alphaPlayerWidget.release()
        soundStreamId?.let { CommonSoundPool.pauseStream(it) }
        removeCallbacks(mDelayRunnable)
        super.onDetachedFromWindow()
    }

}
