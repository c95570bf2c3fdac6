/*
 * Renders one answer option of a simple quiz and plays right or wrong animations on its
 * background. It inflates its layout and takes text, background, review flag, checked state and
 * tracker through setters. Touches are observed but never consumed: a press plays a sound and logs
 * an option click unless the view is in review or is a single-choice option already checked.
 * initView sizes the option, using a width capped at 16:9 for the bottom layout, and the animators
 * are destroyed on detach.
 */
package com.bytedance.edu.pony.lesson.simpleqa.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.animators.QuestionRightAnimator
import com.bytedance.edu.pony.lesson.common.animators.QuestionWrongAnimator
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.simpleqa.R
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class ItemTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), View.OnTouchListener {
    private var singleSelected: Boolean = false
    private val questionView: AppCompatTextView
    private var mContent: AppCompatTextView
    private var mBackground: View
    private var mLottieView: PonyLottieAnimationView

    /**
     * 选项是否已经选中
     */
    private var checked = false
    private var isReview = false
    private var wrongAnim: QuestionWrongAnimator
    private var rightAnim: QuestionRightAnimator
    /**
     * Must be set through setTrack before a qualifying touch, or reading it in onTouch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTrack: ILessonTracker

    init {
        LayoutInflater.from(context).inflate(R.layout.simple_view_question_item, this, true)
        questionView = findViewById(R.id.simple_tv_option)
        mBackground = findViewById(R.id.simple_cl_background)
        mLottieView = findViewById(R.id.simple_lottie)
        // Looks up the same id as questionView, so both fields hold the same text view.
        mContent = findViewById(R.id.simple_tv_option)
        setOnTouchListener(this)
        wrongAnim = QuestionWrongAnimator()
        rightAnim = QuestionRightAnimator()
    }

    fun setText(str: String?) {
        questionView.text = str
    }

    fun setTrack(tracker: ILessonTracker) {
        this.mTrack = tracker
    }

    /**
     * Only stores the flag; onTouch reads it together with singleSelected to ignore further
     * presses.
     */
    fun isChecked(check: Boolean) {
        this.checked = check
    }

    fun reviewStatus(review: Boolean) {
        this.isReview = review
    }

    fun setBackgroundImage(@DrawableRes resId: Int) {
        mBackground.background = UiUtil.getDrawable(context, resId)
    }

    fun initView(showType: SimpleQAShowType, single: Boolean) {
        this.singleSelected = single
        if (showType == SimpleQAShowType.Bottom) {
            val w = getComponentWidth()
            // For a capped width of 1334 this gives an option 254 wide, with 4 margin on each side
            // and 6 padding.
            val layoutParams = LayoutParams((w * 127 / 667f).toInt(), LayoutParams.WRAP_CONTENT)
            val margin = (w * 2 / 667f).toInt()
            val padding = (w * 3 / 667f).toInt()
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
            this.padding(leftPadding = padding, rightPadding = padding)
            this.layoutParams = layoutParams
        } else {
            // Any other show type uses a fixed 156dp width with a 10dp gap below each option.
            val layoutParams = LayoutParams(UiUtil.dp2px(156f), LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = UiUtil.dp2px(context, 10f)
            val padding = UiUtil.dp2px(3f)
            this.padding(leftPadding = padding, rightPadding = padding)
            this.layoutParams = layoutParams
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //复习状态或单选已选中时不响应点击
        if (!isReview && event?.action == MotionEvent.ACTION_DOWN && !(singleSelected && checked)) {
            CommonSoundPool.play(3)
            //点击选项作答
            mTrack.onEvent("click_button", mapOf(
                    "page_name" to "exercise", "button_type" to "click_option"))
        }
        // Returning false leaves the event unconsumed, so the touch still reaches the view's own
        // click and touch handling.
        return false
    }

    fun noJudgeReview() {
        setBackgroundImage(R.drawable.lesson_shape_option_blue)
    }

    fun playWrongAnim() {
        // The wrong animator receives only the container and background, so the animation view is
        // made visible here first.
        mLottieView.visibility = VISIBLE
        wrongAnim.playAnim(this, mBackground)
    }

    fun playRightAnim(selected: Boolean) {
        rightAnim.playAnim(mBackground, selected, mLottieView)
    }

    override fun onDetachedFromWindow() {
        // Both animators are destroyed before the superclass detach runs.
        rightAnim.destroy()
        wrongAnim.destroy()
        super.onDetachedFromWindow()
    }

    //宽高比超过16:9时按16:9计算组件宽度
    private fun getComponentWidth(): Float {
        var w = UiUtil.getScreenWidth(context).toFloat()
        val h = UiUtil.getScreenHeight(context).toFloat()
        val wPerH = w / h
        // On a 2400x1080 screen the ratio 2.22 exceeds 1.78, so w becomes 1080*16/9 = 1920.
        if (wPerH > 16.0 / 9) {
            w = h * 16 / 9
        }
        return w
    }
}
