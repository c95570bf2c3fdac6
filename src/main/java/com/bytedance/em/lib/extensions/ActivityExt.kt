/*
 * Extension helpers for an Activity: finding its root content view, drawing content beneath
 * transparent system bars, checking that it is still alive, committing fragment add, show and hide
 * transactions, and taking screenshots from the decor view's drawing cache with or without the
 * status bar rows.
 */
package com.bytedance.em.lib.extensions

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 获取Activity的ContentView，main content
 */
fun Activity.getContentView(): View? {
    // android.R.id.content holds the view passed to setContentView as its first child, so the
    // result is null until content is set.
    val group = findViewById<ViewGroup>(android.R.id.content)
    return group?.getChildAt(0)
}

/**
 * Activity 全透明状态栏
 */
fun Activity.setStatusTranslucent() {
    window.apply {
        // The translucent flag must be off for statusBarColor to take effect, and the layout flags
        // let content extend beneath the status bar.
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = Color.TRANSPARENT
    }
}

/**
 * Activity 全透明状态栏和导航栏
 */
fun Activity.setStatusAndNavigationTranslucent() {
    window.apply {
        clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = Color.TRANSPARENT
        navigationBarColor = Color.TRANSPARENT
    }
}

/**
 * 判断Activity是否存活
 */
fun Activity.isActivityAlive(): Boolean = !isFinishing && !isDestroyed

/**
 * 为FragmentActivity添加Fragment
 */
fun FragmentActivity.addFragment(
    fragment: Fragment,
    @IdRes containerId: Int,
    tag: String
) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.add(containerId, fragment, tag)
    // Unlike commit(), this does not throw after state is saved, but the change may be lost if the
    // activity is later restored.
    transaction.commitAllowingStateLoss()
}

/**
 * 为FragmentActivity显示Fragment
 */
fun FragmentActivity.showFragment(
    fragment: Fragment
) = supportFragmentManager.beginTransaction()
    .show(fragment)
    .commitAllowingStateLoss()

/**
 * 为FragmentActivity隐藏Fragment
 */
fun FragmentActivity.hideFragment(
    fragment: Fragment
) = supportFragmentManager.beginTransaction()
    .hide(fragment)
    .commitAllowingStateLoss()

/**
 * 为Activity创建有状态栏的截屏
 */
fun Activity.screenShotWithStatusBar(): Bitmap {
    val activity = this
    // 获取屏幕
    val dView = activity.window.decorView
    dView.isDrawingCacheEnabled = true
    dView.buildDrawingCache()
    // The drawing cache covers the whole decor view, so cropping it at the display size keeps the
    // status bar.
    val bmp = dView.drawingCache
    val point = resources.displayMetrics
    val bitmap = Bitmap.createBitmap(
        bmp, 0, 0, point.widthPixels, point.heightPixels
    )
    dView.destroyDrawingCache()
    return bitmap
}

/**
 * 为Activity创建无状态栏的截屏
 */
fun Activity.screenShotWithoutStatusBar(): Bitmap {
    val activity = this
    // 获取屏幕
    val dView = window.decorView
    dView.isDrawingCacheEnabled = true
    dView.buildDrawingCache()
    val bmp = dView.drawingCache
    // 获取状态栏高度
    val frame = Rect()
    activity.window.decorView.getWindowVisibleDisplayFrame(frame)
    // The top edge of the visible frame gives the status bar height; for example, with top 72 and
    // height 2340, the result starts at row 72 and is 2268 pixels tall.
    val statusBarHeight = frame.top
    val point = resources.displayMetrics
    val bitmap = Bitmap.createBitmap(
        bmp, 0, statusBarHeight, point.widthPixels,
        point.heightPixels - statusBarHeight
    )
    dView.destroyDrawingCache()
    return bitmap
}
