/*
 * Inflates R.layout.trans_view_star and animates the ImageView img_light_start inside it: alpha
 * goes from 0 to 1 over 100 ms and scale from 2.5 to 1 over 500 ms, both after startDelay.
 * initAnim must run before startAnim, because startAnim does nothing while mAnimSet is null, and
 * detaching from the window cancels the set.
 */
package com.bytedance.trans.lightning.explain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.trans.R

class StarView @JvmOverloads constructor(
    context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_view_star, this, true)

        // Clipping is turned off so the image can draw past this frame while it is scaled up to
        // 2.5x.
        clipToPadding = false
        clipChildren = false
    }

    private var mAnimSet: AnimSet? = null
    fun initAnim(startDelay:Long) {
        mAnimSet = animSet {
            with(
                anim {
                    values = floatArrayOf(0f, 1f)
                    delay = startDelay
                    duration = 100
                    interpolator = LinearInterpolator()
                    action { findViewById<ImageView>(R.id.img_light_start).alpha = it as Float
                        // The image is made visible on its first fade update if it is hidden, so
                        // it stays out of sight during startDelay.
                        if ( findViewById<ImageView>(R.id.img_light_start).visibility != View.VISIBLE){
                            findViewById<ImageView>(R.id.img_light_start).visibility = View.VISIBLE
                        }
                    }
                },
                anim {
                    values = floatArrayOf(2.5f, 1f)
                    delay = startDelay
                    duration = 500
                    // This curve moves fast early and then eases into scale 1.
                    interpolator =PathInterpolator(0.32f, 0.94f, 0.6f, 1f)
                    action { findViewById<ImageView>(R.id.img_light_start).scaleX = it as Float
                        findViewById<ImageView>(R.id.img_light_start).scaleY = (it as Number).toFloat() }
                }
            )
        }
    }

    fun startAnim() {
        mAnimSet?.start()
    }

    /**
     * Cancelling here stops the animation from updating the child views after this view has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        mAnimSet?.cancel()
        super.onDetachedFromWindow()
    }
}
