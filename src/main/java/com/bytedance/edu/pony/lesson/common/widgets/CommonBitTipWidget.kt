/*
 * Shows a tip card made of a character Lottie view, a rounded background and a content container
 * that callers fill. Construction inflates the layout, sets the background to a fixed drawable
 * with no ball and a 101dp height, and puts the character animator into the ASK state. After the
 * first queued pass it sets padding based on full-screen mode. playAnimation starts the character
 * animator together with a second Lottie view found by id. onDetachedFromWindow cancels both of
 * them before the superclass detach runs.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.animation.IpStatus
import com.bytedance.pony.guix.animation.RobotIPAnimatorUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class CommonBitTipWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null ,defStyleAttr: Int = 0)
    : ConstraintLayout(context,attrs,defStyleAttr) {

    /**
     * Set once in init. The safe calls in playAnimation and onDetachedFromWindow only matter if it
     * is ever null.
     */
    private var robotIPAnimatorUtil: RobotIPAnimatorUtil? = null
    private val ipLottieView: PonyLottieAnimationView
    private val backgroundView: CommonRoundBackgroundView
    private val contentView: RelativeLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.lesson_layout_tip_widget,this,true)
        ipLottieView = findViewById(R.id.ai_lottie)
        backgroundView = findViewById(R.id.bg_image_view)
        contentView = findViewById(R.id.rl_content)

        // hasBall is false, so adapter hides the ball and zeroes the top margins of the round
        // image and the grid. Both are then given a height of 101dp, converted to pixels.
        backgroundView.adapter(R.drawable.common_tip_bg, false, UiUtil.dp2px(101f))

        robotIPAnimatorUtil = RobotIPAnimatorUtil(ipLottieView)
        robotIPAnimatorUtil?.setIpStatus(IpStatus.ASK)
        // Posted so the padding is applied on the main thread after the constructor returns. Left
        // padding is 50dp in full-screen mode and 20dp otherwise; bottom padding is 15dp in both
        // cases.
        post(object : Runnable {
            override fun run() {
                // Every method in these files starts with this guard. When PatchProxy reports the
                // call as supported, the body is skipped.
                if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5382).isSupported){
                    return
                }
                if (UiUtil.isFullScreen(context)){
                    padding(leftPadding = UiUtil.dp2px(50f), bottomPadding = UiUtil.dp2px(15f))
                } else {
                    padding(leftPadding = UiUtil.dp2px(20f), bottomPadding = UiUtil.dp2px(15f))
                }
            }
        })

    }

    fun playAnimation(){
        if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5387).isSupported){
            return
        }
        robotIPAnimatorUtil?.playAnim()
        // This second Lottie view is looked up in the inflated layout on each call rather than
        // cached in a field.
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
    }

    /**
     * If both arguments are given, view wins; if both are null, nothing is added. A layout
     * inflated with a null parent loses its root layout params, so the container uses its defaults
     * when adding it.
     */
    fun addContentView(view: View?=null, layoutId: Int?=null) {
        if (PatchProxy.proxy(arrayOf(view, layoutId),this,changeQuickRedirect,false,5385).isSupported){
            return
        }
        if (view!=null) {
            contentView.addView(view)
        } else if (layoutId!=null) {
            val inflateView = LayoutInflater.from(context).inflate(layoutId, null)
            contentView.addView(inflateView)
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,5388).isSupported){
            return
        }
        // Cancelling before super.onDetachedFromWindow stops both animations while the view is
        // still attached.
        robotIPAnimatorUtil?.cancel()
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).cancelAnimation()
        super.onDetachedFromWindow()
    }

    companion object{
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
