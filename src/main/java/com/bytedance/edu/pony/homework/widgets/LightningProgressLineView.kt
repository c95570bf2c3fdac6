/*
 * Draws a horizontal progress track with one dot per question. updateProcess posts a runnable that
 * runs after measurement, computes evenly spaced dot positions and the track path, stores the
 * answers and the current index, and invalidates, and onDraw then strokes the path and fills each
 * dot. setMinTotalProgress sets the dot count and has to be called before the posted runnable
 * runs, because the spacing divides by that count minus one. Dots before currentProgress are
 * coloured by whether their answer is right, and the rest use the to-do colour.
 */
package com.bytedance.edu.pony.homework.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.homework.bean.AnswerInfo
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.AnswerState

/**
 * 用途：一行闪电进度条
 */
class LightningProgressLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    //进度线粗细
    private val paintW = dp2px(14f)

    //小球直径
    private val ballW = dp2px(8f)

    //基线y值
    private var baseY = 0f

    //单个格子宽度
    private var singleW = 0f

    //小球坐标
    private var ballPositions: MutableList<PointF> = ArrayList()

    /**
     * Both paints use round caps, so the track sticks out by half its width past each end point of
     * the path, and updateProcess places those end points with that in mind.
     */
    private val paintLine = getRoundPaint(R.color.lightning_progress_background_color, paintW, Paint.Style.STROKE)
    private val paintBall = getRoundPaint(R.color.CB, 1f, Paint.Style.FILL)
    private var path = Path()

    //题目作答信息
    private lateinit var questions: List<AnswerInfo>

    //当前做题
    private var currentProgress = 0

    //进度点数量
    private var minTotalProgress = 0

    fun updateProcess(questionStates: List<AnswerInfo>, progress: Int) {
        val PatchProxy = PatchProxy.proxy(arrayOf(questionStates, progress), this, changeQuickRedirect, false, 4047)
        if (PatchProxy.isSupported) {
            return
        }

        //在 post 中计算，使用测量后的宽高
        post(object : Runnable {
            override fun run() {
                val PatchProxy1 = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4043)
                if (PatchProxy1.isSupported) {
                    return
                }

                // Skips the update only when there are no answers and fewer than 3 dots, and then
                // the previous path, positions and answers stay.
                if (questionStates.isEmpty() && minTotalProgress < 3) {
                    return
                }
                questions = questionStates
                currentProgress = progress
                ballPositions.clear()
                path.reset()
                // Spacing between dot centres: with a 318dp width, 8dp dots and 5 dots, (318 - 18
                // - 8) / 4 = 73dp.
                singleW = (measuredWidth - dp2px(18f) - ballW) / (minTotalProgress - 1)
                // The track's centre line sits half of its 14dp width above the bottom, so the
                // stroke touches the bottom edge.
                baseY = measuredHeight - paintW / 2
                val leftPadding = paintW / 2
                path.moveTo(leftPadding, baseY)
                // The first dot centre is at 9 + 4 = 13dp, and in the 318dp example the fifth
                // lands at 13 + 4 * 73 = 305dp.
                val firstX = dp2px(9f) + ballW / 2
                path.lineTo(firstX, baseY)
                ballPositions.add(PointF(firstX, baseY))
                var x = firstX
                for (i in 1 until minTotalProgress) {
                    x += singleW
                    path.lineTo(x, baseY)
                    ballPositions.add(PointF(x, baseY))
                }
                // Ends at 305 + 4 + 9 - 7 = 311dp, so the 7dp round cap reaches 318dp, mirroring
                // the start at 7dp whose cap reaches 0.
                path.lineTo(x + ballW / 2 + dp2px(9f) - paintW / 2, baseY)
                invalidate()
            }
        })
    }

    /**
     * Returns the list that the runnable clears and refills, so it is empty before the first
     * update and follows later updates.
     */
    fun getPointPositions(): List<PointF> {
        return ballPositions
    }

    fun setMinTotalProgress(totalP: Int) {
        minTotalProgress = totalP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val PatchProxy = PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 4049)
        if (PatchProxy.isSupported) {
            return
        }

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Only EXACTLY specs are followed; otherwise the width is the screen width minus 40dp and
        // the height is 44dp, whatever any AT_MOST limit says.
        val width =
            if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else UiUtil.getScreenWidth(context) - UiUtil.dp2px(context, 20f) * 2
        val height = if (heightMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else UiUtil.dp2px(context, 44f)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas?) {
        val PatchProxy = PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 4052)
        if (PatchProxy.isSupported) {
            return
        }

        if (ballPositions.isNullOrEmpty()) {
            super.onDraw(canvas)
            return
        }
        canvas?.drawPath(path, paintLine)
        for (index in ballPositions.indices) {
            val ball = ballPositions[index]
            // For progress 2, dots 0 and 1 show answer colours and every later dot shows the to-do
            // colour.
            if (index >= currentProgress) {
                //未做
                paintBall.color = UiUtil.getColor(context, R.color.progress_todo_dot_color)
                paintBall.alpha = 255
            } else {
                val lightningLineState = questions.getOrNull(index)
                // A missing answer entry, or any state other than Right, draws the wrong-answer
                // colour.
                val isCorrect = lightningLineState != null && lightningLineState.answerState == AnswerState.Right.value
                paintBall.color =
                    UiUtil.getColor(context, if (isCorrect) R.color.Fg else R.color.progress_wrong_dot_color)
                paintBall.alpha = 255
            }
            canvas?.drawCircle(ball.x, ball.y, ballW / 2, paintBall)
        }
        super.onDraw(canvas)
    }

    private fun dp2px(value: Float): Float {
        val PatchProxy = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 4050)
        if (PatchProxy.isSupported) {
            return PatchProxy.result as Float
        }

        return UiUtil.dp2px(context, value).toFloat()
    }

    /**
     * stokeColor is a colour resource id, resolved through UiUtil.getColor.
     */
    private fun getRoundPaint(stokeColor: Int, sWidth: Float, mStyle: Paint.Style): Paint {
        val PatchProxy = PatchProxy.proxy(arrayOf(stokeColor, sWidth, mStyle), this, changeQuickRedirect, false, 4051)
        if (PatchProxy.isSupported) {
            return PatchProxy.result as Paint
        }

        val paint = Paint()
        paint.color = UiUtil.getColor(context, stokeColor)
        paint.style = mStyle
        paint.strokeWidth = sWidth
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        return paint
    }
}
