/*
 * Supplies the default, minimum and maximum display matrices for a long picture, plus the matrix a
 * zoom gesture should jump to next. updateConfiguration builds one MatrixItem per level from the
 * view and preview rects. Each item computes its Matrix lazily on first use and then keeps it.
 * Until updateConfiguration has run, the getters return a new identity Matrix and getNextMatrix
 * returns null.
 */
package com.bytedance.edu.pony.lesson.note

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Pair
import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRotateDegrees
import com.bytedance.pony.guix.widgets.touchtileimageview.configuration.LongPictureConfiguration
import com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem.MatrixItem
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils

/**
 * 自定义长图的图片显示逻辑
 */
class CustomLongPictureConfiguration : LongPictureConfiguration(){


    /**
     * Replaced on every updateConfiguration call and null only before the first one.
     */
    private var defaultFitMatrixItem: MatrixItem? = null
    private var maxFitMatrixItem: MatrixItem? = null
    private var minFitMatrixItem: MatrixItem? = null


    override fun getDefaultMatrix(ImageRotateDegrees: ImageRotateDegrees): Matrix {
        return defaultFitMatrixItem?.getMatrix() ?: Matrix()
    }

    override fun getMiniMatrix(ImageRotateDegrees: ImageRotateDegrees): Matrix {
        return minFitMatrixItem?.getMatrix() ?: Matrix()
    }

    override fun getMaxMatrix(ImageRotateDegrees: ImageRotateDegrees): Matrix {
        return maxFitMatrixItem?.getMatrix() ?: Matrix()
    }



    override fun getNextMatrix(currentDisplayMatrix: Matrix, ImageRotateDegrees: ImageRotateDegrees
    ): Matrix? {
        // Null tells the caller there is no zoom target yet, because the levels are not built.
        return if(minFitMatrixItem?.getMatrix() == null || maxFitMatrixItem?.getMatrix() == null){
            null
        }else{
            val pairs = arrayListOf(
                Pair(MatrixUtils.scaleValue(minFitMatrixItem!!.getMatrix()), minFitMatrixItem!!.getMatrix()),
                Pair(MatrixUtils.scaleValue(maxFitMatrixItem!!.getMatrix()), maxFitMatrixItem!!.getMatrix()),
            )
            val currentScaleValue = MatrixUtils.scaleValue(currentDisplayMatrix)
            // Returns the first level, smallest first, whose scale the FloatUtils check finds
            // greater than the current scale. Example: with a min scale of 1.6 and a max scale of
            // 4, a current scale of 1.6 yields max, while a current scale of 4 matches neither
            // level.
            for (pair in pairs) {
                if (FloatUtils.isExactlyGreaterThan(pair.first,currentScaleValue)) {
                    return pair.second
                }
            }
            // At or past every level, so the zoom wraps back to the minimum.
            return pairs[0].second
        }
    }


    override fun updateConfiguration(viewRect: RectF, previewRect: RectF) {
        // Base update first; replacing the items drops any matrices cached from the old rects.
        super.updateConfiguration(viewRect, previewRect)
        defaultFitMatrixItem = DefaultFitMatrixItem(viewRect, previewRect)
        minFitMatrixItem = MinFitMatrixItem(viewRect, previewRect)
        maxFitMatrixItem = MaxFitMatrixItem(viewRect, previewRect)
    }

    /**
     * 默认显示效果：viewRect和drawableRect的宽比例等于0.8，且竖直居中的默认图片显示效果
     */
    class DefaultFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {

        /**
         * Example: a 1000x2000 view and a 500x1000 drawable give width 800, left 100, scale 1.6,
         * scaled height 1600 and top 200. A drawable whose scaled height fills the view stays at
         * top 0.
         */
        private val mMatrix by lazy {
            val with = viewRect.width() * 0.8f
            val left = (viewRect.width() - with) * 0.5f
            val matrix: Matrix = Matrix()
            matrix.setScale(
                with / drawableRect.width(),
                with / drawableRect.width(), 0f, 0f
            )
            val distance = with * drawableRect.height() / drawableRect.width()
            val top = if(distance < viewRect.height()){
                (viewRect.height() - distance) / 2
            } else {
                0f
            }
            matrix.postTranslate(left, top)
            return@lazy matrix
        }

        override fun getMatrix(): Matrix {
            return mMatrix
        }
    }

    /**
     * 最大显示比例，放大到viewRect显示的2倍
     */
    class MaxFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {

        private val mMatrix by lazy {
            val with = viewRect.width() * 2.0f
            // Scaling is about the drawable's center, and these offsets move that center onto the
            // view's center. A 500-wide drawable in a 1000-wide view gets scale 4.
            val left = viewRect.centerX() - drawableRect.centerX()
            val top = viewRect.centerY() - drawableRect.centerY()
            val matrix: Matrix = Matrix()
            matrix.setScale(
                with / drawableRect.width(),
                with / drawableRect.width(), drawableRect.centerX(), drawableRect.centerY()
            )
            matrix.postTranslate(left, top)

            return@lazy matrix
        }

        override fun getMatrix(): Matrix {
            return mMatrix
        }
    }

    /**
     * 最小显示比例，缩小到viewRect显示的0.8倍
     */
    class MinFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {

        /**
         * Same scale and horizontal inset as the default item, but the top stays at 0, so the
         * picture starts at its top edge instead of being centered vertically.
         */
        private val mMatrix by lazy {
            val with = viewRect.width() * 0.8f
            val left = (viewRect.width() - with) * 0.5f
            val matrix: Matrix = Matrix()
            matrix.setScale(
                with / drawableRect.width(),
                with / drawableRect.width(), 0f, 0f
            )
            matrix.postTranslate(left, 0f)
            return@lazy matrix
        }

        override fun getMatrix(): Matrix {
            return mMatrix
        }
    }


}
