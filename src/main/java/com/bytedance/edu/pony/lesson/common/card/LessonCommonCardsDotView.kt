/*
 * Draws a page indicator in one row: a white rounded pill for the selected item and filled circles
 * for the rest. setItemCount changes the number of dots and asks for a new layout, while
 * setSelectIndex moves the pill and redraws. The unselected dot diameter sets the view height,
 * each gap and each unselected dot's width, so onMeasure and onDraw must stay in step.
 */
package com.bytedance.edu.pony.lesson.common.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class LessonCommonCardsDotView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : View(context, attributeSet) {
    private val selectedDotWidth = UiUtil.dp2px(20f)
    private val unselectedDotWidth = UiUtil.dp2px(6.0f)
    private var currentIndex = 0
    private var itemCount = 0
    private val rectF = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setItemCount(itemCount: Int) {
        this.itemCount = itemCount
        requestLayout()
    }

    fun setSelectIndex(selectIndex: Int) {
        // Indices outside the current count are ignored, so a call made before setItemCount leaves
        // the selection at 0.
        if (selectIndex in 0 until itemCount) {
            currentIndex = selectIndex
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no items the measurement from super is kept and nothing is drawn.
        if (itemCount <= 0) {
            return
        }
        // Each unselected dot adds its own width plus one gap of the same size, e.g. 3 items give
        // 20 + 6 * 2 * 2 = 44 dp.
        val width = if (itemCount > 1) {
            selectedDotWidth + unselectedDotWidth * 2 * (itemCount - 1)
        } else {
            selectedDotWidth
        }
        setMeasuredDimension(width, unselectedDotWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var currentLeft = 0f
        for (i in 0 until itemCount) {
            val width = if (currentIndex == i) {
                paint.color = Color.WHITE
                paint.style = Paint.Style.FILL
                // The radius equals the full height, which is enough to give the pill fully round
                // ends.
                val radius = unselectedDotWidth.toFloat()
                rectF.set(currentLeft, 0f, currentLeft + selectedDotWidth, unselectedDotWidth.toFloat())
                canvas.drawRoundRect(rectF, radius, radius, paint)
                selectedDotWidth
            } else {
                paint.color = resources.getColor(R.color.lesson_common_card_unselected_dot_color)
                paint.style = Paint.Style.FILL
                canvas.drawCircle(currentLeft + unselectedDotWidth * 0.5f, unselectedDotWidth * 0.5f, unselectedDotWidth * 0.5f, paint)
                unselectedDotWidth
            }
            currentLeft += width
            // Gaps go only between items, matching the width onMeasure computes.
            if (i < itemCount - 1) {
                currentLeft += unselectedDotWidth
            }
        }
    }
}
