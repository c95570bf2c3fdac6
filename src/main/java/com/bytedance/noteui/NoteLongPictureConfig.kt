/*
 * Supplies the default, minimum and maximum zoom matrices for a long-picture viewer, plus the next
 * step when cycling through zoom levels. updateConfiguration must run first. Until then, the
 * getters return an identity Matrix and getNextMatrix returns null. Each matrix item builds its
 * Matrix lazily on first access and returns that same instance afterwards. A fresh set of items is
 * created on every updateConfiguration.
 */
package com.bytedance.noteui

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Pair
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRotateDegrees
import com.bytedance.pony.guix.widgets.touchtileimageview.configuration.LongPictureConfiguration
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.MatrixItem
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils
import kotlin.collections.arrayListOf

/**
 * isLandScape and isPersonal are read only when updateConfiguration builds the default item.
 * Changing them has no effect until the next updateConfiguration.
 */
class NoteLongPictureConfig(var isLandScape: Boolean, var isPersonal: Boolean) : LongPictureConfiguration() {
    private var minFitMatrixItem: MatrixItem? = null
    private var defaultFitMatrixItem: MatrixItem? = null
    private var maxFitMatrixItem: MatrixItem? = null

    override fun updateConfiguration(viewRect: RectF, previewRect: RectF) {
        super.updateConfiguration(viewRect, previewRect)
        defaultFitMatrixItem = DefaultFitMatrixItem(isLandScape, isPersonal, viewRect, previewRect)
        // The minimum zoom is the default fit, so zooming out stops at the default layout.
        minFitMatrixItem = defaultFitMatrixItem
        maxFitMatrixItem = MaxFitMatrixItem(viewRect, previewRect)
    }

    override fun getDefaultMatrix(imageRotateDegrees: ImageRotateDegrees?): Matrix {
        return defaultFitMatrixItem?.matrix ?: Matrix()
    }

    override fun getMiniMatrix(imageRotateDegrees: ImageRotateDegrees?): Matrix {
        return minFitMatrixItem?.matrix ?: Matrix()
    }

    override fun getMaxMatrix(imageRotateDegrees: ImageRotateDegrees?): Matrix {
        return maxFitMatrixItem?.matrix ?: Matrix()
    }

    override fun getNextMatrix(currentDisplayMatrix: Matrix?, imageRotateDegrees: ImageRotateDegrees?): Matrix? {
        val minMatrix = minFitMatrixItem?.matrix ?: return null
        val maxMatrix = maxFitMatrixItem?.matrix ?: return null
        val matrixList = arrayListOf(
            Pair(MatrixUtils.scaleValue(minMatrix), minMatrix),
            Pair(MatrixUtils.scaleValue(maxMatrix), maxMatrix)
        )
        val currentScaleValue = MatrixUtils.scaleValue(currentDisplayMatrix)
        // The list is ordered minimum then maximum, and the first entry whose scale is strictly
        // greater than the current one is returned. With min 1.0 and max 3.0: current 0.5 gives
        // min, current 1.0 gives max, and current 3.0 matches neither and falls back to min.
        matrixList.forEach {
            if (FloatUtils.isExactlyGreaterThan(it.first, currentScaleValue)) {
                return it.second
            }
        }
        return matrixList[0].second
    }

