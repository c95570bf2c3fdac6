/*
 * Extends Lottie's animation view: it switches to software rendering when a setting asks for it,
 * drops the view layer once an animation ends or is cancelled, logs and reports the name of each
 * played animation, and frees Lottie resources on detach. The name comes from getAnimationName,
 * which reads a private field of the parent class by reflection.
 */
package com.bytedance.pony.xspace.widgets

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.bytedance.applog.AppLog
import com.bytedance.common.utility.Logger
import com.bytedance.pony.xspace.settings.useSoftwareRenderMode

class PonyLottieAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LottieAnimationView(context, attrs, defStyleAttr) {
    init {
        // The setting is read once, when the view is built.
        if (useSoftwareRenderMode()) {
            setRenderMode(RenderMode.SOFTWARE)
        }
        // End and cancel both reset the layer type to none, so no off-screen layer is kept while
        // the view is idle.
        addAnimatorListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                setLayerType(View.LAYER_TYPE_NONE, null)
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                setLayerType(View.LAYER_TYPE_NONE, null)
            }
        })

    }

    override fun playAnimation() {
        super.playAnimation()

        // Playback has already started, so a failure in lookup or logging is only reported and
        // never escapes playAnimation.
        runCatching {
            val animationName = getAnimationName(this, "animationName")
            Logger.i("PonyLottieAnimationView:play:animationName", animationName.toString())
            AppLog.onEventV3("PonyLottieAnimationView:play:animationName:" + animationName)
        }.onFailure {
            Logger.e("PonyLottieAnimationView:play", "error:" + it)
            AppLog.onEventV3("PonyLottieAnimationView:play:error" + it)
        }
    }

    override fun onDetachedFromWindow() {
        // Teardown runs before super, while the view is still attached. clearCache empties
        // Lottie's shared composition cache, so any view that loads a file afterwards parses it
        // again.
        this.cancelAnimation()
        this.clearAnimation()
        (this.drawable as? LottieDrawable)?.clearComposition()
        LottieCompositionFactory.clearCache(context)
        super.onDetachedFromWindow()
    }


    /**
     * Looks the field up on the runtime class's direct parent, which is LottieAnimationView for a
     * PonyLottieAnimationView. A missing field or an access error is logged and returns null.
     */
    fun getAnimationName(instance: Any, variableName: String): Any? {
        val superClass = instance::class.java.superclass
        superClass?.cast(instance)?.let {
            val lottieView = it as? LottieAnimationView
            try {
                val declaredField =superClass.getDeclaredField(variableName)
                declaredField.isAccessible = true
                return declaredField.get(lottieView)
            } catch (e: Throwable) {
                Logger.e("PonyLottieAnimationView:getAnimationName", "error:" + e)
                AppLog.onEventV3("PonyLottieAnimationView:getAnimationName:error:" + e)
                e.printStackTrace()
            }
        }
        return null
    }
}
