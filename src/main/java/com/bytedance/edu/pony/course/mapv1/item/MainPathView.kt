/*
 * Draws one vertical connector down the centre of the view between a question node and a video
 * node. The connector uses the normal line colour when both nodes are unlocked, and the lock
 * colour otherwise. bindData accepts any object, but buildPath reacts only to
 * QuestionNodeTopItemData and QuestionNodeBottomItemData. Other types, or a null videoNodeData,
 * leave both paths empty. Like the locked branch view, building waits until the view has a size,
 * reposting itself until then.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.R

class MainPathView : View {
    private val questionNodeHeight = resources.getDimension(R.dimen.lesson_map_question_node_height)
    private val videoNodeHeight = resources.getDimension(R.dimen.lesson_map_video_node_height)
    private val path = Path()
    private val paint = Paint()
    /**
     * Filled instead of path when either node is locked; after a rebuild at most one of the two
     * paths holds a segment.
     */
    private val lockLinePath = Path()
    private val lockPaint = Paint()

    /**
     * Typed as Any because two unrelated item classes are accepted; buildPath tells them apart
     * with is-checks.
     */
    private lateinit var data: Any

    /**
     * Both paints share the stroke width and style and differ only in colour.
     */
    constructor(context: Context?) : super(context) {
        paint.apply {
            isAntiAlias = true
            strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
            style = Paint.Style.STROKE
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        }
        lockPaint.apply {
            isAntiAlias = true
            strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
            style = Paint.Style.STROKE
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_lock_line_color, null)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint.apply {
            isAntiAlias = true
            strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
            style = Paint.Style.STROKE
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        }
        lockPaint.apply {
            isAntiAlias = true
            strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
            style = Paint.Style.STROKE
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_lock_line_color, null)
        }
    }
    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.apply {
            isAntiAlias = true
            strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
            style = Paint.Style.STROKE
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        }
        lockPaint.apply {
            isAntiAlias = true
            strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
            style = Paint.Style.STROKE
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_lock_line_color, null)
        }
    }

    /**
     * Before layout, width and height are 0, so the call is replayed via post until the view is
     * measured; each successful call rebuilds and invalidates.
     */
    fun bindData(itemData: Any) {
        data = itemData
        if (width > 0 && height > 0) {
            buildPath()
            invalidate()
        } else {
            post(object : Runnable {
                override fun run() {
                    bindData(itemData)
                }
            })
        }
    }

    private fun buildPath() {
        // Both paths are cleared first so that a rebound item never keeps the segment from a
        // previous lock state.
        path.reset()
        lockLinePath.reset()
        if (data is QuestionNodeTopItemData) {
            // An explicit cast is needed because Kotlin cannot smart-cast a mutable member
            // property after the is-check.
            val d = data as QuestionNodeTopItemData
            d.videoNodeData?.run {
                if (!this.isLocked && !d.questionNodeData.isLocked) {
                    // Question node on top, video node below. Example: height 300,
                    // questionNodeHeight 60, videoNodeHeight 80 gives a segment at x = width / 2
                    // from y 60 to 220.
                    path.moveTo(width / 2f, questionNodeHeight)
                    path.lineTo(width / 2f, height - videoNodeHeight)
                } else {
                    lockLinePath.moveTo(width / 2f, questionNodeHeight)
                    lockLinePath.lineTo(width / 2f, height - videoNodeHeight)
                }
            }
        }
        if (data is QuestionNodeBottomItemData) {
            val d = data as QuestionNodeBottomItemData
            d.videoNodeData?.run {
                if (!this.isLocked && !d.questionNodeData.isLocked) {
                    // Mirror of the top case: the video node sits above, so the segment runs from
                    // videoNodeHeight down to height minus questionNodeHeight.
                    path.moveTo(width / 2f, videoNodeHeight)
                    path.lineTo(width / 2f, height - questionNodeHeight)
                } else {
                    lockLinePath.moveTo(width / 2f, videoNodeHeight)
                    lockLinePath.lineTo(width / 2f, height - questionNodeHeight)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both paths are always stroked; an empty one draws nothing, so only the path chosen in
        // buildPath appears.
        canvas.drawPath(path, paint)
        canvas.drawPath(lockLinePath, lockPaint)
    }

}
