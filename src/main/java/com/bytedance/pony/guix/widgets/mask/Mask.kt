/*
 * Shows a dimming overlay with a highlighted region on top of an activity's content. A Builder
 * collects the shape, target rectangle, paddings, alpha, callbacks and child views, and build()
 * passes that same builder to Mask. Each show call creates a MaskView from the builder, adds one
 * view per MaskChild with its offsets in the layout params, and attaches the result to the
 * android.R.id.content container. dismiss() forwards to that view, and when shown from a Fragment
 * it also runs on the fragment's ON_DESTROY.
 */
package com.bytedance.pony.guix.widgets.mask

import android.app.Activity
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * The builder is kept by reference and only read when show builds the view, so builder changes
 * made after build() but before show still take effect.
 */
class Mask private constructor(private val builder: Builder) : LifecycleObserver {
    /**
     * Assigned by every show call, so dismiss must not run before a show, or the lateinit access
     * throws.
     */
    private lateinit var maskView: MaskView

    class Builder {
        internal var highLightType = ROUND_RECT
        internal var padding = 0
        /**
         * Has no default, so one of the setTargetView methods must be called before the value is
         * read, or access throws UninitializedPropertyAccessException.
         */
        internal lateinit var targetView: RectF
        internal var radius = 0
        internal var dashPathRadius = -1
        internal var alpha = 0.7f
        internal var paddingTop = 0
        internal var paddingLeft = 0
        internal var paddingRight = 0
        internal var paddingBottom = 0
        internal var childViewList = mutableListOf<MaskChild>()
        internal var showDashPath = false
        internal var dismissListener: () -> Unit = {}
        internal var clickHighLightListener: () -> Unit = {}
        internal var clickMaskListener: () -> Unit = {}

        /**
         * 设置高亮框的圆角
         */
        fun setRadius(radius: Int) = apply {
            // Takes dp and stores px through UiUtil.dp2px, unlike the padding setters, which store
            // their values unconverted.
            this.radius = UiUtil.dp2px(radius.toFloat())
        }

        /**
         * 设置空心框（dash path）的圆角
         */
        fun setDashPathRadius(radius: Int) = apply {
            this.dashPathRadius = UiUtil.dp2px(radius.toFloat())
        }

        /**
         * 设置遮罩透明度
         */
        fun setAlpha(alpha: Float) = apply {
            this.alpha = alpha
        }

        /**
         * 设置高亮类型
         * Mask.CIRCLE 圆形高亮
         * Mask.ROUND_RECT 圆角矩形高亮
         */
        fun setHighLightType(type:Int) = apply {
            this.highLightType = type
        }

        /**
         * 通过View动态设置高亮位置
         */
        fun setTargetView(targetView: View) = apply {
            // Screen coordinates plus measured size, so the view must already be measured. A view
            // at (100, 200) measured 50x30 gives RectF(100, 200, 150, 230).
            val location = IntArray(2)
            targetView.getLocationOnScreen(location)
            this.targetView = RectF(
                    location[0].toFloat(),
                    location[1].toFloat(),
                    (location[0] + targetView.measuredWidth).toFloat(),
                    (location[1] + targetView.measuredHeight).toFloat()
            )
        }

        /**
         * 通过绝对坐标设置高亮位置
         * @param left 左边距
         * @param top 上边距
         * @param width 目标宽度
         * @param height 目标高度
         * 输入单位: dp
         */
        fun setTargetView(left: Float, top: Float, width: Float, height: Float) = apply {
            // Each edge is converted on its own, and right and bottom add the size in dp before
            // converting, so left 10 and width 20 convert 10 and 30.
            this.targetView = RectF(
                    UiUtil.dp2px(left).toFloat(),
                    UiUtil.dp2px(top).toFloat(),
                    UiUtil.dp2px(left + width).toFloat(),
                    UiUtil.dp2px(top + height).toFloat()
            )
        }

