/*
 * Draws a single grey dashed horizontal line across the full width of the view at its vertical
 * centre. The paint is set up once in init, and onDraw only issues the line, drawing nothing when
 * PatchProxy.proxy reports the call as supported or when the canvas is null.
 */
package com.bytedance.edu.pony.course.mapv1.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LessonMapNotPassDottedView : View {
    companion object {
        val changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // The dash and the gap are both 6dp, so the pattern repeats every 12dp; round caps on the
        // 2dp stroke extend each dash by 1dp at each end, so the visible gaps look about 4dp wide.
        val gap = UiUtil.dp2px(6f).toFloat()
        mPaint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = UiUtil.getColor(context, R.color.map_not_pass_dotted_grey)
            strokeWidth = UiUtil.dp2px(2f).toFloat()
            pathEffect = DashPathEffect(floatArrayOf(gap, gap), 0F)
        }
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 2636).isSupported) {
            return
        }
        super.onDraw(canvas)
        canvas?.drawLine(0F, (height / 2f), width.toFloat(), (height / 2f), mPaint)
    }
}
