/*
 * A reusable full-width pop-up that gives feedback after an answer. show() sets the heading and
 * subtitle from answerState and comboNumber, adds the extra animations for state 1 or state 4, and
 * posts the slide-in. The slide-in animates the view's top margin up from the screen height while
 * fading it in, then starts the teacher sticker. Once the slide ends, an auto-dismiss is queued
 * for 2.5 s later; a tap or dismiss() can run dismissAnim sooner. dismissAnim fades the view out,
 * then calls the caller's callback and hides the view. isShowing and the two kept runnables stop
 * show and dismiss from overlapping.
 */
package com.bytedance.edu.pony.homework.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.bumptech.glide.request.RequestOptions
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.postDelayed
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 闪电答题表情反馈弹窗。
 */
class LightningEmotionPopView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Set at the start of show and cleared at the start of dismissAnim, not when the fade ends. So a
   * show is accepted again while the fade-out is still running.
   */
  private var isShowing = false

  /**
   * Used as the slide's starting top margin and as the offset in hide.
   */
  private val screenHeight by lazy { UiUtil.getScreenHeight(context) }
  /**
   * Falls back to 0 when there is no top activity.
   */
  private val navigationBarHeight: Int by lazy {
    AppUtilsCenter.getTopActivity()?.let { UiUtil.getNavigationBarHeight(it) } ?: 0
  }

  private val teacherStickerLottie: LottieAnimationView
  private val blurView: ImageView
  private var composition: LottieComposition? = null

  private var startAnim: AnimSet? = null
  private var dismissCallback: (() -> Unit)? = null
  /**
   * One kept instance, so removeCallbacks in dismissAnim can find the pending call.
   */
  private val autoDismissRunnable = Runnable { dismissAnim() }
  private var slideUpRunnable: Runnable? = null

  /**
   * 1 selects the correct-answer texts, the scale animation and the 66 dp start margin. 4 also
   * adds the blur and the arrow animation.
   */
  private var answerState: Int = 1

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_lightning_emoticon_feedback, this)
    teacherStickerLottie = findViewById(R.id.img_teacher)
    blurView = findViewById(R.id.blur_view)
    setOnClickListener {
      dismissAnim()
    }
    // Starts shifted below the screen and invisible until the first slide-in's onStart.
    hide()
  }

  fun show(
    answerState: Int,
    comboNumber: Int,
    isLastQuestion: Boolean,
    stickerComposition: LottieComposition?,
    hasNavigationBar: Boolean = false,
    dismissCallback: (() -> Unit)? = null
  ) {
    // A show while one is already up is dropped with all its arguments, callback included.
    if (isShowing) return
    isShowing = true
    this.answerState = answerState
    this.composition = stickerComposition
    this.dismissCallback = dismissCallback

    // The view is reused, so the subtitle's visibility is reset on every show.
    if (isLastQuestion) {
      findViewById<TextView>(R.id.subTitleTV).gone()
    } else {
      findViewById<TextView>(R.id.subTitleTV).visible()
    }

    if (answerState == 1) {
      // The heading counts the current answer, so comboNumber 2 shows "× 3".
      findViewById<TextView>(R.id.headingTV).text = if (comboNumber != 0) {
        "太棒了！连对 × ${comboNumber + 1}！"
      } else {
        "答对了！真棒！"
      }
      findViewById<TextView>(R.id.subTitleTV).text = if (comboNumber != 0) {
        "加油，看看能连对几题~"
      } else {
        "继续加油，争取连对~"
      }
    } else {
      findViewById<TextView>(R.id.headingTV).text = "答错了~ 看看解析吧"
      // 只有在2以及2以上的情况才显示
      if (comboNumber > 1) {
        findViewById<TextView>(R.id.subTitleTV).text = "连对中断，下题继续"
      } else {
        // This overrides the visible() above, so with comboNumber 0 or 1 a wrong answer shows no
        // subtitle.
        findViewById<TextView>(R.id.subTitleTV).gone()
      }
    }
    if (answerState == 1) {
      blurView.gone()
      // The texts start transparent. After 500 ms they scale 1.32 → 0.9 → 1 over 800 ms and fade
      // in over 200 ms.
      findViewById<TextView>(R.id.headingTV).alpha = 0f
      findViewById<TextView>(R.id.subTitleTV).alpha = 0f
      this.postDelayed({
        autoValueAnim {
          values = floatArrayOf(1.32f, 0.9f, 1f)
          duration = 800L
          action = { value ->
            (value as Float).let {
              findViewById<TextView>(R.id.headingTV).scaleX = value
              findViewById<TextView>(R.id.headingTV).scaleY = value
              findViewById<TextView>(R.id.subTitleTV).scaleX = value
              findViewById<TextView>(R.id.subTitleTV).scaleY = value
            }
          }
          // A control y of 1.3 lets the value overshoot before settling.
          interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
        }

        autoValueAnim {
          values = floatArrayOf(0f, 1f)
          duration = 200L
          action = { value ->
            (value as Float).let {
              findViewById<TextView>(R.id.headingTV).alpha = value
              findViewById<TextView>(R.id.subTitleTV).alpha = value
            }
          }
          interpolator = LinearInterpolator()
        }

        findViewById<LottieAnimationView>(R.id.arrowLV).gone()
        findViewById<LottieAnimationView>(R.id.atmoLV).apply {
          // Starts 100 ms after the text animations, 600 ms after show.
          postDelayed({
            visible()
            setAnimation("lightning_atmo.zip")
            playAnimation()
          }, 100)
        }
      }, 500)


    } else {
      if (answerState == 4) {
        // Fills blurView with 96%-alpha white, blurred with radius 4 and sampling 1.
        GlideApp.with(blurView.context)
            .load(ColorDrawable(UiUtil.getColorWithAlpha(0.96f, Color.WHITE)))
            .apply(RequestOptions.bitmapTransform(BlurTransformation(4, 1)))
            .into(blurView)
        blurView.visible()

        findViewById<LottieAnimationView>(R.id.atmoLV).gone()
        findViewById<LottieAnimationView>(R.id.arrowLV).apply {
          visible()
          setAnimation("lightning_arrow.zip")
          playAnimation()
        }
      }
    }
    // Runs for every state, after all the text and visibility setup above.
    startAnim(hasNavigationBar = hasNavigationBar)
  }

  fun dismiss() {
    dismissAnim()
  }

  private fun setTeacherSticker() {
    // With no composition, the default sticker drawable is shown instead.
    composition?.let {
      if (it !is LottieComposition) {
        setDefaultSticker()
        return
      }
      teacherStickerLottie.setComposition(it)
      teacherStickerLottie.playAnimation()

    } ?: run {
      setDefaultSticker()
    }
  }

  private fun setDefaultSticker() {
    teacherStickerLottie.setImageDrawable(
        UiUtil.getDrawable(context, R.drawable.stickers_default)
    )
  }

  private fun startAnim(hasNavigationBar: Boolean) {
    // Posted so it runs after the text and visibility changes above have been handled by the
    // message queue. Kept, so a dismiss before it runs can remove it.
    post(Runnable {
      var startMarginTop = 0
      if (answerState == 1) {
        // 56 + 10
        startMarginTop = UiUtil.dp2px(context, 66f) + if (hasNavigationBar) {
          navigationBarHeight
        } else 0
      } else {
        if (hasNavigationBar) {
          startMarginTop = navigationBarHeight
        }
      }
      // Example at 3 px/dp on a 2000 px screen, state 1, no navigation bar: start is 198, end is
      // 597. The top margin slides from 2000 to 2000 − 795 = 1205.
      val endMarginTop = if (answerState == 1) {
        UiUtil.dp2px(context, 199f)
      } else {
        UiUtil.dp2px(context, 277f) - UiUtil.dp2px(context, 12f)
      }
      startAnim = animSet {
        with(
            anim {
              values = intArrayOf(screenHeight, screenHeight - (endMarginTop + startMarginTop))
              // Undoes the invisible() from hide before the first frame.
              onStart = { this@LightningEmotionPopView.visible() }
              // Auto-dismisses 2.5 s after the slide ends. A tap can dismiss earlier, and that
              // removes this pending call.
              onEnd = {
                this@LightningEmotionPopView.postDelayed(2500L, autoDismissRunnable)
              }
              duration = 500L
              interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
              action { value ->
                (value as Int).let {
                  // The slide moves the view by changing its top margin on every frame.
                  this@LightningEmotionPopView.margin(topMargin = it)
                }
              }

            },
            valueAnim {
              values = floatArrayOf(0f, 1f)
              interpolator = LinearInterpolator()
              // The fade-in is much shorter than the 500 ms slide, so the view is opaque for most
              // of the rise.
              duration = 80L
              action { value ->
                this@LightningEmotionPopView.alpha = value as Float
              }
            }
        )
        start()
      }
      // The sticker starts in the same posted run, right after the slide begins.
      setTeacherSticker()
    }.also { slideUpRunnable = it })
  }

  private fun dismissAnim() {
    if (!isShowing) {
      return
    }
    // A dismiss before the posted slide-in has run removes it, so the pop stays down and a later
    // show is taken.
    isShowing = false
    // If the posted slide-in has not run yet, removing it keeps the view from rising after
    // dismiss.
    removeCallbacks(slideUpRunnable)
    startAnim?.cancel()
    // After the cancel, whose end callback may have just queued the auto-dismiss.
    removeCallbacks(autoDismissRunnable)
    teacherStickerLottie.cancelAnimation()
    // A 130 ms fade from fully opaque to transparent.
    val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
    animator.duration = 130L
    animator.interpolator = LinearInterpolator()
    animator.start()
    // The listener is attached right after start(), but the end can only be reached on a later
    // frame, so onAnimationEnd still fires.
    animator.addListener(object : EmptyAnimationListener() {
      override fun onAnimationEnd(animation: Animator?) {
        // The caller is notified before the view is hidden.
        dismissCallback?.invoke()
        hide()
        composition?.let {
          // Cleared so the next show uses only the composition it is given.
          composition = null
        }
      }
    })
  }

  private fun hide() {
    // Moves the laid-out view down by one screen height. invisible keeps its layout space.
    offsetTopAndBottom(screenHeight)
    invisible()
  }
}
