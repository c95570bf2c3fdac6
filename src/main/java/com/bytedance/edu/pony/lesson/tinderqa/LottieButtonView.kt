/*
 * Builds a rounded text button with a Lottie animation view over its top edge, both children of
 * one FrameLayout. The animation view is added after the button, so it draws on top. Callers store
 * asset paths with setLottieAsset, then playLottie loads and plays them; taps go through
 * setButtonClickListener. A fade-out and a change to the selected colors each run at most once,
 * and starting one blocks the other.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class LottieButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        val buttonText: String?) : FrameLayout(context, attrs, defStyleAttr) {

    var buttonView: TextView? = null

    var lottieView: PonyLottieAnimationView? = null

    private var lottieAsset: String? = null

    private var lottieImageAsset: String? = null

    val buttonBackgroundColor = resources.getColor(R.color.BG)

    val buttonBackgroundSelectedColor = resources.getColor(R.color.CB)

    val buttonTextColor = resources.getColor(R.color.F1)

    val buttonTextSelectedColor = Color.WHITE

    // 标志位：动画开始后不再重复执行
    private var animFlag = false

    init {
        initButtonView()
        initLottieView()
    }

    private fun initLottieView() {
        lottieView = PonyLottieAnimationView(context)
        // Its 54-unit height exceeds the button's 36-unit top margin, so its bottom 18 units
        // overlap the button.
        val lottieViewWidth = 54.toPxF(context).toInt()
        addView(lottieView,
                LayoutParams(lottieViewWidth, lottieViewWidth).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                })
    }

    private fun initButtonView() {
        buttonView = TextView(context)
        buttonView?.apply {
            setButtonBackground(buttonBackgroundColor)
            gravity = Gravity.CENTER
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline uses the measured size at the time it is asked for, and
                    // clipToOutline then clips background and text to that rounded rectangle.
                    val rect = Rect(0, 0, view.measuredWidth, view.measuredHeight)
                    outline.setRoundRect(rect, 19f.toPxF(context))
                }
            }
            clipToOutline = true
            text = buttonText
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            setButtonTextColor(buttonTextColor)
            // Inside apply, this is the TextView, while addView resolves to the enclosing
            // FrameLayout, so the button becomes its child.
            addView(this,
                    LayoutParams(LayoutParams.MATCH_PARENT, 40.toPxF(context).toInt())
                            .apply {
                                topMargin = 36.toPxF(context).toInt()
                            })
        }
    }

    fun setButtonClickListener(listener: View.OnClickListener) {
        buttonView?.onClick {
            listener.onClick(it)
        }
    }

    fun setLottieAsset(lottieAsset: String, lottieImageAsset: String) {
        this.lottieAsset = lottieAsset
        this.lottieImageAsset = lottieImageAsset
    }

    /**
     * Reads the paths stored by setLottieAsset, so that must be called first for the right
     * animation to load.
     */
    fun playLottie() {
        lottieView?.setAnimation(lottieAsset)
        lottieView?.setImageAssetsFolder(lottieImageAsset)
        lottieView?.playAnimation()
    }

    private fun setButtonBackground(@ColorInt bg: Int) {
        buttonView?.setBackgroundColor(bg)
    }

    private fun setButtonTextColor(@ColorInt bg: Int) {
        buttonView?.setTextColor(bg)
    }

    fun dismissAnim() {
        // animFlag is never cleared, so neither animation can run again on this view.
        if (animFlag) return
        animFlag = true
        // Animates this whole layout's alpha from 1 to 0, so the button and animation view fade
        // together.
        animationOfFloat(this, "alpha", 1f, 0f, 200).start()
    }

    fun  selectedColorAnim() {
        if (animFlag) return
        animFlag = true
        ValueAnimator.ofFloat(0f,1f).apply {
            duration = 360
            interpolator = standard
            val bgColorEvaluator = ArgbEvaluator()
            val textColorEvaluator = ArgbEvaluator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                // Each frame blends both colors by the same progress; at 0.5 each channel lies
                // halfway between its unselected and selected value.
                setButtonBackground(bgColorEvaluator.evaluate(progress, buttonBackgroundColor, buttonBackgroundSelectedColor) as Int)
                setButtonTextColor(textColorEvaluator.evaluate(progress, buttonTextColor, buttonTextSelectedColor) as Int)
            }
        }.start()
    }
}
