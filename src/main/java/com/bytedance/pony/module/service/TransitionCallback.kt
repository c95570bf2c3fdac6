/*
 * Contract through which an image browser reports gestures and lifecycle steps for an image
 * position; only onTransition hands data back, as a TransitionResult the implementer fills.
 */
package com.bytedance.pony.module.service

import android.graphics.PointF
import android.graphics.RectF

/**
 * 展示/移除图片动画(看图浏览)
 */
interface TransitionCallback {
    /**
     * Fields are mutable and default to zero or null, so an implementation may set only some of
     * them.
     */
    class TransitionResult(
            var itemScale : Float = 0f, var originItemRect : RectF? = null, var currentCenterPoint : PointF? = null)
    /**
     * 防穿透 浏览大图的时候，不响应背后的事件穿透
     */
    fun hideItemView(position: Int)
    fun onTransition(offset: Float, contentWindow: RectF): TransitionResult
    fun onTransitionEnd(isBackPressed: Boolean)
    fun onDismiss(position: Int)
    fun onHideButton(position: Int)
    fun onImageChanged(position: Int)
    fun onSlideImageHorizontally(isLeftSlide: Boolean, position: Int)
    fun onSlideImageVertically(position: Int)
    fun onScaleLargeByDoubleClick(position: Int)
    fun onSlideToImageBottom(position: Int)
    fun onImageScaleLarge(position: Int)
    fun onTagEdit(position: Int)
    fun onDownloadNote(position: Int)
}
