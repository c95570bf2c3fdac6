/*
 * Shows a floating tip over an Activity: a padded panel holding an icon and white text, centred on
 * a layer that fills the content area and swallows clicks. Callers use showAnim or showText. These
 * find the Activity behind a Context, add a new view to android.R.id.content and fill it through
 * setContent. The icon is either the static image set in init or a looping Lottie asset. dismiss
 * takes the view off its parent, then resets the icon through cancelAnimation.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.padding
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

/**
 * 悬浮的 Tips
 */
class LessonTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // region 私有成员变量
    private val mLottieView: PonyLottieAnimationView
    private val mContentTv: TextView
    // endregion 私有成员变量

    init {
        val contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // Padding is 20dp left and right and 15dp top and bottom, each truncated to a whole
            // pixel count by toInt.
            val hPadding = UIUtils.dip2Px(context, 20f).toInt()
            val vPadding = UIUtils.dip2Px(context, 15f).toInt()
            padding(hPadding, vPadding, hPadding, vPadding)
            setBackgroundResource(R.drawable.lesson_bg_tips_layout)
        }

        mLottieView = PonyLottieAnimationView(context).apply {
            setImageResource(R.drawable.lesson_iv_cry_face)

            // The icon gets a fixed 30 by 10 dp box and is added before the text, so it sits on
            // the left of the horizontal row.
            contentLayout.addView(this, LayoutParams(UIUtils.dip2Px(context, 30f).toInt(), UIUtils.dip2Px(context, 10f).toInt()))
        }

        mContentTv = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 14f
            includeFontPadding = false
            setTextColor(Color.WHITE)

            contentLayout.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    // Leaves a 5dp gap between the icon and the text.
                    leftMargin = UIUtils.dip2Px(context, 5f).toInt()
                })
        }

        // The panel wraps its content and is centred, while this FrameLayout's own size comes from
        // the caller; show uses MATCH_PARENT on both axes.
        addView(contentLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // 拦截点击，避免穿透到下层视图
        setOnClickListener {}
    }
    /**
     * The text is always replaced, null included. With showAnim true the icon switches to the
     * looping triple_white_loading.json asset and starts only if it is not already running, so
     * repeated calls do not restart it. With false the icon is left as it is.
     */
    fun setContent(showAnim: Boolean, content: String?) {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(showAnim, content), this, changeQuickRedirect, false, 5466)
            if (proxy.isSupported) {
                return
            }
        }
        mContentTv.text = content
        if (showAnim) {
            mLottieView.repeatCount = LottieDrawable.INFINITE
            mLottieView.setAnimation("triple_white_loading.json")
            if (!mLottieView.isAnimating) {
                mLottieView.playAnimation()
            }
        }
    }

    fun dismiss() {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5467)
            if (proxy.isSupported) {
                return
            }
        }
        // parent is nullable and the is-check fails on null, so dismissing a view that is not
        // attached only resets the icon.
        parent.let {
            if (it is ViewGroup) {
                it.removeView(this)
            }
        }
        cancelAnimation()
    }
    fun cancelAnimation() {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5464)
            if (proxy.isSupported) {
                return
            }
        }
        // The animation is stopped only if it is running, but resource 0 is applied in every case,
        // even when nothing was animating.
        mLottieView.apply {
            if (isAnimating) {
                cancelAnimation()
                clearAnimation()
            }
            setImageResource(0)
        }
    }

    companion object {
        /**
         * Null by default. When it is set, each method below first asks PatchProxy and, if the
         * call is supported, returns early, with the proxy's result where the method has one.
         */
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        /**
         * 显示带动画的 Tips
         *
         * @param context [Context] 上下文，Tips 会显示在此 [Context] 对应的 Activity 的最顶层
         * @param text    提示内容
         */
        fun showAnim(context: Context, text: String?): LessonTipsView? {
            if (changeQuickRedirect != null) {
                val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(context, text), this, changeQuickRedirect, false, 5459)
                if (proxy.isSupported) {
                    return proxy.result as LessonTipsView?
                }
            }
            // Both public entry points differ only in the showAnim flag passed to show.
            return show(context, true, text)
        }
        fun showText(context: Context, text: String?): LessonTipsView? {
            if (changeQuickRedirect != null) {
                val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(context, text), this, changeQuickRedirect, false, 5460)
                if (proxy.isSupported) {
                    return proxy.result as LessonTipsView?
                }
            }
            return show(context, false, text)
        }

        /**
         * Returns null when the Context leads to no Activity, the Activity is destroyed, or it has
         * no FrameLayout content view. Otherwise it returns the newly added tip. Each call adds
         * another instance, so earlier tips stay until their own dismiss.
         */
        private fun show(context: Context, showAnim: Boolean, text: String?): LessonTipsView? {
            if (changeQuickRedirect != null) {
                val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(context, showAnim, text), this, changeQuickRedirect, false, 5462)
                if (proxy.isSupported) {
                    return proxy.result as LessonTipsView?
                }
            }
            var tips: LessonTipsView? = null

            findActivity(context)?.let { activity ->
                if (activity.isDestroyed) return@let

                activity.findViewById<FrameLayout>(android.R.id.content)?.let { contentView ->

                    tips = LessonTipsView(activity).apply {
                        // The view is added to the content frame before setContent, so it is
                        // already attached when the animation starts.
                        contentView.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                        setContent(showAnim, text)
                    }
                }
            }
            return tips
        }

        /**
         * Walks the baseContext chain: a ContextThemeWrapper around an Activity resolves in one
         * step to that Activity. A Context that is neither an Activity nor a ContextWrapper ends
         * the walk with null.
         */
        private fun findActivity(context: Context): Activity? {
            if (changeQuickRedirect != null) {
                val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 5461)
                if (proxy.isSupported) {
                    return proxy.result as Activity?
                }
            }
            return when (context) {
                is Activity -> context
                is ContextWrapper -> findActivity(context.baseContext)
                else -> null
            }
        }
    }
}
