/*
 * A Lottie animation view that switches to software rendering when a settings flag asks for it.
 * Each play logs the animation name to Logger and AppLog, reading it by reflection. Detaching from
 * the window cancels the animation and clears Lottie's composition cache before the superclass
 * runs its own detach.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.RenderMode
import com.bytedance.applog.AppLog
import com.bytedance.common.utility.Logger
import com.bytedance.pony.xspace.settings.useSoftwareRenderMode

class PonyLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {
    init {
        context.let {
            if (useSoftwareRenderMode()) {
                setRenderMode(RenderMode.SOFTWARE)
            }
        }
    }

    override fun playAnimation() {
        super.playAnimation()
        // Playback has already started, so any reflection or logging failure is only reported and
        // never stops the animation.
        try {
            // A missing name comes back as null and is logged as the text null.
            getAnimationName(this,"animationName").let {
                Logger.i("PonyLottieAnimationView:play:animationName", "$it")
                AppLog.onEventV3("PonyLottieAnimationView:play:animationName:$it")
            }
        } catch (e: Throwable) {
            Logger.e("PonyLottieAnimationView:play", "error:$e")
            AppLog.onEventV3("PonyLottieAnimationView:play:error$e")
        }

    }

    override fun onDetachedFromWindow() {
        // 这是对lottie动画的一些清理操作
        cancelAnimation()
        clearAnimation()
        // This clears Lottie's cached compositions, so later loads of the same animation parse it
        // again.
        LottieCompositionFactory.clearCache(context)
        super.onDetachedFromWindow()
    }

    fun getAnimationName(instance: Any, variableName: String): Any? {
        var animationName: Any? = null
        // The field is looked up on the direct superclass, which is LottieAnimationView for this
        // class, because getDeclaredField does not search inherited fields.
        val targetClass = instance.javaClass.superclass
        if (targetClass != null) {
            val cast = targetClass.cast(instance)
            val anim = cast as? LottieAnimationView
            try {
                val field = targetClass.getDeclaredField(variableName)
                field.isAccessible = true
                animationName = field[anim]
            } catch (e: Throwable) {
                Logger.e("PonyLottieAnimationView:getAnimationName", "error:$e")
                AppLog.onEventV3("PonyLottieAnimationView:getAnimationName:error:$e")
                e.printStackTrace()
            }
        }
        return animationName
    }
}
