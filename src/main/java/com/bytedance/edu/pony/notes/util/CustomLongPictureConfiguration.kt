/*
 * Supplies the default, minimum and maximum zoom matrices for a long-image viewer and chooses the
 * next zoom level on a step. updateConfiguration must run first: it builds three matrix items from
 * the view and preview rects, and each item computes its matrix lazily on first read. Before that,
 * the three getters return an identity Matrix and getNextMatrix returns null. None of the getters
 * uses the rotation argument.
 */
package com.bytedance.edu.pony.notes.util

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Pair

import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRotateDegrees
import com.bytedance.pony.guix.widgets.touchtileimageview.configuration.LongPictureConfiguration
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.MatrixItem
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils

/**
 * @Description 长图的布局配置
 */
internal class CustomLongPictureConfiguration : LongPictureConfiguration() {
    
    private var defaultFitMatrixItem: MatrixItem? = null // 默认适应的matrix
    private var minFitMatrixItem: MatrixItem? = null // 小图的matrix
    private var maxFitMatrixItem: MatrixItem? = null // 大图的matrix
    
    override fun updateConfiguration(viewRect: RectF, previewRect: RectF) {
        super.updateConfiguration(viewRect, previewRect)
        // Rebuilt on every update so the lazy matrices use the new rects rather than a cached
        // result for the old ones.
        defaultFitMatrixItem = DefaultFitMatrixItem(viewRect, previewRect)
        minFitMatrixItem = MinFitMatrixItem(viewRect, previewRect)
        maxFitMatrixItem = MaxFitMatrixItem(viewRect, previewRect)
    }
    
    override fun getDefaultMatrix(imageRotateDegrees: ImageRotateDegrees): Matrix {
        return defaultFitMatrixItem?.matrix ?: Matrix()
    }
    
    override fun getMiniMatrix(imageRotateDegrees: ImageRotateDegrees): Matrix? {
        return minFitMatrixItem?.matrix ?: Matrix()
    }
    
    override fun getMaxMatrix(imageRotateDegrees: ImageRotateDegrees): Matrix? {
        return maxFitMatrixItem?.matrix ?: Matrix()
    }
    
    // 返回第一个缩放比例大于当前的matrix，否则回到最小的matrix
    override fun getNextMatrix(
        currentDisplayMatrix: Matrix,
        imageRotateDegrees: ImageRotateDegrees
    ): Matrix? {
        val miniMatrix = minFitMatrixItem?.matrix ?: return null
        val maxMatrix = maxFitMatrixItem?.matrix ?: return null
        // Minimum first, then maximum, so stepping cycles between them: with scales 0.4 and 2.0, a
        // current scale of 0.4 goes to max and 2.0 falls through to min.
        val matrixList = arrayListOf(
            Pair(MatrixUtils.scaleValue(miniMatrix), miniMatrix),
            Pair(MatrixUtils.scaleValue(maxMatrix), maxMatrix)
        )
        
        val curScaleValue = MatrixUtils.scaleValue(currentDisplayMatrix)
        for (matrixPair in matrixList) {
            if (FloatUtils.isExactlyGreaterThan(matrixPair.first, curScaleValue)) {
                return matrixPair.second
            }
        }
        
        return matrixList[0].second
    }
    
    class DefaultFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {
        
        override fun getMatrix(): Matrix? = mMatrix
        
        private val mMatrix: Matrix by lazy {
            // Fits the image to 80% of the view width and centres it horizontally, e.g. view 1000
            // wide, image 500 wide: scale 1.6, translateX 100.
            val scale = viewRect.width() * 0.80f / drawableRect.width()
            val translateX = (viewRect.width() - viewRect.width() * 0.80f) * 0.5f
            val translateY = 0f
            val tempMatrix = Matrix()
            tempMatrix.setScale(scale, scale, 0f, 0f)
            // Scaled image height; e.g. a 500x300 image at 80% of a 1000 view is 480 high, so in a
            // 1600-high view it is moved down 560 to centre it, while a taller image stays
            // top-aligned.
            val moreHeight = viewRect.width() * 0.80f * drawableRect.height() / drawableRect.width()
            tempMatrix.postTranslate(translateX, if (moreHeight < viewRect.height()) (viewRect.height() - moreHeight) / 2 else translateY)
            tempMatrix
        }
    }
    
    class MinFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {
        override fun getMatrix(): Matrix? {
            return mMatrix
        }
        
        private val mMatrix: Matrix by lazy {
            val scale = viewRect.width() * 0.80f / drawableRect.width()
            val translateX = (viewRect.width() - viewRect.width() * 0.80f) * 0.5f
            val translateY = 0f
            val tempMatrix = Matrix()
            tempMatrix.setScale(scale, scale, 0f, 0f)
            // Same scale as the default but always top-aligned, so a short image sits at the top
            // of the view.
            tempMatrix.postTranslate(translateX, translateY)
            tempMatrix
        }
    }
    
    class MaxFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {
        override fun getMatrix(): Matrix? {
            return mMatrix
        }
        
        private val mMatrix: Matrix by lazy {
            // Twice the view width over the image width, which is 2.5 times the 80% fit scale.
            val scale = viewRect.width() * 2f / drawableRect.width()
            val translateX = viewRect.centerX() - drawableRect.centerX()
            val translateY = viewRect.centerY() - drawableRect.centerY()
            val tempMatrix = Matrix()
            // Scales about the image centre, then moves that centre onto the view centre.
            tempMatrix.setScale(scale, scale, drawableRect.centerX(), drawableRect.centerY())
            tempMatrix.postTranslate(translateX, translateY)
            tempMatrix
        }
    }
    
}
