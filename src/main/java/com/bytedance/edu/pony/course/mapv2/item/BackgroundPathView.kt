/*
 * Draws a vertical stroked line down the view's center when the bound item has exactly two nodes,
 * and nothing otherwise. bindData waits until the view has a positive width and height, then
 * rebuilds the shared path and invalidates. onDraw strokes whatever the path holds, using the
 * paint set up the same way in each constructor. Nothing is drawn until bindData has run once the
 * view has a size.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class BackgroundPathView : View {
    private var data: VideoColumnItemData? = null
    /**
     * Reset and rebuilt on each sized bind, so onDraw never shows geometry left over from an
     * earlier item.
     */
    private val path: Path = Path()
    private val paint: Paint = Paint()

    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
        paint.strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
        paint.style = Paint.Style.STROKE
        paint.color = resources.getColor(R.color.course_lesson_map_line_color, null)
        // Rounds any corners between path segments with a 10 dp radius.
        paint.pathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.isAntiAlias = true
        paint.strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
        paint.style = Paint.Style.STROKE
        paint.color = resources.getColor(R.color.course_lesson_map_line_color, null)
        paint.pathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.isAntiAlias = true
        paint.strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
        paint.style = Paint.Style.STROKE
        paint.color = resources.getColor(R.color.course_lesson_map_line_color, null)
        paint.pathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())
    }

    fun bindData(data: VideoColumnItemData) {
        this.data = data
        // Before layout, width and height are 0, so the line would collapse onto x = 0. Posting
        // retries on each message-loop pass until the view has a positive size.
        if (width <= 0 || height <= 0) {
            post(object : Runnable {
                override fun run() {
                    // The retry rebinds the captured data rather than the field, so every pending
                    // retry runs and the one that runs last sets the path.
                    bindData(data)
                }
            })
        } else {
            // Clearing first means an item without exactly two nodes leaves an empty path, which
            // draws nothing.
            path.reset()
            buildPath(
                path, getPathPattern(
                    data.nodeDataList.size == 2
                )
            )
            invalidate()
        }
    }

    /**
     * For pattern 1, a view 300 wide and 200 high gets a segment from (150, 0) to (150, 200). Any
     * other pattern adds nothing.
     */
    private fun buildPath(currentPath: Path, pattern: Int) {
        if (pattern == 1) {
            currentPath.moveTo(width / 2.0f, 0f)
            currentPath.lineTo(width / 2.0f, height.toFloat())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    /**
     * Maps true to 1 and false to 0, which are the only values buildPath receives.
     */
    private fun getPathPattern(hasPathPattern: Boolean): Int {
        return if (hasPathPattern) 1 else 0
    }
}
