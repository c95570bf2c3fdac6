/*
 * An option tile for a simple question. It inflates its own layout, sizes itself for the bottom or
 * side show type, and gives press feedback when touched. The owner supplies the text, a tracker,
 * the checked and review flags and the selection mode. onTouch reads those flags to decide whether
 * to play a sound, log a click_option event and briefly dim the tile. The background drawable and
 * the right and wrong animators show the judged result.
 */
package com.bytedance.edu.pony.lesson.qav2.simpleqa.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.animators.QuestionRightAnimator
import com.bytedance.edu.pony.lesson.common.animators.QuestionWrongAnimator
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class ItemTagView : FrameLayout,View.OnTouchListener{
    constructor(context: Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)

    private val questionView : AppCompatTextView
    private var mBackground : View
    private var mLottieView : PonyLottieAnimationView
    private var mContent : AppCompatTextView
    /**
     * Set through isChecked; together with singleSelected it suppresses touch feedback on an
     * option that is already chosen.
     */
    private var checked = false
    /**
     * While true, onTouch gives no feedback at all.
     */
    private var isReview = false
    /**
     * Dims the whole tile from alpha 1 to 0.6 in 80 ms; onTouch starts it and reverses it 80 ms
     * later.
     */
    private var alphaAnim: ObjectAnimator? = null
    private var wrongAnim: QuestionWrongAnimator
    private var rightAnim: QuestionRightAnimator
    /**
     * lateinit, so setTrack must run before the first ACTION_DOWN outside review mode; otherwise
     * onTouch throws when it logs the click.
     */
    private lateinit var mTrack: ILessonTracker
    private var singleSelected = false
    init {
        // Because attachToRoot is true, the inflated views become children of this FrameLayout,
        // and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.qa_simple_view_question_item,this ,true)
        questionView = findViewById(R.id.simple_tv_option)
        mBackground = findViewById(R.id.simple_cl_background)
        mLottieView = findViewById(R.id.simple_lottie)
        mContent = findViewById(R.id.simple_tv_option)
        // The tile listens to its own touches, and because onTouch returns false the normal click
        // handling still runs.
        setOnTouchListener(this)
        alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1F, 0.6F).apply {
            interpolator = LinearInterpolator()
            duration = 80
        }
        wrongAnim = QuestionWrongAnimator()
        rightAnim = QuestionRightAnimator()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun setText(text: String?) {
        if (PatchProxy.proxy(
                arrayOf(text),
                this,
                changeQuickRedirect,
                false,
                8164
            ).isSupported
        ) {
            return
        }
        questionView.text = text
    }

    fun setTrack(track: ILessonTracker) {
        if (PatchProxy.proxy(
                arrayOf(track),
                this,
                changeQuickRedirect,
                false,
                8166
            ).isSupported
        ) {
            return
        }
        mTrack = track
    }

    /**
     * This is a setter despite its name; only onTouch reads the flag.
     */
    fun isChecked(check: Boolean) {
        checked = check
    }

    fun reviewStatus(review: Boolean) {
        isReview = review
    }

    fun setBackgroundImage(resId: Int) {
        if (PatchProxy.proxy(
                arrayOf(resId),
                this,
                changeQuickRedirect,
                false,
                8161
            ).isSupported
        ) {
            return
        }
        mBackground.background = UiUtil.getDrawable(context, resId)
    }

    fun initView(showType: SimpleQAShowType,isSingleSelected: Boolean){
        if (PatchProxy.proxy(
                arrayOf(showType, isSingleSelected),
                this,
                changeQuickRedirect,
                false,
                8162
            ).isSupported
        ) {
            return
        }
        singleSelected = isSingleSelected
        if(showType == SimpleQAShowType.Bottom){
            // Bottom items scale with the capped component width. A width of 1920 gives an item
            // width of 365, margins of 5 and side padding of 8 after toInt.
            val componentWidth = getComponentWidth()
            val itemWidth = (componentWidth * 127 / 667F).toInt()
            val layoutParams = LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT)
            val itemMargin = (componentWidth * 2F / 667F).toInt()
            layoutParams.marginStart = itemMargin
            layoutParams.marginEnd = itemMargin
            val itemHorizontalPadding = (componentWidth * 3F / 667F).toInt()
            padding(itemHorizontalPadding, rightPadding = itemHorizontalPadding)
            this.layoutParams = layoutParams
        }else{
            // Side items use a fixed 156 dp width and a 10 dp gap below each item.
            val layoutParams = LayoutParams(UiUtil.dp2px(156F),ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = UiUtil.dp2px(context, 10F)
            val itemHorizontalPadding = UiUtil.dp2px(3F)
            padding(itemHorizontalPadding, rightPadding = itemHorizontalPadding)
            this.layoutParams = layoutParams
        }
    }

    // 跟随书手动touch时需要增加触摸反馈
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf(v, event),
            this,
            changeQuickRedirect,
            false,
            8163
        )
        // When the proxy handles the call, its result is returned as the listener's answer and the
        // feedback below does not run.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Feedback runs only on ACTION_DOWN and only outside review mode; every other case falls
        // through to return false.
        if(!isReview){
            if(event?.action == MotionEvent.ACTION_DOWN){
                // In single-select mode, a tap on the option that is already checked gets no
                // sound, no tracking and no dim.
                if(singleSelected && checked){
                    return false
                }
                CommonSoundPool.play(3)
                mTrack.onEvent("click_button", mapOf("page_name" to "exercise", "button_type" to "click_option"))
                alphaAnim?.start()
                // The reverse is posted after the same 80 ms the dim takes, so the tile goes down
                // to 0.6 and back to 1 in about 160 ms.
                postDelayed({
                    alphaAnim?.reverse()
                }, 80)
            }
        }
        return false
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                8165
            ).isSupported
        ) {
            return
        }
        // Stops the dim and releases both result animators before the base class detaches the
        // view.
        alphaAnim?.cancel()
        rightAnim.destroy()
        wrongAnim.destroy()
        super.onDetachedFromWindow()
    }

    fun noJudgeReview() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                8156
            ).isSupported
        ) {
            return
        }
        // Goes through setBackgroundImage, so the drawable lands on the inner background view and
        // not on the tile itself.
        setBackgroundImage(R.drawable.lesson_shape_option_blue)
    }

    fun playWrongAnim() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                8160
            ).isSupported
        ) {
            return
        }
        mLottieView.visibility = View.VISIBLE
        wrongAnim.playAnim(this, mBackground)
    }

    fun playRightAnim(singleSelect: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(singleSelect),
                this,
                changeQuickRedirect,
                false,
                8158
            ).isSupported
        ) {
            return
        }
        rightAnim.playAnim(mBackground, singleSelect, mLottieView)
    }

    /**
     * Returns the screen width, capped at the width a 16:9 frame would have at the current height.
     * A 2400×1080 screen has a ratio of 2.22, which is above 1.78, so the result is 16 × 1080 / 9
     * = 1920. A 1920×1080 screen is exactly 16:9 and not wider, so it keeps its own 1920.
     */
    private fun getComponentWidth():Float {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            8157
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Float
        }
        val screenW = UiUtil.getScreenWidth(context).toFloat()
        val screenH = UiUtil.getScreenHeight(context).toFloat()
        val h16_9 = (16F * screenH) / 9
        val currentSreenRatio = screenW / screenH
        // 宽于16:9的屏幕按16:9计算宽度
        return if (currentSreenRatio > 16.0 / 9) h16_9 else screenW
    }
}
