/*
 * Builds and drives the unfold and fold motion of a question panel. initAnim creates a 300 ms
 * slide of the target view from the given offset back to 0, and for the Bottom show type only, a
 * 0-to-1 fade of a second view. showAnim plays both forward, reverse plays them backward, dismiss
 * cancels the slide, and destroy cancels and drops both. The animators are built once and reused,
 * so initAnim must run before the other calls do anything.
 */
package com.bytedance.edu.pony.lesson.qav2.simpleqa

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType

// 跟随书动画类
class SimpleAnimator constructor(private val tracker: ILessonTracker) {
    /**
     * Null until initAnim and again after destroy; every call below uses ?. so nothing happens
     * while it is null.
     */
    private var animator : ObjectAnimator? = null
    private var alphaAnim : ObjectAnimator? = null

    companion object {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }

    /**
     * 初始化动画
     * @param targetView 目标view
     * @param translate 要移动的距离
     * @param showType 是底部展示还是侧边展示，影响移动方向和alpha动画生成
     * @param alphaView, alpha动画的作用view
     */
    fun initAnim(targetView: View, translate: Float, showType: SimpleQAShowType, alphaView: View?){
        // When PatchProxy.proxy reports isSupported for this method's id, the method returns at
        // once and skips its body.
        if (PatchProxy.proxy(
                arrayOf(targetView, translate, showType, alphaView),
                this,
                changeQuickRedirect,
                false,
                8097
            ).isSupported
        ) {
            return
        }
        // Built only when absent, so a second initAnim with another target, offset or show type
        // keeps the first animator.
        if(animator == null){
            animator = ObjectAnimator.ofFloat(targetView,
                if(showType == SimpleQAShowType.Bottom) "translationY" else "translationX", translate, 0F).apply {
                duration = 300L
                interpolator = PathInterpolator(0.34F, 0.69F, 0.1F, 1F)
            }
        }
        // Side panels get no fade, so alphaAnim stays null and its start and reverse calls do
        // nothing.
        if(alphaAnim == null && showType == SimpleQAShowType.Bottom){
            alphaAnim = ObjectAnimator.ofFloat(alphaView, "alpha", 0F, 1F)
                .apply {
                    duration = 300L
                    interpolator = PathInterpolator(0.34F, 0.69F, 0.1F, 1F)
                }
        }
    }

    /**
     * 展开动画
     */
    fun showAnim(needTrack: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf(needTrack),
                this,
                changeQuickRedirect,
                false,
                8099
            ).isSupported
        ) {
            return
        }
        if(needTrack){
            tracker.onEvent("click_button", mapOf("page_name" to "exercise", "button_type" to "unfold"))
        }
        animator?.start()
        alphaAnim?.start()
    }

    /**
     * 收起动画
     */
    fun reverse(){
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                8100
            ).isSupported
        ) {
            return
        }
        tracker.onEvent("click_button", mapOf("page_name" to "exercise", "button_type" to "pack_up"))
        // reverse plays each animator back toward its start values, so the panel slides out by the
        // offset again and the alpha view fades back to 0.
        alphaAnim?.reverse()
        animator?.reverse()
    }

    /**
     * 终断动画
     */
    fun dismiss(){
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                8101
            ).isSupported
        ) {
            return
        }
        animator?.cancel()
    }

    /**
     * 销毁动画
     */
    fun destroy(){
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                8102
            ).isSupported
        ) {
            return
        }
        // Clearing them lets the next initAnim build a new slide and fade for a new target.
        animator?.cancel()
        animator = null
        alphaAnim?.cancel()
        alphaAnim = null
    }
}
