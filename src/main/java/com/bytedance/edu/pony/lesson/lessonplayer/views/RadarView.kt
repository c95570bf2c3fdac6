/*
 * Draws an animated radar chart: a background drawable, a gradient-filled polygon whose vertices
 * reach out by item score, and a small ball on each axis. bindData stores the items and resets the
 * geometry, then builds the animation, which playAnimation starts. The view's rotation, scale,
 * polygon path and ball positions are all updated from the animation callbacks and read in onDraw.
 * Every point is measured from a shared centre at radius + mShadowSize.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views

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
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class RadarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        private const val PI2 = 2 * Math.PI
        private const val SIXTH_ONE_PI = Math.PI / 6
    }

    /**
     * Outer radius in pixels; the chart centre is this value plus mShadowSize on both axes.
     */
    private var radius = UiUtil.dp2px(88F).toFloat()
    private var mPath = Path()
    private var mPercentList: List<RadarItemData>? = null
    private var mItemNum = 1
    private var mBallPositions: MutableList<PointF> = mutableListOf() //球球坐标集合
    private var textPositionList: MutableList<PointF> = mutableListOf() //文字坐标集合
    private var mRadarDrawable: Drawable? = null
    private val mPaint = Paint()
    private val mPaintBall = Paint()
    private val mPaintStroke = Paint()
    private val mPaintBallStroke = Paint()
    private val dp3f = UiUtil.dp2px(3f).toFloat()
    /**
     * Offset subtracted from each axis angle; bindData recomputes it from the item count.
     */
    private var rotateAngle = SIXTH_ONE_PI
    private val colorWhite: Int = UiUtil.getColor(context, R.color.W)
    private val colorBlue = UiUtil.getColor(context, R.color.player_radar_ball_color)
    private val colorRed = UiUtil.getColor(context, R.color.R)
    private val colorSimpleRed = UiUtil.getColor(context, R.color.player_simple_red)
    /**
     * Largest scorePercent among the bound items; it sets both the end value and the length of the
     * growth animations.
     */
    private var mMaxPercent: Float = 0f
    private var mShadowSize: Float = 0f

    init {
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        // Vertical gradient from y = 0 to 196dp, clamped beyond that, used to fill the polygon.
        mPaint.shader = LinearGradient(
            0f, 0f, 0f, UiUtil.dp2px(196f).toFloat(),
            UiUtil.getColor(context, R.color.player_radar_start_color),
            UiUtil.getColor(context, R.color.player_radar_end_color),
            Shader.TileMode.CLAMP
        )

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

    /**
     * 绑定数据
     */
    fun bindData(list: List<RadarItemData>, bgResId: Int, shadowSize: Int = 0) {
        this.mPercentList = list
        mItemNum = list.size
        // With this offset, axis i lies at angle i·2π/n + π/2, so index 0 points straight up and
        // the rest follow counter-clockwise on screen; for n = 4 the order is top, left, bottom,
        // right.
        rotateAngle = PI2 / mItemNum - Math.PI / 2
        mRadarDrawable = UiUtil.getDrawable(context, bgResId)
        // The size is 176dp, twice the 88dp radius, plus the shadow on each side, so the
        // drawable's centre matches the chart centre.
        mRadarDrawable?.setBounds(
            0,
            0,
            UiUtil.dp2px(176F) + shadowSize * 2,
            UiUtil.dp2px(176F) + shadowSize * 2
        )
        mShadowSize = shadowSize.toFloat()
        mMaxPercent = 0f
        // mMaxPercent is reset before the scan so that an earlier list cannot raise it.
        list.forEach { mMaxPercent = Math.max(mMaxPercent, it.scorePercent) }
        // Must run after rotateAngle and mShadowSize are set, because indexToPoint reads both;
        // initAnim must come last because it captures mMaxPercent.
        initPositionList()
        initAnim()
    }

    private fun initPositionList() {
        textPositionList.clear()
        mBallPositions.clear()
        mPercentList?.forEachIndexed { index, _ ->
            textPositionList.add(indexToPoint(index, mItemNum, radius.toInt()))
            // Each ball starts at the centre, and the ball animation moves it outward.
            mBallPositions.add(PointF(radius + mShadowSize, radius + mShadowSize))
        }
    }

    /**
     * Returns the live list, so callers see it cleared and refilled on each bindData.
     */
    fun getPositionList() = textPositionList


    /**
     * 根据item角标算出（相当于数组中第几个元素），算出点坐标
     *
     * @param index  角标：从0开始算
     * @param radius 半径
     */
    private fun indexToPoint(index: Int, itemCount: Int, radius: Int): PointF {
        // The y term is subtracted because screen y grows downward, so positive angles go
        // counter-clockwise on screen.
        return PointF(
            (this.radius + mShadowSize + radius * cos((index + 1) * PI2 / itemCount - rotateAngle)).toFloat(),
            (this.radius + mShadowSize - radius * sin((index + 1) * PI2 / itemCount - rotateAngle)).toFloat()
        )
    }

    private var mRotate: Float = 0f

    override fun onDraw(canvas: Canvas) {
        // Rotates the whole drawing about the chart centre by the angle driven from -90 to 0 by
        // the first animation.
        canvas.rotate(mRotate, radius + mShadowSize, radius + mShadowSize)
        mRadarDrawable?.draw(canvas)
        // The polygon and balls appear only after the ball animation's builder has set ballShow;
        // before that, only the background is drawn.
        if (ballShow) {
            canvas.drawPath(mPath, mPaint)
            canvas.drawPath(mPath, mPaintStroke)

            mBallPositions.forEachIndexed { index, point ->
                if (mPercentList?.get(index)?.isHighlighted == true) {
                    mPaintBall.color = colorRed
                    mPaintBallStroke.color = colorSimpleRed
                } else {
                    mPaintBall.color = colorBlue
                    mPaintBallStroke.color = colorWhite
                }
                canvas.drawCircle(point.x, point.y, dp3f, mPaintBall)
                canvas.drawCircle(point.x, point.y, dp3f, mPaintBallStroke)
            }
        }
    }

    /**
     * Anim Set
     */
    private var mAnimSet: AnimSet? = null

    private var ballShow = false //球球是否展示

    private fun initAnim() {
        // Each vertex's final distance is baseValue + scorePercent·rateValue. With radius 100, a
        // score of 0.5 ends at 10 + 40 = 50.
        val baseValue = radius * 0.1f
        val rateValue = radius * 0.8f
        mAnimSet = animSet {
            with(
                with(
                    with(
                        anim {
                            setValues(-90F, 0F)
                            duration = 700
                            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                            action {
                                mRotate = it as Float
                                this@RadarView.invalidate()
                            }
                        }, anim {
                            setValues(0F, 1F)
                            duration = 700
                            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                            action {
                                // scaleX and scaleY scale the view about its pivot while it
                                // rotates into place.
                                scaleX = it as Float
                                scaleY = it
                            }
                        }
                    ),
                    anim {
                        delay = 400
                        // A single value grows to the longest vertex length; each vertex is
                        // clamped below by min, so shorter items stop early while longer ones keep
                        // growing.
                        setValues(0F, baseValue + mMaxPercent * rateValue)
                        // The length scales with the top score; for example, mMaxPercent 0.8 gives
                        // 1040 ms.
                        duration = (1300 * mMaxPercent).toLong()
                        interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                        action {
                            var centerX: Float = 0F
                            var centerY: Float = 0F
                            mPercentList?.forEachIndexed { index, radarItemData ->
                                val x =
                                    radius + mShadowSize + min(
                                        (it as Float),
                                        baseValue + radarItemData.scorePercent * rateValue
                                    ) * cos((index + 1) * PI2 / mItemNum - rotateAngle).toFloat()
                                val y = radius + mShadowSize - min(
                                    it,
                                    baseValue + radarItemData.scorePercent * rateValue
                                ) * sin((index + 1) * PI2 / mItemNum - rotateAngle).toFloat()
                                // The path is rebuilt from scratch on every frame, starting at
                                // vertex 0.
                                if (index == 0) {
                                    centerX = x
                                    centerY = y
                                    mPath.reset()
                                    mPath.moveTo(x, y)
                                } else {
                                    mPath.lineTo(x, y)
                                }
                            }
                            //闭合
                            mPath.lineTo(centerX, centerY)
                            this@RadarView.invalidate()
                        }
                    }
                ), anim {
                    ballShow = true
                    delay = 400
                    setValues(0F, 1F)
                    duration = (1300 * mMaxPercent).toLong()
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    action {
                        mBallPositions.forEachIndexed { index, point ->
                            point.x =
                                radius + mShadowSize + radius * (it as Float) * cos((index + 1) * PI2 / mItemNum - rotateAngle).toFloat()
                            point.y =
                                radius + mShadowSize - radius * it * sin((index + 1) * PI2 / mItemNum - rotateAngle).toFloat()
                        }
                    }
                })
        }
    }

    fun playAnimation() {
        visibility = View.VISIBLE
        // Nothing runs unless bindData has already built mAnimSet.
        mAnimSet?.start()
    }

    override fun onDetachedFromWindow() {
        // Cancels the animation so its callbacks stop changing the view once it leaves the window.
        mAnimSet?.cancel()
        super.onDetachedFromWindow()
    }
}