        /**
         * 通过绝对坐标设置高亮位置
         * @param left 左边距
         * @param top 上边距
         * @param width 目标宽度
         * @param height 目标高度
         * 输入单位: px
         */
        fun setTargetViewUsePx(left:Float, top: Float, width: Float, height: Float) = apply {
            // Used as given, so (10, 20, 100, 40) becomes RectF(10, 20, 110, 60).
            this.targetView = RectF(left, top, left+width, top+height)
        }

        /**
         * 设置高亮区域的 Padding
         */
        fun setPadding(padding: Int) = apply {
            this.padding = padding
        }

        /**
         * 设置遮罩消失的回调
         */
        fun setDismissListener(listener: () -> Unit) = apply {
            this.dismissListener = listener
        }

        /**
         * 点击高亮区域的回调
         */
        fun setClickHighLightListener(listener: () -> Unit) = apply {
            this.clickHighLightListener = listener
        }

        /**
         * 点击除高亮区域的回调
         */
        fun setClickMaskListener(listener: () -> Unit) = apply {
            this.clickMaskListener = listener
        }

        /**
         * 高亮区域单独设置顶部 Padding
         */
        fun setPaddingTop(padding: Int) = apply {
            this.paddingTop = padding
        }

        /**
         * 高亮区域单独设置底部 Padding
         */
        fun setPaddingBottom(padding: Int) = apply {
            this.paddingBottom = padding
        }

        /**
         * 高亮区域单独设置左边 Padding
         */
        fun setPaddingLeft(padding: Int) = apply {
            this.paddingLeft = padding
        }

        /**
         * 高亮区域单独设置右边 Padding
         */
        fun setPaddingRight(padding: Int) = apply {
            this.paddingRight = padding
        }

        /**
         * 设置是否显示虚线框
         */
        fun setShowDashPath(isShow: Boolean) = apply {
            this.showDashPath = isShow
        }

        /**
         * 添加蒙层子View
         * 蒙层子View需要实现 MaskChild 接口，并返回 view
         * @param maskChild MaskChild
         */
        fun addMaskChild(maskChild: MaskChild) = apply {
            // Children are kept in insertion order, and onCreateView adds their views in that
            // order.
            this.childViewList.add(maskChild)
        }

        /**
         * 生成 Mask 对象
         */
        fun build(): Mask {
            return Mask(this)
        }
    }

    fun show(activity: Activity) {
        // Builds a new view on every call and replaces the stored reference.
        maskView = onCreateView(activity)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.addView(maskView)
    }

    fun show(fragment: Fragment) {
        val activity = fragment.requireActivity()
        maskView = onCreateView(activity)
        // The same activity as above, looked up a second time.
        val content = fragment.requireActivity().findViewById<ViewGroup>(android.R.id.content)
        content.addView(maskView)
        // Registers this observer so the fragment's ON_DESTROY calls dismiss. The Activity variant
        // registers nothing, so its caller must dismiss.
        fragment.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun dismiss() {
        maskView.dismiss(false)
    }

    private fun onCreateView(activity: Activity): MaskView {
        val maskView = MaskView(builder, activity)
        // Each child's view is inflated with the activity's LayoutInflater.
        builder.childViewList.forEach {
            maskView.addView(
                maskChildToView(it, activity.layoutInflater)
            )
        }
        return maskView
    }

    private fun maskChildToView(maskChild: MaskChild, layoutInflater: LayoutInflater): View {
        val view = maskChild.getView(layoutInflater)
        // Children wrap their content, and their position comes only from the offsets the
        // MaskChild reports.
        val lp = MaskView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            offsetX = maskChild.getOffSetX()
            offsetY = maskChild.getOffSetY()
        }
        view.layoutParams = lp
        return view
    }

    companion object {
        /**
         * Accepted values for setHighLightType, with ROUND_RECT as the builder default.
         */
        const val ROUND_RECT = 0
        const val CIRCLE = 1
    }
}
