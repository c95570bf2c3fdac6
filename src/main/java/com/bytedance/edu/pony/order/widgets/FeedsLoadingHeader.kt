/*
 * Provides a pull-to-refresh header for SmartRefreshLayout. It inflates refresh_header_layout into
 * itself and uses the state callback to control the Lottie view refresh_anim_view. That view is
 * hidden while the user drags, shown and played during Refreshing, and hidden and stopped when the
 * pull is canceled or the refresh finishes. Most callbacks first call PatchProxy.proxy with the
 * shared changeQuickRedirect. When that call reports isSupported, the method returns early, or
 * returns proxy.result in place of its own value.
 */
package com.bytedance.edu.pony.order.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import kotlinx.android.synthetic.main.refresh_header_layout.view.*

class FeedsLoadingHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), RefreshHeader {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var errMsg = ""
        set(value) {
            // If the proxy reports that it handled the call, the old value is kept and the new one
            // is discarded.
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    12188
                ).isSupported
            ) {
                return
            }
            field = value
        }

    init {
        // The top padding is 10dp and the bottom padding is 0dp, so the animation sits a little
        // below the top edge of the header.
        setPadding(0, UiUtil.dp2px(10f), 0, UiUtil.dp2px(0f))
        // attachToRoot is true, so the layout's views become direct children of this
        // RelativeLayout, which lets the synthetic refresh_anim_view accessor resolve on this
        // view.
        LayoutInflater.from(context).inflate(R.layout.refresh_header_layout, this, true)
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(refreshLayout, oldState, newState),
                this,
                changeQuickRedirect,
                false,
                12185
            ).isSupported
        ) {
            return
        }
        // Any state not listed here, such as ReleaseToRefresh, leaves the animation view as it
        // was.
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                // This only hides the view and does not cancel the animation, so an animation that
                // was still running keeps its state.
                refresh_anim_view.visibility = View.GONE
            }
            RefreshState.Refreshing -> {
                refresh_anim_view.visibility = View.VISIBLE
                refresh_anim_view.playAnimation()
            }
            RefreshState.PullDownCanceled, RefreshState.RefreshFinish -> {
                refresh_anim_view.visibility = View.GONE
                // Canceling here stops playback that began in the Refreshing branch, so a hidden
                // view does not keep animating.
                refresh_anim_view.cancelAnimation()
            }
            else -> {
            }
        }
    }

    override fun getView(): View {
        // The refresh layout gets this view itself as the header content, with no wrapper.
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            12186
        )
        // Unless the proxy supplies a style, the header uses SpinnerStyle.Translate.
        return if (proxy.isSupported) proxy.result as SpinnerStyle else SpinnerStyle.Translate
    }

    override fun isSupportHorizontalDrag(): Boolean {
        // Returning false tells the refresh layout that this header does not take horizontal drag.
        // The empty onHorizontalDrag has no effect either way.
        return false
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(refreshLayout, (if (success) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            12190
        )
        // The returned 500 is the delay in milliseconds that the refresh layout waits before it
        // closes the header.
        return if (proxy.isSupported) proxy.result as Int else 500
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // Apart from the proxy check, initialization does nothing. The header keeps no reference
        // to the kernel or its heights.
        if (PatchProxy.proxy(
                arrayOf<Any>(kernel, Integer.valueOf(height), Integer.valueOf(maxDragHeight)),
                this,
                changeQuickRedirect,
                false,
                12189
            ).isSupported
        ) {
            return
        }
    }

    // Drag progress is ignored. The animation view changes only through onStateChanged.
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // Release and start-animator callbacks only go through the proxy check. Playback is
        // started by the Refreshing state, not here.
        if (PatchProxy.proxy(
                arrayOf<Any>(refreshLayout, Integer.valueOf(height), Integer.valueOf(maxDragHeight)),
                this,
                changeQuickRedirect,
                false,
                12192
            ).isSupported
        ) {
            return
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(refreshLayout, Integer.valueOf(height), Integer.valueOf(maxDragHeight)),
                this,
                changeQuickRedirect,
                false,
                12193
            ).isSupported
        ) {
            return
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // Colors passed in by the refresh layout are not applied, so its theme colors do not tint
        // this header.
        if (PatchProxy.proxy(
                arrayOf<Any>(colors),
                this,
                changeQuickRedirect,
                false,
                12194
            ).isSupported
        ) {
            return
        }
    }

}
