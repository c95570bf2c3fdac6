/*
 * Draws a solid stroke from the left edge to the centre of an end icon, then draws the icon over
 * it. drawPath must be called before the icon can show: until it runs, iconRect stays empty and
 * the drawable gets zero bounds. drawPath waits for layout by posting itself again while width or
 * height is 0.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ui.UiUtil

  class EndPathView: View {
      constructor(context: Context) : super(context)
      constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
      constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

      // 描边宽度
      private val stokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)

      private val iconRect = Rect()
      private val iconWidth = UiUtil.dp2px(28F)
      private val iconHeight = UiUtil.dp2px(28F)

      /**
       * This is the icon's left edge, so the line ends at offsetX + iconWidth / 2, which is 60dp +
       * 14dp, the icon's centre.
       */
      private val offsetX = UiUtil.dp2px(60F)

      private val paint = Paint().apply {
          isAntiAlias = true
          color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
          strokeWidth = stokeWidth
          style = Paint.Style.STROKE
      }

      private var startDrawable: Drawable? = null

      init {
          startDrawable = ResourcesCompat.getDrawable(resources, R.drawable.course_ic_map_end, null)
      }

      fun drawPath() {
          if (width > 0 && height > 0) {
              prepareIconRect()
              invalidate()
          } else {
              post {
                  drawPath()
              }
          }
      }

      private fun prepareIconRect() {
          iconRect.top = UiUtil.dp2px(0F)
          iconRect.bottom = iconHeight
          iconRect.left = offsetX
          iconRect.right = iconRect.left + iconWidth
      }

      override fun onDraw(canvas: Canvas) {
          super.onDraw(canvas)

          // The line is drawn first so the icon covers its end. Its y, iconHeight / 2, is the
          // icon's vertical centre because iconRect.top is 0.
          canvas.drawLine(0F, iconHeight / 2F, iconWidth / 2F + offsetX, iconHeight / 2F, paint)

          // The safe calls skip the icon when getDrawable returned null.
          startDrawable?.bounds = iconRect
          startDrawable?.draw(canvas)
      }
  }
