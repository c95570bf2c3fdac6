/*
 * Adds touch gestures to a crop image view: pinch zoom, dragging either the image or the crop
 * window, a double-tap reset and a single-tap callback. onTouchEvent feeds each event to a lazily
 * built CropGestureDetector, and its callback picks the action from shared state. onDown decides
 * whether the touch hit the crop window, onScroll then moves the window or the image, and onScale
 * zooms around the focus point. The flags inCropRect, isScaling and isDragging, and the running
 * preScale, are shared across callbacks, so onDown must run before the onScroll calls of the same
 * gesture. When a gesture ends, the image may be shifted so that the crop window's edges meet the
 * image edges.
 */
package com.welsato.android.photocrop

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import kotlin.math.sqrt

class GestureCropImageView : CropImageView {

    private val configuration = ViewConfiguration.get(context)

    /**
     * Runs on a confirmed single tap; while null, taps do nothing.
     */
    private var singleClick: (() -> Unit)? = null

    /**
     * Once true, an image drag keeps following the finger even when a single step is below the
     * touch slop; onDown clears it.
     */
    private var isDragging: Boolean = false

    /**
     * Minimum step, in pixels, that starts an image drag.
     */
    private val mTouchSlop = configuration.scaledTouchSlop

    fun setSingleClick(onSingleClick: () -> Unit) {
        this.singleClick = onSingleClick
    }

    private var inCropRect: Boolean = false // 标记手势是否处于裁剪框

    private var isScaling: Boolean = false // 标记是否处于缩放中

    /**
     * Product of every scale factor onScale accepted; the check there keeps it between 1 and
     * maxScale, and reset, resetState and rotateImage set it back to 1.
     */
    private var preScale: Float = 1.0f // 缩放，存储预变换比例


    /**
     * 手势检测器
     */
    private val mDetector: CropGestureDetector by lazy {
        CropGestureDetector(context, object : CropGestureDetector.Callback() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                reset()
                return super.onDoubleTap(e)
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // For example, preScale 1.5 and factor 1.2 give 1.8; the frame applies only if 1.8
                // ≤ maxScale and the focus lies inside imageRect.
                val scale = preScale * detector.scaleFactor
                if (scale >= 1f && scale <= maxScale && detector.focusX >= BitmapUtils.getLeftEdge(
                        imageRect
                    )
                    && detector.focusX <= BitmapUtils.getRightEdge(imageRect)
                    && detector.focusY >= BitmapUtils.getTopEdge(
                        imageRect
                    )
                    && detector.focusY <= BitmapUtils.getBottomEdge(imageRect)
                ) {
                    // The total scale is stored, but the matrix gets only this frame's factor,
                    // because postScale composes onto the existing matrix.
                    postScale(
                        preScale * detector.scaleFactor,
                        detector.scaleFactor,
                        detector.focusX, detector.focusY
                    )
                    preScale *= detector.scaleFactor
                }
                // Returning true even for a rejected frame makes the detector drop that frame's
                // factor rather than accumulate it.
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                singleClick?.invoke()
                return super.onSingleTapConfirmed(e)
            }

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Scroll events during a pinch are ignored, so zooming does not also pan.
                if (!isScaling) {
                    if (inCropRect) { // 如果手势处于裁剪框，则移动裁剪框
                        isDragging = true
                        // Distances are negated because the detector reports the previous position
                        // minus the current one.
                        cropOverlayView.onTouch(-distanceX, -distanceY)
                    } else { // 否则使整个图片一起移动
                        // A step of 3 and 4 pixels gives 5, which is compared with the slop.
                        val distance = sqrt((distanceX * distanceX + distanceY * distanceY).toDouble()).toFloat()
                        if (distance >= mTouchSlop || isDragging) {
                            isDragging = true
                            scrollIfNeeded(-distanceX, -distanceY)
                        }
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                isScaling = true
                return super.onScaleBegin(detector)
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                isScaling = false
                super.onScaleEnd(detector)
            }

            override fun onDown(e: MotionEvent): Boolean {
                isDragging = false
                inCropRect = cropOverlayView.onActionDown(e.x, e.y) // 检测手势是否处于裁剪框
                return super.onDown(e)
            }

            override fun onGestureEnd() { // 手势结束检测
                super.onGestureEnd()
                if (inCropRect) { // 如果是在裁剪框中
                    cropOverlayView.onActionUp()
                    inCropRect = false
                }
                // After release, each crop edge outside the image gets its own corrective scroll
                // with skip set, so the clamps in scrollIfNeeded do not shrink it.
                val cropRect = cropOverlayView.cropWindowRect

                // 横屏和竖屏需要进行分类处理
                val rightOffset = cropRect.right - if (CropUtils.isCurrentVertical()) {
                    BitmapUtils.getRightEdge(imageRect)
                } else {
                    BitmapUtils.getRightEdge(imageRect)
                }
                // For example, crop right 500 and image right 480 give 20, and the image moves 20
                // right so the edges meet.
                if (rightOffset > 0) { // 当裁剪框超出图片显示区域右边时，按超出的距离平移图片
                    scrollIfNeeded(rightOffset, 0f, true)
                }
                if (cropRect.left - BitmapUtils.getLeftEdge(imageRect) < 0) {
                    scrollIfNeeded(cropRect.left - BitmapUtils.getLeftEdge(imageRect), 0f, true)
                }
                if (cropRect.bottom - BitmapUtils.getBottomEdge(imageRect) > 0) {
                    scrollIfNeeded(0f, cropRect.bottom - BitmapUtils.getBottomEdge(imageRect), true)
                }
                if (cropRect.top - BitmapUtils.getTopEdge(imageRect) < 0) {
                    scrollIfNeeded(0f, cropRect.top - BitmapUtils.getTopEdge(imageRect), true)
                }
            }
        })
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /*
    当用户进行缩放时，进行缩放操作
     */
    private fun postScale(
        curScale: Float,
        deltaScale: Float,
        focusX: Float,
        focusY: Float
    ) {
        currentScale = curScale
        pivotX = focusX
        pivotY = focusY
        // The delta is applied around the gesture focus, which is also saved in pivotX and pivotY.
        imageMatrix.postScale(deltaScale, deltaScale, pivotX, pivotY)
        updateImageBounds(false)
        imageView.imageMatrix = imageMatrix
        cropOverlayView.invalidate()
        updateCropBounds(false)
    }