    /**
     * 默认大小：竖屏时图片按屏幕宽度缩放后高于屏幕则两侧各留28dp，否则铺满屏幕宽度；
     * 横屏时两侧留边距（长屏手机50dp，否则20dp），个人模式下按屏幕等比缩放；图片矮于屏幕时垂直居中
     */
    open class DefaultFitMatrixItem(isLandScape: Boolean, isPersonal: Boolean, viewRect: RectF, drawableRect: RectF) : MatrixItem {
        private val mMatrix by lazy {
            val screenHeight = UiUtil.getScreenHeight(AppUtilsCenter.application)
            val screenWidth = UiUtil.getScreenWidth(AppUtilsCenter.application)
            // The long side is divided by the short side. A 2400x1080 screen gives 2.22, which
            // counts as tall. A 1920x1080 screen gives about 1.778, which is just under 1.78 and
            // does not count.
            val isTallPhone = (maxOf(screenHeight, screenWidth).toFloat() / minOf(screenHeight, screenWidth)) >= 1.78
            if(!isLandScape){
                val horizontalDividerSize = UiUtil.dp2px(28f)
                // This is the image height after scaling to full screen width. The item uses the
                // screen size from UiUtil, not viewRect. Example: on a 1080x2400 screen, a
                // 1000x3000 image gives 3240, which exceeds 2400, so the output width becomes 1080
                // minus two 28dp margins.
                val tempWidth =  (screenWidth * drawableRect.height() / drawableRect.width())
                val outputWidth = if(tempWidth <= screenHeight) screenWidth else screenWidth - horizontalDividerSize * 2
                val translateX = (screenWidth - outputWidth) * 0.5f
                Matrix().apply {
                    // Scaling is uniform from the origin, so aspect ratio is kept and the
                    // translation alone sets the position.
                    setScale(outputWidth / drawableRect.width(), outputWidth / drawableRect.width(), 0f, 0f)
                    val newHeight = (drawableRect.height() * outputWidth / drawableRect.width())
                    // Images shorter than the screen are centred vertically. Taller ones start at
                    // the top.
                    val translateY = if(newHeight < screenHeight) (screenHeight - newHeight) / 2 else 0f
                    postTranslate(translateX, translateY)
                }
            } else {
                val gap = if(isTallPhone) UiUtil.dp2px(50f) else UiUtil.dp2px(20f)
                val outputWidth = if(isPersonal) {
                    // Personal mode fits the whole image inside the screen. Example: screen
                    // 2400x1080 with a 1000x1000 image gives min(1.08, 2.4) = 1.08, an output
                    // width of 1080, and translateX (2400 - 1080) / 2 = 660.
                    val sampleSize = minOf(screenHeight / drawableRect.height(), screenWidth/drawableRect.width())
                    drawableRect.width() * sampleSize
                } else {
                    // Outside personal mode, the width is fixed with a gap on each side, whatever
                    // the image size.
                    screenWidth - gap * 2f
                }
                val translateX = (screenWidth - outputWidth) * 0.5f
                val newHeight = (drawableRect.height() * outputWidth / drawableRect.width())
                val translateY = if(newHeight < screenHeight) (screenHeight - newHeight) / 2 else 0f
                Matrix().apply {
                    setScale(outputWidth / drawableRect.width(), outputWidth / drawableRect.width(), 0f, 0f)
                    postTranslate(translateX, translateY)
                }
            }
        }

        override fun getMatrix(): Matrix = mMatrix
    }

    /**
     * 最小 视图宽度的0.8倍
     */
    class MinFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {
        private val mMatrix by lazy {
            // This item is 80% of the view width, centred horizontally and top-aligned. A 1000px
            // view gives an output width of 800 and translateX of 100.
            val outputWidth = viewRect.width() * 0.8f
            val translateX = (viewRect.width() - outputWidth) * 0.5f
            Matrix().apply {
                setScale(outputWidth / drawableRect.width(), outputWidth / drawableRect.width(), 0f, 0f)
                postTranslate(translateX, 0f)
            }
        }

        override fun getMatrix(): Matrix = mMatrix
    }

    /**
    最大 视图宽度的两倍
     */
    class MaxFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {
        private val mMatrix by lazy {
            // Twice the view width: a 1000px view and a 500px-wide drawable give a scale of 4.
            val outputWidth = viewRect.width() * 2
            val translateX = viewRect.centerX() - drawableRect.centerX()    //不允许平移的话，把这两行删除掉
            val translateY = viewRect.centerY() - drawableRect.centerY()
            Matrix().apply {
                // Scaling about the drawable's centre keeps that point fixed. The following
                // translation then moves it onto the view's centre.
                setScale(outputWidth / drawableRect.width(), outputWidth / drawableRect.width(), drawableRect.centerX(), drawableRect.centerY())
                postTranslate(translateX, translateY)   //不需要平移删除掉
            }
        }

        override fun getMatrix(): Matrix = mMatrix
    }
}
