/*
 * Adds and removes the full-screen tint view that EyeProtectionMode tracks for each activity.
 */
package com.bytedance.edu.pony.mine.settings.eyeprotection

import android.app.Activity
import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat

/**
 * 设置颜色模式
 */
fun Activity.eyeProtectionMode(): View {
    val eyeProtectionView = View(this)
    eyeProtectionView.setBackgroundColor(
        EyeProtectionMode.eyeProtectionColor
    )
    val params = WindowManager.LayoutParams()
    params.format = PixelFormat.RGBA_8888
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    params.height = ViewGroup.LayoutParams.MATCH_PARENT

    // Added through the window after the existing content, so it sits above that content. It is
    // sized MATCH_PARENT both ways and filled with eyeProtectionColor.
    window.addContentView(eyeProtectionView, params)
    return eyeProtectionView
}

/**
 * A null view does nothing. Otherwise the view is made transparent and detached from its parent
 * when that parent is a ViewGroup. Any exception is printed and swallowed.
 */
fun Activity.removeEyeProtectionMode(eyeProtectionView: View?) =
    eyeProtectionView?.run {
        try {
            this.setBackgroundColor(
                ContextCompat.getColor(
                    this@removeEyeProtectionMode,
                    android.R.color.transparent
                )
            )
            val parent = this.parent
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
