/*
 * Clips this layout and its children to a rounded rectangle with 8 dp corners that matches the
 * view's size.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * 圆角相对布局
 */
class RoundedRelativeLayout : RelativeLayout {
    private val path = Path()
    private lateinit var rectF: RectF
    private val cornerRadius = UiUtil.dp2px(8f)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The clip path is rebuilt on each size change, so it follows the current bounds.
        rectF = RectF(0f, 0f, w.toFloat(), h.toFloat())
        resetPath()
    }

    override fun draw(canvas: Canvas) {
        // Saving and restoring keeps the clip from reaching anything drawn after this view.
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }


    /**
     * Children are clipped here too, in the same way as in draw.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    private fun resetPath() {
        path.reset()
        path.addRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        path.close()
    }
}
