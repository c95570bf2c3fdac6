/*
 * Fits a title area under the status bar. One view gets top padding equal to the status bar
 * height. An optional second view gets the title bar height plus that same amount. The dark and
 * light variants apply this layout first and then switch the status bar icon mode through
 * ImmersedStatusBarUtils.
 */
package com.bytedance.pony.guix.statusbar

import android.app.Activity
import android.view.View

import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.R

/**
 * 调整状态栏的util类，传入调整padding和height的View，通过layoutParams的height变量判断。
 */
object CommonStatusBarAdjustUtils {

    /**
     * 调整padding和height的方法
     * @param activity 所在的activity
     * @param adjustPaddingView 需要调整padding的view
     * @param adjustHeightView 可选参数，如果有则调整height
     */
    fun adjustPaddingAndHeight(activity: Activity, adjustPaddingView: View?, adjustHeightView: View? = null) {
        //计算statusbarheight，adjustHeightView的height不大于0时为0
        val stateBarHeight = if (adjustHeightView != null && adjustHeightView.layoutParams.height <= 0) {
            0
        } else {
            UiUtil.getStatusBarHeight(activity.applicationContext)
        }

        //调整height（-3：保持不变）
        if (null != adjustHeightView) {
            with(adjustHeightView) {
                // Example: with a 72 px status bar and a 132 px common_title_bar_height, the
                // height becomes 204 px and the padding top becomes 72 px.
                UiUtil.updateLayout(
                    adjustHeightView,
                    -3,
                    activity.resources.getDimensionPixelSize(R.dimen.common_title_bar_height) + stateBarHeight
                )
            }
        }

        //调整padding（-3：保持不变）
        if (null != adjustPaddingView) {
            with(adjustPaddingView) {
                UiUtil.updatePadding(
                    adjustPaddingView,
                    -3,
                    stateBarHeight,
                    -3,
                    -3
                )
            }
        }
    }

    /**
     * 调整深色模式的statusbar
     * @param activity 所在的activity
     * @param adjustPaddingView 需要调整padding的view
     * @param adjustHeightView 可选参数，如果有则调整height
     */
    fun adjustDarkStatusBar(activity: Activity, adjustPaddingView: View, adjustHeightView: View? = null) {
        adjustPaddingAndHeight(activity, adjustPaddingView, adjustHeightView)
        ImmersedStatusBarUtils.setStatusBarDarkMode(activity)
    }

    /**
     * 调整浅色模式的statusbar
     * @param activity 所在的activity
     * @param adjustPaddingView 需要调整padding的view
     * @param adjustHeightView 可选参数，如果有则调整height
     */
    fun adjustLightStatusBar(activity: Activity, adjustPaddingView: View, adjustHeightView: View? = null) {
        adjustPaddingAndHeight(activity, adjustPaddingView, adjustHeightView)
        ImmersedStatusBarUtils.setStatusBarLightMode(activity)
    }
}
