// Stand-in for the photo crop library's CropImageView (com.welsato.android.photocrop, a fork of an
// image cropper that no registry serves): an image shown through a matrix, fitted to the view,
// with a crop window over it; the crop is cut from the bitmap through the inverse matrix.
package com.welsato.android.photocrop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

open class CropImageView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    val imageView: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX }
    val cropOverlayView: CropOverlayView = CropOverlayView(context)

    /** The matrix that draws the bitmap into the view. */
    val imageMatrix = Matrix()

    /** The bitmap's four corners in view coordinates. */
    val imageRect = FloatArray(8)

    var maxScale = 4f
    var currentScale = 1f
    var translateX = 0f
    var translateY = 0f

    /** A fixed image is not clamped to the view while it is moved. */
    var isFixed = false

    private var bitmap: Bitmap? = null
    private var cropWidth = 0
    private var cropHeight = 0
    private var minResultWidth = 0
    private var minResultHeight = 0

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(cropOverlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Width of the image as shown, in pixels. */
    val showImageWidth: Int
        get() = (BitmapUtils.getRightEdge(imageRect) - BitmapUtils.getLeftEdge(imageRect)).toInt()

    /** Height of the image as shown, in pixels. */
    val showImageHeight: Int
        get() = (BitmapUtils.getBottomEdge(imageRect) - BitmapUtils.getTopEdge(imageRect)).toInt()

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        imageView.setImageBitmap(bitmap)
        resetState()
    }

    fun clearImage() {
        bitmap = null
        imageView.setImageBitmap(null)
    }

    /**
     * Sets the crop window to width by height view pixels, centred on the image and kept inside it.
     */
    fun setCropPosition(width: Int, height: Int) {
        cropWidth = width
        cropHeight = height
        resetCropRect()
    }

    /** The crop result is kept at least width by height bitmap pixels. */
    fun setMinCropResultSize(width: Int, height: Int) {
        minResultWidth = width
        minResultHeight = height
        updateMinWindow()
    }

    /** The crop window in bitmap pixels; empty without an image. */
    val cropRect: Rect
        get() {
            val bmp = bitmap ?: return Rect()
            val inverse = Matrix()
            if (!imageMatrix.invert(inverse)) {
                return Rect()
            }
            val rect = RectF(cropOverlayView.cropWindowRect)
            inverse.mapRect(rect)
            val result = Rect(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
            if (!result.intersect(0, 0, bmp.width, bmp.height)) {
                return Rect()
            }
            return result
        }

    /** The bitmap cut to the crop window, or null without an image or window. */
    val croppedImage: Bitmap?
        get() {
            val bmp = bitmap ?: return null
            val rect = cropRect
            if (rect.isEmpty) {
                return null
            }
            return Bitmap.createBitmap(bmp, rect.left, rect.top, rect.width(), rect.height())
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetState()
    }

    /** The image fitted to the view again, unzoomed, with the crop window reset. */
    open fun resetState() {
        currentScale = 1f
        translateX = 0f
        translateY = 0f
        val bmp = bitmap
        imageMatrix.reset()
        if (bmp != null && width > 0 && height > 0) {
            imageMatrix.setRectToRect(
                RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        imageView.imageMatrix = imageMatrix
        updateImageBounds(true)
        updateCropBounds(true)
        resetCropRect()
    }

    /** Turns the bitmap itself by degrees and fits it again. */
    open fun rotateImage(degrees: Int) {
        val bmp = bitmap ?: return
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        setImageBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true))
    }

    /** The image unzoomed and the crop window back at its set size, centred on the image. */
    fun resetCropRect() {
        val bmp = bitmap
        if (bmp != null && width > 0 && height > 0 && currentScale != 1f) {
            currentScale = 1f
            imageMatrix.setRectToRect(
                RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
            imageView.imageMatrix = imageMatrix
            updateImageBounds(true)
        }
        val left = BitmapUtils.getLeftEdge(imageRect)
        val top = BitmapUtils.getTopEdge(imageRect)
        val right = BitmapUtils.getRightEdge(imageRect)
        val bottom = BitmapUtils.getBottomEdge(imageRect)
        val w = if (cropWidth > 0) Math.min(cropWidth.toFloat(), right - left) else right - left
        val h = if (cropHeight > 0) Math.min(cropHeight.toFloat(), bottom - top) else bottom - top
        val cx = (left + right) / 2
        val cy = (top + bottom) / 2
        updateCropBounds(true)
        cropOverlayView.setWindow(RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2))
        updateMinWindow()
    }

    /** Maps the bitmap's corners through the image matrix into imageRect. */
    fun updateImageBounds(clear: Boolean) {
        val bmp = bitmap
        if (bmp == null) {
            imageRect.fill(0f)
            return
        }
        val w = bmp.width.toFloat()
        val h = bmp.height.toFloat()
        val points = floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
        imageMatrix.mapPoints(imageRect, points)
    }

    /** The crop window is kept inside the view. */
    fun updateCropBounds(clear: Boolean) {
        cropOverlayView.setBounds(RectF(0f, 0f, width.toFloat(), height.toFloat()))
    }

    private fun updateMinWindow() {
        val bmp = bitmap ?: return
        if (bmp.width == 0) {
            return
        }
        val scale = showImageWidth.toFloat() / bmp.width
        cropOverlayView.setMinSize(minResultWidth * scale, minResultHeight * scale)
    }
}
