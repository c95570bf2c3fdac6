/*
 * Shows a full-screen overlay that highlights one rectangle of the screen. Builder gathers the
 * target rectangle, shape, radii, padding, alpha, listeners and MaskChild views, and build wraps
 * that Builder in a Mask. On show, Mask creates a MaskView from the Builder, inflates each
 * MaskChild with WRAP_CONTENT layout params that carry its offsets, and adds the result to the
 * activity's android.R.id.content container. The fragment overload also registers the Mask as a
 * lifecycle observer so dismiss runs on ON_DESTROY; with the activity overload the caller must
 * call dismiss. Most methods first ask PatchProxy and return early, or return its result, when it
 * reports the call as supported.
 */
package com.bytedance.edu.pony.framework.widgets.mask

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
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class Mask private constructor(private val builder: Builder) : LifecycleObserver{
    companion object {
        /**
         * Static for Java callers and null by default; every PatchProxy.proxy call in Mask passes
         * it along with a per-method integer.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 矩形
         * */
        const val ROUND_RECT = 0

        /**
         * 圆形
         */
        const val CIRCLE = 1
    }

    /**
     * Set only by show, so calling dismiss before any show throws
     * UninitializedPropertyAccessException; a second show replaces it, leaving the earlier view
     * attached.
     */
    private lateinit var maskView: MaskView

    /**
     * Builds the overlay from the Builder's current state, so setters called after build but
     * before show still take effect.
     */
    fun show(fragment: Fragment) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragment), this, changeQuickRedirect, false, 4209).isSupported) {
            return
        }
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        val activity = fragment.requireActivity()
        maskView = onCreateView(activity)

        // Adding to android.R.id.content stacks the mask above the activity's existing content
        // views.
        val rootView = fragment.requireActivity().findViewById<ViewGroup>(android.R.id.content) as ViewGroup
        rootView.addView(maskView)
        // Ties removal to the fragment: dismiss runs automatically when its lifecycle reaches
        // ON_DESTROY.
        fragment.lifecycle.addObserver(this)
    }

    /**
     * Unlike the fragment overload, no lifecycle observer is added here, so the caller owns
     * calling dismiss.
     */
    fun show(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 4211).isSupported) {
            return
        }
        maskView = onCreateView(activity)
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content) as ViewGroup
        rootView.addView(this.maskView)
    }

    /**
     * Reached automatically only after show(fragment); it acts only on the most recently created
     * MaskView.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4212).isSupported) {
            return
        }
        maskView.dismiss(false)
    }

    /**
     * Creates a fresh MaskView on each call and adds one child view per MaskChild, in the order
     * they were added to the Builder.
     */
    private fun onCreateView(activity: Activity): MaskView {
        val result = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 4208)
        if (result.isSupported) {
            return result.result as MaskView
        }
        return MaskView(builder, activity).also {
            val childViewList = builder.childViewList
            for (child in childViewList) {
                it.addView(maskChildToView(child, activity.layoutInflater))
            }
        }
    }

    /**
     * Any layout params the inflated view came with are replaced, so it always measures as
     * WRAP_CONTENT in both directions.
     */
    private fun maskChildToView(maskChild: MaskChild, layoutInflater: LayoutInflater): View {
        val result = PatchProxy.proxy(arrayOf<Any?>(maskChild, layoutInflater), this, changeQuickRedirect, false, 4210)
        if (result.isSupported) {
            return result.result as View
        }
        return maskChild.getView(layoutInflater).also {
            // The child's offsets are carried on MaskView's own LayoutParams.
            val lp: ViewGroup.LayoutParams = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            (lp as MaskView.LayoutParams).offsetX = maskChild.getOffSetX()
            lp.offsetY = maskChild.getOffSetY()
            it.layoutParams = lp
        }
    }

    /**
     * Mask keeps a reference to this Builder rather than copying its values, and reads them when
     * show is called.
     */
    class Builder {
        companion object {
            @JvmField
            var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? =  null
        }

        /**
         * 透明度 范围 0-1
         * */
        internal var alpha = 0.7f

        /**
         * Padding values are stored exactly as passed, with no dp conversion, unlike the radius
         * setters.
         */
        internal var padding = 0
        internal var paddingTop = 0
        internal var paddingBottom = 0
        internal var paddingLeft = 0
        internal var paddingRight = 0

        /**
         * 目标要高亮显示的view 位置
         * */
        internal lateinit var targetView : RectF

        /**
         * 链接的view 位置
         * */
        internal  var childViewList: MutableList<MaskChild> = mutableListOf()

        /**
         * 默认矩形高亮
         * */
        internal  var highLightType = 0


        /**
         * 高亮矩形圆角大小
         * */
        internal  var radius = 0f


        /**
         * 是否展示虚线
         * */
        internal  var showDashPath = false

        /**
         * 虚线区域圆角大小
         * */
        internal  var dashPathRadius = -1f

        /**
         * Listeners default to empty lambdas, so they are never null even when no setter is
         * called.
         */
        internal var dismissListener: () -> Unit = {}

        /**
         * 点击空白区域回调
         * */
        internal  var clickMaskListener: () -> Unit = {}

        /**
         * 点击高亮区域回调
         * */
        internal  var clickHighLightListener: () -> Unit = {}

        /**
         * The Int argument goes through UiUtil.dp2px and is stored as a Float.
         */
        fun setRadius(radius: Int): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(radius), this, changeQuickRedirect, false, 4206)
            if (result.isSupported) return result.result as Builder
            this.radius = UiUtil.dp2px(radius.toFloat()).toFloat()
            return this
        }

        /**
         * Replaces the -1f default with the converted value; the conversion is the same as in
         * setRadius.
         */
        fun setDashPathRadius(radius: Int): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(radius), this, changeQuickRedirect, false, 4204)
            if (result.isSupported) return result.result as Builder
            this.dashPathRadius = UiUtil.dp2px(radius.toFloat()).toFloat()
            return this
        }

        /**
         * The stored value is not clamped to the 0-1 range the field's comment gives.
         */
        fun setAlpha(alpha : Float): Builder {
            this.alpha = alpha
            return this
        }


        /**
         * Not checked against ROUND_RECT or CIRCLE; the default 0 equals ROUND_RECT.
         */
        fun setHighLightType(type: Int): Builder {
            this.highLightType = type
            return this
        }


        /**
         * Uses the view's on-screen position and measured size, so the view must already be
         * measured; e.g. location (100, 200) with size 300x50 gives RectF(100, 200, 400, 250).
         */
        fun setTargetView(targetView: View): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(targetView), this, changeQuickRedirect, false, 4197)
            if (result.isSupported) return result.result as Builder
            val arr = IntArray(2)
            targetView.getLocationOnScreen(arr)
           this.targetView = RectF(
                arr[0].toFloat(),
                arr[1].toFloat(),
                (arr[0] + targetView.measuredWidth).toFloat(),
               (arr[1] + targetView.measuredHeight).toFloat()
            )
            return this
        }

        /**
         * Each edge is converted separately through UiUtil.dp2px, and the right and bottom edges
         * are converted from left + width and top + height.
         */
        fun setTargetView(left: Float, top: Float, width: Float, height: Float): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(left, top, width, height), this, changeQuickRedirect, false, 4202)
            if (result.isSupported) return result.result as Builder
            this.targetView = RectF(
                UiUtil.dp2px(left).toFloat(),
                UiUtil.dp2px(top).toFloat(),
                UiUtil.dp2px(left + width).toFloat(),
                UiUtil.dp2px(top + height).toFloat()
            )
            return this
        }

        /**
         * Values are used as given; e.g. left 10, top 20, width 30, height 40 gives RectF(10, 20,
         * 40, 60).
         */
        fun setTargetViewUsePx(left: Float, top: Float, width: Float, height: Float): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(left, top, width, height), this, changeQuickRedirect, false, 4192)
            if (result.isSupported) return result.result as Builder
            this.targetView = RectF(
                left,
                top,
                left + width,
                top + height
            )
            return this
        }


        fun setPadding(padding: Int): Builder {
            this.padding = padding
            return this
        }

        fun setDismissListener(listener: () -> Unit): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 4193)
            if (result.isSupported) return result.result as Builder
            this.dismissListener = listener
            return this
        }

        fun setClickHighLightListener(listener: () -> Unit): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 4201)
            if (result.isSupported) return result.result as Builder
            this.clickHighLightListener = listener
            return this
        }

        fun setClickMaskListener(listener: () -> Unit): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 4194)
            if (result.isSupported) return result.result as Builder
            this.clickMaskListener = listener
            return this
        }

        fun setPaddingTop(padding: Int): Builder {
            this.paddingTop = padding
            return this
        }

        fun setPaddingBottom(padding: Int): Builder {
            this.paddingBottom = padding
            return this
        }

        fun setPaddingLeft(padding: Int): Builder {
            this.paddingLeft = padding
            return this
        }

        fun setPaddingRight(padding: Int): Builder {
            this.paddingRight = padding
            return this

        }

        fun setShowDashPath(isShow: Boolean): Builder {
            showDashPath = isShow
            return this
        }

        /**
         * Appends without checking duplicates; a child added twice has getView called twice and is
         * laid out twice.
         */
        fun addMaskChild(maskChild: MaskChild): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(maskChild), this, changeQuickRedirect, false, 4195)
            if (result.isSupported) return result.result as Builder
            this.childViewList.add(maskChild)
            return this
        }

        /**
         * targetView is lateinit, so if no setTargetView overload was called, it throws the first
         * time it is read.
         */
        fun build(): Mask {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4205)
            if (result.isSupported) return result.result as Mask
            return Mask(this)
        }
    }
}
