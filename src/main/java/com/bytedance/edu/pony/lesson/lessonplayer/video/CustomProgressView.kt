/*
 * Draws a rounded horizontal bar: a full-width track in a resource color with a white fill from
 * the left edge. The fill width is the progress fraction of the view's width. setProgress clamps
 * the value into 0..1 and triggers a redraw.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.lesson.player.R

class CustomProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr, defStyleAttr
) {

    /**
     * Holds -1 until setProgress is first called; after that it always stays within 0..1.
     */
    private var progress = -1F

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A view that has not been laid out yet, with zero size, draws nothing.
        if (width > 0 && height > 0) {
            paint.color = resources.getColor(R.color.player_lesson_video_report_title_color)
            rect.set(0F, 0F, width.toFloat(), height.toFloat())
            canvas.drawRoundRect(rect, 100F, 100F, paint)
            paint.color = Color.WHITE
            // The fill's right edge is width times progress: a 200 px bar at 0.25 fills 50 px.
            rect.set(0F, 0F, width * progress, height.toFloat())
            canvas.drawRoundRect(rect, 100F, 100F, paint)
        }
    }

    fun setProgress(newProgress: Float) {
        var progress = newProgress
        // Clamps the value into 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        if (progress > 1F) {
            progress = 1F
        } else if (progress < 0F) {
            progress = 0F
        }
        this.progress = progress
        invalidate()
    }
}