    /*
     当用户进行移动时候，进行图片的移动及裁剪
     */
    private fun scrollIfNeeded(
        distanceX: Float,
        distanceY: Float,
        skip: Boolean = false
    ) {
        // With no zoom and a non-fixed view, nothing moves; this also applies to the corrective
        // calls from onGestureEnd.
        if (preScale <= 1f && !isFixed) return
        // 处理当前图片和缩放大小折算对应偏移倍率
        val scaleConversion: Float = if (currentScale == 0f) 1f else currentScale

        var realDx: Float = distanceX / scaleConversion
        var realDy: Float = distanceY / if (currentScale == 0f) 1f else currentScale

        // Only finger drags in non-fixed mode are clamped; other calls move by the exact amount.
        if (!skip && !isFixed) {
            // see if horizontal should be scrolled
            if (realDx != 0f) {
                if (realDx * scaleConversion > 0) {
                    // moving right
                    realDx = if (BitmapUtils.getLeftEdge(imageRect) >= 0) {
                        0f
                    } else {
                        (realDx * scaleConversion).coerceAtMost(-BitmapUtils.getLeftEdge(imageRect)) / scaleConversion
                    }
                } else {
                    // moving left
                    realDx = if (width - BitmapUtils.getRightEdge(imageRect) >= 0) {
                        0f
                    } else {
                        (realDx * scaleConversion).coerceAtLeast(width - BitmapUtils.getRightEdge(imageRect)) / scaleConversion
                    }
                }
            }

            // 如果进行竖直移动
            if (realDy != 0f) {
                if (realDy * scaleConversion > 0) {
                    // moving near bottom side
                    realDy = if (BitmapUtils.getTopEdge(imageRect) >= 0) {
                        0f
                    } else {
                        (realDy * scaleConversion).coerceAtMost(-BitmapUtils.getTopEdge(imageRect)) / scaleConversion
                    }
                } else {
                    // moving up
                    realDy = if (height - BitmapUtils.getBottomEdge(imageRect) >= 0) {
                        0f
                    } else {
                        (realDy * scaleConversion).coerceAtLeast(height - BitmapUtils.getBottomEdge(imageRect)) / scaleConversion
                    }
                }
            }
        }

        // translateX and translateY keep the total pan in screen pixels.
        imageMatrix.postTranslate(realDx * scaleConversion, realDy * scaleConversion) // 更新Matrix
        translateX += realDx * scaleConversion
        translateY += realDy * scaleConversion

        updateImageBounds(false)
        imageView.imageMatrix = imageMatrix
        cropOverlayView.invalidate()
        updateCropBounds(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A disabled view returns false so touches pass through; when enabled it always returns
        // true, so the rest of the gesture is delivered here.
        return if (isEnabled) {
            event ?: return true
            mDetector.onTouchEvent(event)
            true
        } else {
            false
        }
    }

    /**
     * Called on double tap; clears zoom tracking before resetCropRect.
     */
    private fun reset() {
        preScale = 1f
        resetCropRect()
    }

    override fun resetState() {
        super.resetState()
        // Keeps preScale in line with the reset base state.
        preScale = 1f
    }

    /**
     * 旋转图片
     */
    override fun rotateImage(degrees: Int) {
        // Zoom and pan state is cleared before the superclass rotates, so the rotation starts from
        // an unscaled, untranslated image.
        preScale = 1f
        currentScale = 1f
        pivotX = 0f
        pivotY = 0f
        translateX = 0f
        translateY = 0f
        super.rotateImage(degrees)
    }
}
