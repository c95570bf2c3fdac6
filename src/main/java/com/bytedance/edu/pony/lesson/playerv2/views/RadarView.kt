package com.bytedance.edu.pony.lesson.playerv2.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import androidx.annotation.DrawableRes

import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.ui.UiUtil

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Draws a radar chart centred at (radius + mShadowSize) in both axes. bindData must run before
 * playAnimation, because it builds the vertex lists and the animation that onDraw reads.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var mPercentList: List<RadarItemData>? = null
    private var mAnimSet: AnimSet? = null
    private var mMaxPercent = 0f
    private var mShadowSize = 0f
    private var mRadarDrawable: Drawable? = null
    /**
     * Outer radius in px for the label points and the ball end positions. Polygon vertices reach
     * at most 0.9 of it.
     */
    private var radius = UiUtil.dp2px(88f).toFloat()
    private var mPath: Path = Path()
    private var mItemNum = 1
    private var mRotate = 0f
    private var ballShow = false
    private var mBallPositions = mutableListOf<PointF>()
    private var textPositionList = mutableListOf<PointF>()

    private val mPaint: Paint = Paint()
    private val mPaintBall: Paint = Paint()
    private val mPaintStroke: Paint = Paint()
    private val mPaintBallStroke: Paint = Paint()

    private val colorWhite: Int = UiUtil.getColor(context, R.color.W)
    private val colorBlue: Int = UiUtil.getColor(context, R.color.player_radar_ball_color)
    private val colorRed: Int = UiUtil.getColor(context, R.color.R)
    private val colorSimpleRed: Int = UiUtil.getColor(context, R.color.player_simple_red)

    private val dp3f = UiUtil.dp2px(3f).toFloat()

    /**
     * Placeholder only. bindData replaces it with 2π/n − π/2, which puts index 0 at the top.
     */
    private var rotateAngle = SIXTH_ONE_PI

    init {
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        val startColor = UiUtil.getColor(context, R.color.player_radar_start_color)
        val endColor = UiUtil.getColor(context, R.color.player_radar_end_color)
        val linearGradient = LinearGradient(0f, 0f, 0f, UiUtil.dp2px(196f).toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
        mPaint.shader = linearGradient

        mPaintBall.style = Paint.Style.FILL
        mPaintBall.isAntiAlias = true
        mPaintBall.color = colorBlue

        mPaintBallStroke.style = Paint.Style.STROKE
        mPaintBallStroke.isAntiAlias = true
        mPaintBallStroke.strokeWidth = UiUtil.dp2px(1f).toFloat()
        mPaintBallStroke.color = colorWhite

        mPaintStroke.style = Paint.Style.STROKE
        mPaintStroke.isAntiAlias = true
        mPaintStroke.strokeWidth = UiUtil.dp2px(2f).toFloat()
        mPaintStroke.color = UiUtil.getColor(context, R.color.CB)
    }

    fun bindData(list: List<RadarItemData>, @DrawableRes bgResId: Int, shadowSize: Int = 0) {
        mPercentList = list
        mItemNum = list.size
        // Vertex i lands at angle 2π(i+1)/n − rotateAngle, which simplifies to 2πi/n + π/2. With n
        // = 6, index 0 sits at 90° (top) and index 1 at 150°. Because y is subtracted, the order
        // runs counterclockwise on screen.
        rotateAngle = PI2 / mItemNum - PI / 2
        mRadarDrawable = UiUtil.getDrawable(context, bgResId)
        // The drawable spans 176 dp plus the shadow on each side, the same 176 dp that spans twice
        // radius. Its centre therefore matches the point every vertex is measured from.
        mRadarDrawable?.setBounds(0,0,UiUtil.dp2px(176f) + shadowSize * 2,UiUtil.dp2px(176f) + shadowSize * 2)
        mShadowSize = shadowSize.toFloat()
        // Reset before each bind so a smaller data set does not keep an older, larger maximum.
        // This value sets both the polygon's reach and its animation length.
        mMaxPercent = 0f
        for (data in list) {
            mMaxPercent = max(mMaxPercent, data.scorePercent)
        }
        initPositionList()
        initAnim()
    }


    /**
     * Rebuilds both per-item lists with one entry per data item. onDraw relies on the ball list
     * and mPercentList being the same length, because it looks up the highlight flag by ball
     * index.
     */
    private fun initPositionList() {
        textPositionList.clear()
        textPositionList.clear()
        mBallPositions.clear()
        mPercentList?.forEachIndexed { index, data ->
            textPositionList.add(indexToPoint(index, mItemNum, radius.toInt()))
            // Every ball starts at the centre. The ball animator then pushes it outward.
            mBallPositions.add(PointF(radius + mShadowSize, radius + mShadowSize))
        }
    }

    /**
     * Returns the live list, so its contents change on the next bindData.
     */
    fun getPositionList(): List<PointF> {
        return textPositionList
    }

    /**
     * For n = 6, index 0 and r = radius, this gives (centre, centre − radius), the top point.
     */
    private fun indexToPoint(index: Int, size: Int, r: Int): PointF {
        val x = (radius + mShadowSize) + r * cos(PI2 * (index + 1) / size - rotateAngle)
        val y = (radius + mShadowSize) - r * sin(PI2 * (index + 1) / size - rotateAngle)
        return PointF(x.toFloat(), y.toFloat())
    }

    public override fun onDraw(canvas: Canvas) {
        // mRotate animates from −90 to 0 degrees. The whole chart turns about its own centre, not
        // the view's origin.
        canvas.rotate(mRotate, radius + mShadowSize, radius + mShadowSize)
        mRadarDrawable?.draw(canvas)
        if (ballShow) {
            canvas.drawPath(mPath, mPaint)
            canvas.drawPath(mPath, mPaintStroke)

            mBallPositions.forEachIndexed { index, pointF ->
                if (mPercentList?.get(index)?.isHighlighted == true) {
                    mPaintBall.color = colorRed
                    mPaintBallStroke.color = colorSimpleRed
                } else {
                    mPaintBall.color = colorBlue
                    mPaintBallStroke.color = colorWhite
                }
                canvas.drawCircle(pointF.x, pointF.y, dp3f, mPaintBall)
                canvas.drawCircle(pointF.x, pointF.y, dp3f, mPaintBallStroke)
            }
        }
    }

    // Rotate and scale the view in while the polygon grows outward and the balls move to the edge
    private fun initAnim() {
        // A 0.1·radius floor keeps a zero score visible as a small vertex rather than collapsing
        // it to the centre.
        val startPecent = 0.1f * radius
        val unitLength = radius * 0.80f
        // Four animators are joined with `with`: rotation, scale, polygon growth and ball
        // movement. The last two carry a 400 ms delay.
        mAnimSet = animSet {
            anim {
                values = floatArrayOf(-90f, 0f)
                duration = 700
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action {
                    mRotate = it as Float
                    invalidate()
                }
            }.with(anim {
                values = floatArrayOf(0f, 1f)
                duration = 700
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action {
                    scaleX = it as Float
                    scaleY = it
                }
            }).with(anim {
                delay = 400
                // With mMaxPercent = 0.5, the shared value grows to 0.1r + 0.4r = 0.5r over 650
                // ms.
                values = floatArrayOf(0f, startPecent + mMaxPercent * unitLength)
                duration = (mMaxPercent * 1300).toLong()
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action {
                    var firstX = 0f
                    var firstY = 0f
                    mPercentList?.forEachIndexed { index, data ->
                        val change = it as Float
                        // Each vertex is clamped at its own target, so lower scores stop early
                        // while the shared value keeps rising toward the largest one.
                        val x = (radius + mShadowSize) + min(change, startPecent + unitLength * data.scorePercent) * cos(PI2 * (index + 1) / mItemNum - rotateAngle).toFloat()
                        val y = (radius + mShadowSize) - min(change, startPecent + unitLength * data.scorePercent) * sin(PI2 * (index + 1) / mItemNum - rotateAngle).toFloat()
                        if (index == 0) {
                            // The path is rebuilt from scratch on every frame, starting at the
                            // first vertex.
                            mPath.reset()
                            mPath.moveTo(x.toFloat(), y.toFloat())
                            firstX = x.toFloat()
                            firstY = y.toFloat()
                        } else {
                            mPath.lineTo(x.toFloat(), y.toFloat())
                        }
                    }
                    // Closes the polygon back to the first vertex.
                    mPath.lineTo(firstX, firstY)
                    invalidate()
                }
            }).with(anim {
                delay = 400
                // Runs while the animation is being built, not when it starts, so bindData alone
                // makes the polygon and balls drawable.
                ballShow = true
                values = floatArrayOf(0f, 1f)
                duration = (mMaxPercent * 1300).toLong()
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action {
                    mBallPositions.forEachIndexed { index, pointF ->
                        pointF.x = (radius + mShadowSize) + radius * (it as Float) * cos(PI2 * (index + 1) / mItemNum - rotateAngle).toFloat()
                        pointF.y = (radius + mShadowSize) - radius * it * sin(PI2 * (index + 1) / mItemNum - rotateAngle).toFloat()
                    }
                }
            })

        }
    }

    /**
     * Does nothing visible until bindData has created mAnimSet.
     */
    fun playAnimation() {
        visibility = View.VISIBLE
        mAnimSet?.start()
    }

    public override fun onDetachedFromWindow() {
        // Cancels the running animation so its callbacks stop changing path and rotation state
        // after the view leaves the window.
        mAnimSet?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val PI2 = 2 * PI
        private const val SIXTH_ONE_PI = PI / 6
    }
}
