/*
 * Shows a lesson's coin reward as one styled line of text with an inline coin icon and an amount,
 * plus an optional status label and arrow. bindData fills the views from a Coin and wires the
 * click to route and log. When a pending amount is waiting, it highlights the label and starts a
 * flash-and-bounce animation. FlashAnimatorListener repeats that animation, and
 * onDetachedFromWindow cancels it.
 */
package com.bytedance.edu.pony.course.lightning

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.statistics.CourseHitPoint
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.CenterImageSpan
import com.bytedance.pony.xspace.network.rpc.student.Coin
import com.bytedance.router.SmartRouter

import kotlinx.android.synthetic.main.detail_coin_layout.view.*

class DetailCoinView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // Built and started on the first doAnimator call, then reused. It stays null until then, so
    // the cancel on detach does nothing if no animation ever ran.
    private var animatorSet: AnimatorSet? = null

    init {
        // The inflated layout is attached to this view, so the synthetic view references below
        // resolve against its children.
        LayoutInflater.from(context).inflate(R.layout.detail_coin_layout, this, true)
    }

    // This can be called again when the view is reused. Each branch sets the visibility of the
    // status views, and the finished branches also set their text, colour and icon, so their state
    // is overwritten on every bind. coin_flash starts hidden and is shown only while the sweep
    // animator runs.
    fun bindData(coin: Coin, isFinish: Boolean, moduleId: Long) {
        coin_flash.isVisible = false

        // Both prefixes end in three spaces. The last space is covered by the icon span below, and
        // the other two leave a gap before it.
        val spannableStringBuilder = SpannableStringBuilder(
                if (isFinish) "已获得   " else "上完本课可以获得   "
        )

        // 金币的 图片
        ResourcesCompat.getDrawable(context.resources,
                R.drawable.coin_icon, null)!!.apply {
            // The icon is drawn at 14dp square whatever the drawable's own size, and the !! makes
            // a missing resource throw.
            setBounds(0, 0,
                    UiUtil.dp2px(context, 14f),
                    UiUtil.dp2px(context, 14f))
            // Only the final character of the prefix, one trailing space, is replaced by the
            // centred icon.
            spannableStringBuilder.setSpan(
                    CenterImageSpan(this), spannableStringBuilder.length - 1, spannableStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // 中间的空格子
        spannableStringBuilder.append(" ")

        // 加的数字
        val coinStr = "+${coin.dailyMoney}"
        spannableStringBuilder.append(coinStr)
        // The style span covers exactly the appended amount: for dailyMoney 5 the text ends in
        // "+5", so the span runs from length-2 to length.
        spannableStringBuilder.setSpan(
                TextAppearanceSpan(context, R.style.detail_coin_style),
                spannableStringBuilder.length - coinStr.length,
                spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        coin_content_tv.text = spannableStringBuilder


        // The tracked status is "available" only when pending is exactly true, so a null pending
        // counts as unavailable.
        onClick {
            SmartRouter.buildRoute(context, coin.coinUrl).open()

            CourseHitPoint.tracker("click_button",
                    hashMapOf(
                            "page_name" to "lesson_page",
                            "lesson_group_id" to moduleId.toString(),
                            "button_type" to "draw_coins",
                            "task_status" to if (coin.pending == true) "available" else "unavailable",
                    )
            )
        }

        if (isFinish) {

            val pendingMoney = coin.pendingMoney
            // The highlighted state needs all three conditions: pending true, a non-null amount
            // and a non-zero amount. Pending with 0 or null falls through to the grey state.
            if (coin.pending == true && pendingMoney != null && pendingMoney != 0L) {
                coin_status_name.text = "再领${coin.pendingMoney}金币"
                coin_status_name.setTextColor(context.getColor(R.color.R))
                coin_status_name.typeface = Typeface.DEFAULT_BOLD
                coin_iv.setImageResource(R.drawable.ic_lesson_module_right_red)
                // flash_fl must be visible before doAnimator runs, since FlashAnimatorListener
                // repeats the set only while it stays visible.
                flash_fl.isVisible = true
                doAnimator()
            } else {
                // Hiding flash_fl here stops the repeat loop at the end of the current cycle,
                // because the listener checks it on each end.
                flash_fl.isVisible = false
                coin_status_name.text = "去查看"
                // 使用默认字体
                coin_status_name.typeface = Typeface.DEFAULT
                coin_status_name.setTextColor(context.getColor(R.color.F3))
                coin_iv.setImageResource(R.drawable.ic_lesson_module_right_gray)
            }
            coin_status_name.isVisible = true
            coin_iv.isVisible = true

        } else {

            flash_fl.isVisible = false
            coin_status_name.isVisible = false
            coin_iv.isVisible = false

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running or delayed set when the view leaves the window.
        animatorSet?.cancel()
    }

    private fun doAnimator() {
        // A running set is left alone, so repeated binds don't stack animations.
        if (animatorSet?.isRunning == true) return

        // The set is built and started only when it doesn't exist yet. Later starts come from
        // FlashAnimatorListener.
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
            // Sweeps the flash from 10dp left of the label to the label's measured text width. It
            // measures the text set just before the call, such as the pending-amount label.
            val objectAnimator = ObjectAnimator.ofFloat(
                    coin_flash,
                    "translationX",
                    UiUtil.dp2px(-10f).toFloat(), coin_status_name.paint.measureText(coin_status_name.text.toString())
            ).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        // The flash is visible only while the sweep itself runs.
                        coin_flash.isVisible = true
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        coin_flash.isVisible = false
                    }
                })
                // The sweep lasts 1000ms on an ease-out curve, so it ends before the 1123ms bounce
                // does.
                duration = 1000
                interpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
            }
            // Press: the label shrinks to 90% on both axes over 80ms.
            val pressX = ObjectAnimator.ofFloat (
                    coin_status_name,
                    "scaleX",
                    1.0f, 0.9f).apply {
                interpolator = LinearInterpolator()
                duration = 80
            }
            val pressY = ObjectAnimator.ofFloat (
                    coin_status_name,
                    "scaleY",
                    1.0f, 0.9f).apply {
                interpolator = LinearInterpolator()
                duration = 80
            }
            // The release waits 80ms for the press to finish, then springs back to full size over
            // 1043ms, so the whole set lasts 1123ms.
            val releaseX = ObjectAnimator.ofFloat (
                    coin_status_name,
                    "scaleX",
                    0.9f, 1.0f).apply {
                interpolator = SpringInterpolator()
                startDelay = 80
                duration = 1043
            }
            val releaseY = ObjectAnimator.ofFloat (
                    coin_status_name,
                    "scaleY",
                    0.9f, 1.0f).apply {
                interpolator = SpringInterpolator()
                duration = 1043
                startDelay = 80
            }

            animatorSet?.apply {
                // The listener gets this set so it can restart it on end.
                addListener(FlashAnimatorListener(this, this@DetailCoinView))
                play(objectAnimator).with(pressX).with(pressY).with(releaseX).with(releaseY)
                start()
            }
        }

    }
}
