/*
 * A load-more footer for SmartRefreshLayout. It inflates a layout with a text view (refresh_tv)
 * and an animation view (refresh_anim_view), and switches between them as the refresh layout
 * reports changes. Loading hides the text and plays the animation, while pulling up, cancelling or
 * finishing hides the animation. A failed load shows errMsg in the text view, and
 * setNoMoreData(true) shows the text and stops the animation. Most overrides first call
 * PatchProxy.proxy and return early when it reports isSupported, passing back its result where a
 * value is due.
 */
package com.bytedance.edu.pony.order.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import kotlinx.android.synthetic.main.refresh_footer_layout.view.*

class FeedsLoadingFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), RefreshFooter {

    // Shown only when onFinish reports failure. It is empty by default, so a failure before it is
    // set shows an empty, visible text view.
    var errMsg: String = ""
        set(value) {
            // When the proxy reports isSupported, the new value is dropped and the old one stays.
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    12177
                ).isSupported
            ) {
                return
            }
            field = value
        }

    // The footer is its own view, so the refresh layout places this RelativeLayout directly.
    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            12175
        )
        if (result.isSupported) {
            return result.result as SpinnerStyle
        }
        return SpinnerStyle.Translate
    }

    // Colors from the refresh layout are ignored; the footer keeps the colors of its inflated
    // layout.
    override fun setPrimaryColors(vararg colors: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(colors),
                this,
                changeQuickRedirect,
                false,
                12184
            ).isSupported
        ) {
            return
        }
    }

    // Drag progress is ignored; the views change only in onStateChanged, onFinish and
    // setNoMoreData.
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(refreshLayout, height, maxDragHeight),
                this,
                changeQuickRedirect,
                false,
                12182
            ).isSupported
        ) {
            return
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(refreshLayout, height, maxDragHeight),
                this,
                changeQuickRedirect,
                false,
                12183
            ).isSupported
        ) {
            return
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The Boolean is packed as a byte, 1 for success and 0 for failure, in the proxy's
        // argument array.
        val result = PatchProxy.proxy(
            arrayOf<Any>(refreshLayout, (if (success) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            12180
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // On success, the text view's visibility is left as it was.
        if (!success) {
            refresh_tv.text = errMsg
            refresh_tv.visibility = View.VISIBLE
        }
        return 500//延迟500毫秒之后再弹回
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    // Declines horizontal drag, which matches the empty onHorizontalDrag above.
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(kernel, height, maxDragHeight),
                this,
                changeQuickRedirect,
                false,
                12178
            ).isSupported
        ) {
            return
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>((if (noMoreData) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            12179
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A false flag changes no views. The text stays visible until a Loading state hides it.
        if (noMoreData) {
            refresh_tv.visibility = View.VISIBLE
            refresh_anim_view.visibility = View.GONE
            // The animation is cancelled as well as hidden, so it does not keep playing while
            // gone.
            refresh_anim_view.cancelAnimation()
        }
        // Returns the flag it was given.
        return noMoreData
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (PatchProxy.proxy(
                arrayOf<Any>(refreshLayout, oldState, newState),
                this,
                changeQuickRedirect,
                false,
                12174
            ).isSupported
        ) {
            return
        }
        when (newState) {
            RefreshState.PullUpToLoad -> {
                // This hides the animation without cancelling it, unlike the canceled and finish
                // branches below.
                refresh_anim_view.visibility = View.GONE
            }
            RefreshState.Loading -> {
                // Loading is the only state that hides the text, clearing any earlier error or
                // no-more message.
                refresh_tv.visibility = View.GONE
                refresh_anim_view.visibility = View.VISIBLE
                refresh_anim_view.playAnimation()
            }
            RefreshState.PullUpCanceled -> {
                refresh_anim_view.visibility = View.GONE
                refresh_anim_view.cancelAnimation()
            }
            RefreshState.RefreshFinish -> {
                refresh_anim_view.visibility = View.GONE
                refresh_anim_view.cancelAnimation()
            }
            else -> {
            }
        }
    }

    // The footer gets 20 dp of padding above and below. The layout is inflated with attachToRoot
    // true, so refresh_tv and refresh_anim_view are found as children of this view.
    init {
        setPadding(0, UiUtil.dp2px(20f), 0, UiUtil.dp2px(20f))
        LayoutInflater.from(context).inflate(R.layout.refresh_footer_layout, this, true)
    }

    // @JvmField exposes this as a plain static field, which every PatchProxy.proxy call in this
    // class passes along.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
