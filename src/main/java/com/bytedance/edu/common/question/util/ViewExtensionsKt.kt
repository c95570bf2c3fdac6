/*
 * Extensions that measure how much of a view is on screen. getLocalVisibleRect gives the visible
 * part, getHitRect gives the view's full bounds, and the percent functions divide the first by the
 * second. The threshold checks build on the percent functions. Each function first returns
 * PatchProxy's result when it reports isSupported.
 */
package com.bytedance.edu.common.question.util

import android.graphics.Rect
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun View.calculateVerticalVisualPct(): Float {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 345)
    if (result.isSupported) {
        return result.result as Float
    }
    val rect = Rect()
    // getLocalVisibleRect returns false when no part of the view is visible, and that case counts
    // as 0 visible height.
    val visibleHeight = if (this.getLocalVisibleRect(rect)) rect.height() else 0
    // The same Rect is reused; the hit rect is in parent coordinates, but only its height matters
    // here.
    this.getHitRect(rect)
    val hitHeight = rect.height()
    // A zero-height view yields 0 instead of dividing by zero; e.g. 150 visible of 300 gives 0.5.
    return if (hitHeight == 0) 0F else visibleHeight.toFloat() / hitHeight


}

fun View.calculateHorizontalVisualPct(): Float {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 339)
    if (result.isSupported) {
        return result.result as Float
    }
    val rect = Rect()
    val visibleWidth = if (this.getLocalVisibleRect(rect)) rect.width() else 0
    this.getHitRect(rect)
    val hitWidth = rect.width()
    // Works like the vertical case: e.g. 80 visible of 320 wide gives 0.25, and zero width gives
    // 0.
    return if (hitWidth == 0) 0F else visibleWidth.toFloat() / hitWidth


}

fun View.checkVerticalVisualPctMoreThan(percent: Float): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(this, percent), null, changeQuickRedirect, true, 340)
    if (result.isSupported) {
        return result.result as Boolean
    }
    // The check is inclusive, so a view exactly at the threshold passes; percent is compared
    // against a ratio from 0 to 1, not from 0 to 100.
    return calculateVerticalVisualPct() >= percent
}

fun View.checkHorizontalVisualPctMoreThan(percent: Float): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(this, percent), null, changeQuickRedirect, true, 344)
    if (result.isSupported) {
        return result.result as Boolean
    }
    return calculateHorizontalVisualPct() >= percent
}

fun View.getVisibleWidth(): Int {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 341)
    if (result.isSupported) {
        return result.result as Int
    }
    val rect = Rect()
    // Returns 0 when no part of the view is visible.
    return if (this.getLocalVisibleRect(rect)) rect.width() else 0
}

fun View.getHitRectWidth(): Int {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 342)
    if (result.isSupported) {
        return result.result as Int
    }
    val rect = Rect()
    this.getHitRect(rect)
    return rect.width()
}

fun View.getVisibleHeight(): Int {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 338)
    if (result.isSupported) {
        return result.result as Int
    }
    val rect = Rect()
    return if (this.getLocalVisibleRect(rect)) rect.height() else 0
}

fun View.getHitRectHeight(): Int {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 343)
    if (result.isSupported) {
        return result.result as Int
    }
    val rect = Rect()
    this.getHitRect(rect)
    return rect.height()
}
