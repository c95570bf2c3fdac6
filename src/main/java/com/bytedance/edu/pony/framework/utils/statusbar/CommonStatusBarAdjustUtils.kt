/*
 * Pushes a screen's content below the status bar by padding one view by the status bar height and
 * resizing a title-bar view to the common title bar height plus that height. The two public entry
 * points run the same adjustment and then set the status bar icon mode, dark or light.
 */
package com.bytedance.edu.pony.framework.utils.statusbar

import android.app.Activity
import android.view.View

import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.ui.UiUtil

object CommonStatusBarAdjustUtils {
    fun adjustPaddingAndHeight(
        activity: Activity,
        adjustPaddingView: View?,
        adjustHeightView: View? = null
    ) {
        // If a height view is given and its layout height is zero or negative (MATCH_PARENT is -1,
        // WRAP_CONTENT is -2), the status bar height counts as 0. The padding view then gets zero
        // top padding, and the height view gets just the title bar height.
        val statusBarHeight = if (adjustHeightView != null && adjustHeightView.layoutParams.height <= 0) 0
        else UiUtil.getStatusBarHeight(activity.applicationContext)
        adjustHeightView?.let {
            UiUtil.updateLayout(it, -3, activity.resources.getDimensionPixelSize(R.dimen.common_title_bar_height) + statusBarHeight)
        }
        adjustPaddingView?.let { UiUtil.updatePadding(it, -3, statusBarHeight, -3, -3) }
    }

    /**
     * 适配状态栏 - 黑色图标
     */
    fun adjustDarkStatusBar(
        activity: Activity,
        adjustPaddingView: View,
        adjustHeightView: View? = null
    ) {
        adjustPaddingAndHeight(activity, adjustPaddingView, adjustHeightView)
        ImmersedStatusBarUtils.setStatusBarDarkMode(activity)
    }

    /**
     * 适配状态栏 - 白色图标
     */
    fun adjustLightStatusBar(
        activity: Activity,
        adjustPaddingView: View,
        adjustHeightView: View? = null
    ) {
        adjustPaddingAndHeight(activity, adjustPaddingView, adjustHeightView)
        ImmersedStatusBarUtils.setStatusBarLightMode(activity)
    }
}
