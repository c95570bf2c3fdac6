/*
 * Extension helpers that apply one of two fixed ImmersionBar status bar styles to an Activity or
 * Fragment.
 */
package com.bytedance.edu.pony.framework.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

fun Activity.setStatusBar() {
    val bar = ImmersionBar.with(this)
    bar.setStatusBarConfig()
}

/**
 * White status bar with dark icons and black navigation bar, content kept clear of the bars;
 * init() applies the chain, so it comes last.
 */
fun ImmersionBar.setStatusBarConfig() {
    this.statusBarDarkFont(true)
        .fitsSystemWindows(true)
        .statusBarColor(android.R.color.white)
        .navigationBarColor(android.R.color.black)
        .init()
}

fun Activity.setTransparentStatusBar() {
    val bar = ImmersionBar.with(this)
    bar.setTransparentStatusBarConfig()
}

fun ImmersionBar.setTransparentStatusBarConfig() {
    // Content draws under the transparent status bar because fitsSystemWindows is off.
    this.transparentStatusBar()
        .statusBarDarkFont(true)
        .fitsSystemWindows(false)
        .init()
}

fun Fragment.setStatusBar() {
    val bar = ImmersionBar.with(this)
    bar.setStatusBarConfig()
}

fun Fragment.setTransparentStatusBar() {
    val bar = ImmersionBar.with(this)
    bar.setTransparentStatusBarConfig()
}
