/*
 * Contract for transition views: only playTrans must be implemented, while preBindData,
 * reportBreakPoint and clearLottieCache have default bodies. clearLottieCache frees Lottie memory
 * in three steps. It recycles every image bitmap of the given views' compositions, clears each
 * view's composition through reflection, and then requests a GC. Any exception is swallowed.
 */
package com.bytedance.trans.common

import android.graphics.Bitmap

import com.airbnb.lottie.LottieComposition
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.TransitionSceneLocal

/**
 * 集市的View对外接口
 */
interface ITransView {
    /**
     * 播放指定的过场动画
     * @param onReplace 替换中途图
     * @param onEnd 动画播放结束
     */
    fun playTrans(
        data : PlayData,
        onReplace: () -> Unit,
        onEnd: () -> Unit,
        onBack: ((BackReason, () -> Unit) -> Unit)? = null)

    /**
     * Does nothing by default; implementations may override it to prepare from a scene.
     */
    fun preBindData(scene: TransitionSceneLocal){
    }

    /**
     * Returns null without reporting when GLessonContext.vm or its api is null.
     */
    fun reportBreakPoint(cur: MainElementData, sceneNodeId: Long): Unit? {
        return GLessonContext.vm?.api?.reportBreakpoint(cur = cur, sceneNodeId = sceneNodeId, isTrans = true)
    }

    fun clearLottieCache(lottieView: List<PonyLottieAnimationView?>?) {
        try {
            val compositions: List<LottieComposition> = lottieView
                ?.mapNotNull { it?.composition }
                ?: emptyList()
            for (composition in compositions) {
                val assets = composition.images
                if (assets != null) {
                    for ((_, value) in assets) {
                        val bitmap: Bitmap? = value.bitmap
                        if (bitmap != null) {
                            bitmap.recycle()
                            // After the recycle, the asset no longer holds a reference to the
                            // recycled bitmap.
                            value.bitmap = null
                        }
                    }
                }
            }
            if (lottieView != null) {
                for (view in lottieView) {
                    // clearComposition 不可直接访问，通过反射调用
                    val method = PonyLottieAnimationView::class.java
                        .getDeclaredMethod("clearComposition")
                    method.isAccessible = true
                    // For a null entry, invoke throws. The catch then ends the loop and skips the
                    // GC request.
                    method.invoke(view)
                    view?.setImageDrawable(null)
                }
            }
            Runtime.getRuntime().gc()
        } catch (e: Exception) {
        }
    }
}
