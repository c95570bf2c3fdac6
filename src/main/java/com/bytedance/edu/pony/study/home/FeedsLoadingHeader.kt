/*
 * Pull-to-refresh header view for the smart refresh library's RefreshLayout. It inflates its own
 * layout, then swaps two Lottie animations and a text line as the layout reports state changes.
 * Pulling down shows the ready animation with a start prompt, and passing the release point
 * changes the prompt. Refreshing switches to the refresh animation, and cancel or finish hides
 * everything. onFinish shows errMsg when the refresh failed and returns 500 as the closing delay.
 * Many overrides first call PatchProxy.proxy and return early when it reports isSupported.
 */
package com.bytedance.edu.pony.study.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class FeedsLoadingHeader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Text put into refresh_tv when onFinish is told the refresh failed. onFinish reads it at that
     * moment, so it must be set before the refresh finishes. The setter skips the assignment when
     * PatchProxy.proxy reports isSupported.
     */
    var errMsg: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 12310).isSupported) return
            field = value
        }

    init {
        // Adds 20 dp of padding at top and bottom. The layout is inflated with attachToRoot true,
        // so its views become children of this RelativeLayout and findViewById on this header
        // finds them.
        setPadding(0, UiUtil.dp2px(20f), 0, UiUtil.dp2px(20f))
        LayoutInflater.from(context).inflate(R.layout.feeds_header_refresh_layout, this, true)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (PatchProxy.proxy(arrayOf<Any>(refreshLayout, oldState, newState), this, changeQuickRedirect, false, 12307).isSupported) return

        // Each branch looks the views up again with findViewById instead of caching them. States
        // not listed leave the views as they are.
        when (newState) {
            // Entering pull-down hides the refresh animation first. A header left showing an
            // earlier refresh therefore starts again from the ready animation and the start
            // prompt.
            RefreshState.PullDownToRefresh -> {
                findViewById<LottieAnimationView>(R.id.refresh_anim_view).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.ready_anim_view).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.ready_anim_view).playAnimation()
                findViewById<TextView>(R.id.refresh_tv).text = context.getString(R.string.start_refresh_text)
                findViewById<TextView>(R.id.refresh_tv).visibility = View.VISIBLE
            }
            RefreshState.ReleaseToRefresh -> {
                // Only the prompt changes here; the ready animation started on pull-down is not
                // touched.
                findViewById<TextView>(R.id.refresh_tv).text = context.getString(R.string.ready_refresh_text)
            }
            RefreshState.Refreshing -> {
                // The ready animation is hidden and cancelled before the refresh animation starts,
                // so only one of them plays.
                findViewById<LottieAnimationView>(R.id.ready_anim_view).visibility = View.GONE
                findViewById<TextView>(R.id.refresh_tv).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.ready_anim_view).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.refresh_anim_view).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.refresh_anim_view).playAnimation()
            }
            RefreshState.PullDownCanceled, RefreshState.RefreshFinish -> {
                // Cancel and finish both reset the header. Both animations are cancelled as well
                // as hidden, so neither keeps running while invisible.
                findViewById<LottieAnimationView>(R.id.refresh_anim_view).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.refresh_anim_view).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.ready_anim_view).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.ready_anim_view).cancelAnimation()
                findViewById<TextView>(R.id.refresh_tv).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * The header itself is the view the refresh layout places.
     */
    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12308)
        if (result.isSupported) {
            return result.result as SpinnerStyle
        }
        // SpinnerStyle.Translate is returned unless PatchProxy.proxy reports isSupported.
        return SpinnerStyle.Translate
    }


    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The Boolean is passed to PatchProxy as a byte, 1 for true and 0 for false. On failure,
        // refresh_tv is made visible again showing errMsg; on success nothing changes here.
        val result = PatchProxy.proxy(arrayOf<Any>(refreshLayout, (if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 12312)
        if (result.isSupported) {
            return result.result as Int
        }
        if (!success) {
            findViewById<TextView>(R.id.refresh_tv).text = errMsg
            findViewById<TextView>(R.id.refresh_tv).visibility = View.VISIBLE
        }
        // delay in milliseconds before the header closes
        return 500
    }

    override fun isSupportHorizontalDrag(): Boolean {
        // Horizontal drag is reported as unsupported, and onHorizontalDrag is left empty.
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // Apart from the PatchProxy check, this and the callbacks below do nothing. The header
        // reacts to the refresh layout only through onStateChanged and onFinish.
        if (PatchProxy.proxy(arrayOf<Any>(kernel, height, maxDragHeight), this, changeQuickRedirect, false, 12311).isSupported) return
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(refreshLayout, height, maxDragHeight), this, changeQuickRedirect, false, 12314).isSupported) return
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(refreshLayout, height, maxDragHeight), this, changeQuickRedirect, false, 12315).isSupported) return
    }

    override fun setPrimaryColors(vararg colors: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(colors), this, changeQuickRedirect, false, 12316).isSupported) return
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
