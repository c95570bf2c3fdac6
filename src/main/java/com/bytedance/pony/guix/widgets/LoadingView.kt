/*
 * Inflates a loading layout into itself and switches it between three states: hidden, playing a
 * Lottie animation, or showing a network-error pane with a retry button. The layout comes from the
 * loading_layout attribute and falls back to view_loading. It must contain loading_anim, net_error
 * and btn_retry, because each method looks them up by id on every call.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.R

open class LoadingView@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView)
        val layoutId = a.getResourceId(
            R.styleable.LoadingView_loading_layout,
            R.layout.view_loading
        )
        a.recycle()
        inflate(context, layoutId, this)
        // Hidden until startLoad or setNetError is called.
        visibility = View.GONE
    }

    fun setScale(scale: Float) {
        findViewById<LottieAnimationView>(R.id.loading_anim).setScale(scale)
    }

    /**
     * Loads the asset for the chosen style on each call, then shows both the animation and this
     * view and hides any error pane.
     */
    open fun startLoad(loadingStyle: LoadingStyle = LoadingStyle.BLACK) {
        findViewById<LottieAnimationView>(R.id.loading_anim).visibility = View.VISIBLE
        if (loadingStyle == LoadingStyle.BLACK) {
            findViewById<LottieAnimationView>(R.id.loading_anim).setAnimation("loadingblack.json")
        } else {
            findViewById<LottieAnimationView>(R.id.loading_anim).setAnimation("loadingwhite.json")
        }
        findViewById<LottieAnimationView>(R.id.loading_anim).playAnimation()
        visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.net_error).visibility = View.GONE
    }

    fun finishLoad() {
        findViewById<LottieAnimationView>(R.id.loading_anim).pauseAnimation()
        visibility = View.GONE
        findViewById<LinearLayout>(R.id.net_error).visibility = View.GONE
    }

    /**
     * Shows the error pane in place of the animation. A retry tap hides the pane first and then
     * calls reload.
     */
    open fun setNetError(reload: () -> Unit){
        if (visibility != View.VISIBLE) visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.loading_anim).visibility = View.GONE
        findViewById<LinearLayout>(R.id.net_error).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btn_retry).onClick {
            findViewById<LinearLayout>(R.id.net_error).visibility = View.GONE
            reload.invoke()
        }
    }

}
