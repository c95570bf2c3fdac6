/*
 * Supplies the zoom matrices for a long-picture viewer: a default fit, a minimum, a maximum, and
 * the next step in a tap-to-zoom cycle. updateConfiguration must run first, because it builds the
 * matrix items from the view and picture rects. Until then, the getters return an identity matrix.
 * The default fit doubles as the minimum, so cycling switches between that fit and a maximum at
 * twice the view width. Each item builds its matrix lazily on first access and returns that same
 * instance afterwards.
 */
package com.bytedance.edu.pony.notes.util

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

class NoteLongPictureConfig(var isLandScape: Boolean, var isPersonal: Boolean) : LongPictureConfiguration() {
  override fun updateConfiguration(viewRect: RectF, previewRect: RectF) {
    super.updateConfiguration(viewRect, previewRect)
    // New items are created on every call, so the cached matrices never outlive the rects they
    // were built from.
    defaultFitMatrixItem = DefaultFitMatrixItem(isLandScape, isPersonal, viewRect, previewRect)
    minFitMatrixItem = defaultFitMatrixItem
    maxFitMatrixItem = MaxFitMatrixItem(viewRect, previewRect)
  }

  private var defaultFitMatrixItem: MatrixItem? = null
  private var minFitMatrixItem: MatrixItem? = null
  private var maxFitMatrixItem: MatrixItem? = null

  override fun getDefaultMatrix(imageRotateDegrees: ImageRotateDegrees): Matrix {
    return defaultFitMatrixItem?.matrix ?: Matrix()
  }

  override fun getMaxMatrix(imageRotateDegrees: ImageRotateDegrees): Matrix {
    return maxFitMatrixItem?.matrix ?: Matrix()
  }

  override fun getMiniMatrix(imageRotateDegrees: ImageRotateDegrees): Matrix {
    return minFitMatrixItem?.matrix ?: Matrix()
  }

  /**
   * Returns null until updateConfiguration has run. Otherwise it returns the first step whose
   * scale is strictly greater than the current scale, or wraps back to the minimum; with step
   * scales 0.5 and 2, a current 1 yields the maximum and a current 2 yields the minimum.
   */
  override fun getNextMatrix(currentDisplayMatrix: Matrix, imageRotateDegrees: ImageRotateDegrees): Matrix? {
    val minMatrix = minFitMatrixItem?.matrix ?: return null
    val maxMatrix = maxFitMatrixItem?.matrix ?: return null
    val steps = arrayListOf(
        Pair(MatrixUtils.scaleValue(minMatrix), minMatrix),
        Pair(MatrixUtils.scaleValue(maxMatrix), maxMatrix)
    )
    val currentScale = MatrixUtils.scaleValue(currentDisplayMatrix)
    for (i in steps.indices) {
      val next = steps[i]
      if (FloatUtils.isExactlyGreaterThan(next.first, currentScale)) {
        return next.second
      }
    }
    return steps[0].second
  }

  /**
   * Fits the picture by width using the screen size rather than viewRect. It centers the picture
   * horizontally, and also vertically when the picture is shorter than the screen.
   */
  open class DefaultFitMatrixItem(isLandScape: Boolean, isPersonal: Boolean, viewRect: RectF, drawableRect: RectF) : MatrixItem {
    override fun getMatrix(): Matrix {
      return mMatrix
    }

    private val mMatrix: Matrix by lazy {
      val screenHeight = UiUtil.getScreenHeight(AppUtilsCenter.getApplication())
      val screenWidth = UiUtil.getScreenWidth(AppUtilsCenter.getApplication())
      // Elongated screens (aspect ratio >= 1.78) get wider side margins in landscape
      val isHeightMax = screenHeight.coerceAtLeast(screenWidth).toFloat() / screenHeight.coerceAtMost(screenWidth) >= 1.78
      if (isLandScape) {
        // Here scale is the target on-screen width in pixels; the matrix factor is scale divided
        // by the picture width.
        val scale = if (isPersonal) {
          val widthScale = screenWidth / drawableRect.width()
          val heightScale = screenHeight / drawableRect.height()
          // This is the width at which the whole picture fits on screen; for a 1000x2000 picture
          // on a 1080x2340 screen, min(1.08, 1.17) * 1000 gives 1080.
          widthScale.coerceAtMost(heightScale) * drawableRect.width()
        } else {
          // Screen width minus an equal margin on each side: 50dp on elongated screens and 20dp
          // otherwise.
          screenWidth -
              (if (isHeightMax)
                UiUtil.dp2px(50f)
              else
                UiUtil.dp2px(20f)) * 2f
        }

        val paddingX = (screenWidth - scale) * 0.5f
        val matrix = Matrix()
        matrix.setScale(scale / drawableRect.width(), scale / drawableRect.width(), 0f, 0f)
        var height = scale * drawableRect.height() / drawableRect.width()
        // A picture taller than the screen is pinned to the top instead of centered.
        if (height < screenHeight) {
          height = (screenHeight - height) / 2
        } else {
          height = 0f
        }
        matrix.postTranslate(paddingX, height)
        return@lazy matrix
      } else {
        // Uses the full screen width if the picture, scaled to that width, fits the screen height;
        // for 1000x1500 on a 1080x2340 screen, 1620 <= 2340, so the width is 1080. Taller pictures
        // get 28dp side margins.
        val scale = if (drawableRect.height() * screenWidth / drawableRect.width() <= screenHeight) {
          screenWidth
        } else {
          screenWidth - UiUtil.dp2px(28f) * 2
        }
        val px = (screenWidth - scale) * 0.5f
        val matrix = Matrix()
        matrix.setScale(scale / drawableRect.width(), scale / drawableRect.width(), 0f, 0f)
        var height = scale * drawableRect.height() / drawableRect.width()
        height = if (height < screenHeight) {
          (screenHeight - height) / 2
        } else {
          0f
        }
        matrix.postTranslate(px, height)
        return@lazy matrix
      }
    }
  }

  class MinFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {
    override fun getMatrix(): Matrix {
      return mMatrix
    }

    private val mMatrix: Matrix by lazy {
      // Scales the picture to 80% of the view width, centers it horizontally and keeps its top at
      // y = 0.
      val scale = viewRect.width() * 0.8f
      val px = (viewRect.width() - scale) * 0.5f
      val matrix = Matrix()
      matrix.setScale(scale / drawableRect.width(), scale / drawableRect.width(), 0f, 0f)
      matrix.postTranslate(px, 0f)
      matrix
    }
  }

  class MaxFitMatrixItem(viewRect: RectF, drawableRect: RectF) : MatrixItem {
    override fun getMatrix(): Matrix {
      return mMatrix
    }

    private val mMatrix: Matrix by lazy {
      // Scaling about the picture's center leaves that point fixed, so the following translation
      // moves it onto the view's center; the factor is twice the view width over the picture
      // width.
      val scale = viewRect.width() * 2
      val widthDx = viewRect.centerX() - drawableRect.centerX()
      val heightDx = viewRect.centerY() - drawableRect.centerY()

      val matrix = Matrix()
      matrix.setScale(scale / drawableRect.width(), scale / drawableRect.width(), drawableRect.centerX(), drawableRect.centerY())
      matrix.postTranslate(widthDx, heightDx)
      matrix
    }
  }
}
