/*
 * Draws a horizontal rounded bar. The bar has a full-width track in a resource colour and, over
 * it, a white fill whose width is the view width times a progress fraction. setProgress clamps the
 * value, stores it and invalidates the view, so onDraw repaints with the new fraction.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CustomProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Starts at -1 and keeps that value until setProgress is first called, because setProgress
     * only stores values in 0..1.
     */
    private var progress = -1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    fun setProgress(progress: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress), this,
                        changeQuickRedirect, false, 9666).isSupported) return
        // Clamps into 0..1, so 1.3 becomes 1, -0.2 becomes 0 and 0.4 stays 0.4; invalidate() then
        // schedules onDraw to use the new value.
        this.progress = if (progress > 1) 1f else (if(progress < 0) 0f else progress)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 9668).isSupported)
            return
        super.onDraw(canvas)
        // Skips drawing until layout has given the view a nonzero size.
        if (width > 0 && height > 0) {
            paint.color = resources.getColor(R.color.player_lesson_video_report_title_color)
            rect.set(0F, 0F, width.toFloat(), height.toFloat())
            // A 100 px corner radius gives pill-shaped ends for bars up to 200 px tall.
            canvas.drawRoundRect(rect, 100f, 100f, paint)
            paint.color = Color.WHITE
            // The fill is drawn on top of the track from the left edge: with width 200 and
            // progress 0.25 it spans 0..50.
            rect.set(0F, 0F, width.toFloat() * progress, height.toFloat())
            canvas.drawRoundRect(rect, 100f, 100f, paint)
        }
    }
}
