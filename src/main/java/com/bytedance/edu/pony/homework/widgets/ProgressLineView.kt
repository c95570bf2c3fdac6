/*
 * Draws a progress track as one stroked Path with a row of dots along it. Entries flagged true
 * rise into an arch with a raised dot. updateProcess posts its layout work, rebuilds path and
 * ballPositions, then invalidates. onDraw strokes the path and colours each dot from
 * currentProgress and the flag at its index. A positive total must be set before the posted block
 * runs.
 */
package com.bytedance.edu.pony.homework.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class ProgressLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {


    /**
     * Set so the stroke's lower edge meets the view bottom; at the default 44dp height it is 37dp.
     */
    private var baseY = 0f

    //轨迹布局情况（失败，true额外计数一次）的状态
    private lateinit var questions: List<Boolean>

    //总数
    private var minTotalProgress = 0

    //当前进度
    private var currentProgress = 0

    //气泡位置缓存
    private var ballPositions: MutableList<PointF> = mutableListOf()

    //球的宽度
    private val ballW = dp2px(8f)

    //线的宽度
    private val paintW = dp2px(14f)

    /**
     * Gap between dots, e.g. a 335dp view with total 5 gives (335 − 18 − 8) / 5 = 61.8dp.
     */
    private var singleW = 0f

    //通路
    private var path: Path = Path()
    private val paintLine = getRoundPaint(R.color.progress_background_color, paintW, Paint.Style.STROKE)
    private val paintBall = getRoundPaint(R.color.CB, 1f, Paint.Style.FILL)

    //更新完成进度
    fun updateProcess(questionStates: List<Boolean>, progress: Int) {
        // Posting waits for measuredWidth and measuredHeight; questions is assigned only here, and
        // onDraw reads it only once ballPositions is non-empty.
        post {
            if (minTotalProgress <= 0) return@post
            questions = questionStates
            currentProgress = progress
            ballPositions.clear()
            path.reset()
            singleW = (measuredWidth - dp2px(18f) - ballW) / minTotalProgress.toFloat()
            baseY = (measuredHeight - paintW / 2f)
            path.moveTo(paintW / 2f, baseY)
            // The first dot sits 9dp plus half a dot in; the path starts half a stroke in so its
            // round cap reaches x = 0.
            var beginX = ballW / 2f + dp2px(9f)
            path.lineTo(beginX, baseY)
            ballPositions.add(PointF(beginX, baseY))
            var index = 0
            if (questionStates.size > 1) {
                for (i in 1 until questionStates.size) {
                    if (questionStates[i]) {
                        // An arch spans the next interval without advancing beginX, so the next
                        // entry's straight step covers the same span on the baseline; each entry
                        // adds one dot, so dot i matches questionStates[i].
                        computeArc(beginX)
                        index++
                    } else {
                        path.lineTo(beginX + singleW, baseY)
                        ballPositions.add(PointF(beginX + singleW, baseY))
                        beginX += singleW
                    }
                }
            }
            //补全剩余的进度点
            if (questionStates.size < minTotalProgress + index + 1) {
                // Pads to minTotalProgress + index + 1 dots, e.g. total 5 with two false entries
                // adds 4, giving 6.
                for (i in 0..(minTotalProgress + index - maxOf(questionStates.size, 1))) {
                    path.lineTo(beginX + singleW, baseY)
                    ballPositions.add(PointF(beginX + singleW, baseY))
                    beginX += singleW
                }
            }
            // With a positive total, this equality means the list is non-empty before lastIndex is
            // read.
            if (questionStates.size == minTotalProgress + index) {
                //可能是通路
                if (questionStates[questionStates.lastIndex]) {
                    beginX += singleW
                }
            }
            //线延申到右边处
            path.lineTo(beginX + ballW / 2f + dp2px(9f) - paintW / 2f, baseY)
            invalidate()
        }
    }

    //最小进度总数
    fun setMinTotalProgress(totalP: Int) {
        minTotalProgress = totalP
    }

    /**
     * 计算圆弧的情况
     * @param beginX 当前的位置
     */
    private fun computeArc(beginX: Float) {
        // Flat top between two 19dp corners; at 38dp or less one half-ellipse is drawn instead.
        val greenW = singleW - dp2px(19f) * 2
        path.lineTo(beginX, baseY - dp2px(11f))
        if (greenW > 0) {
            // The rect is centred 11dp above the baseline, so the arch top is baseY − 30dp; at
            // 44dp height that is 7dp, where half the stroke reaches the top edge.
            path.arcTo(RectF(beginX, baseY - dp2px(30f), beginX + dp2px(38f), baseY + dp2px(8f)), 180f, 90f)
            path.lineTo(beginX + dp2px(19f) + (singleW - dp2px(19f) * 2f), baseY - dp2px(30f))
            ballPositions.add(PointF(beginX + dp2px(19f) + greenW / 2f, baseY - dp2px(30f)))

            // Ends at beginX + singleW, 11dp up, where the next straight step drops to the
            // baseline.
            path.arcTo(RectF(beginX + greenW, baseY - dp2px(30f), beginX + greenW + dp2px(38f), baseY + dp2px(8f)), 270f, 90f)
        } else {
            path.arcTo(RectF(beginX, baseY - dp2px(30f), beginX + singleW, baseY + dp2px(8f)), 180f, 180f)
            ballPositions.add(PointF(beginX + singleW / 2f, baseY - dp2px(30f)))
            path.lineTo(beginX + singleW, baseY - dp2px(11f))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        // Without an exact spec, uses the screen width minus 20dp per side and a height of 44dp.
        val widthSpecSize: Int = if (widthSpecMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else UiUtil.getScreenWidth(context) - UiUtil.dp2px(context, 20f) * 2
        val heightSpecSize: Int = if (heightSpecMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else UiUtil.dp2px(context, 44f)
        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }

    override fun onDraw(canvas: Canvas?) {
        if (ballPositions.isNotEmpty()) {
            canvas?.drawPath(path, paintLine)
            var index = 0
            ballPositions.forEach {
                paintBall.apply {
                    // Dots from currentProgress on are CB at one-fifth opacity; earlier ones are
                    // opaque, Fbr when flagged.
                    if (index >= currentProgress) {
                        color = UiUtil.getColor(context, R.color.CB)
                        alpha = 255 / 5  //1/5 透明度
                    } else {
                        // Padding dots lie past the list's end.
                        if (index < questions.size && questions[index]) {
                            color = UiUtil.getColor(context, R.color.Fbr)
                            alpha = 255
                        } else {
                            color = UiUtil.getColor(context, R.color.CB)
                            alpha = 255
                        }
                    }
                }
                canvas?.drawCircle(it.x, it.y, ballW / 2, paintBall)
                ++index
            }
        }
        super.onDraw(canvas)
    }

    private fun dp2px(value: Float): Float {
        return UiUtil.dp2px(context, value).toFloat()
    }

    private fun getRoundPaint(stokeColor: Int, sWidth: Float, mStyle: Paint.Style): Paint {
        val paint = Paint()
        paint.color = UiUtil.getColor(context, stokeColor)
        paint.style = mStyle
        paint.strokeWidth = sWidth
        paint.isAntiAlias = true
        paint.isDither = true
        // Round caps extend half the stroke width past each path end.
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        return paint
    }
}
