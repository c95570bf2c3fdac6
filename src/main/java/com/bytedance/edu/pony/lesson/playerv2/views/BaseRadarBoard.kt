/*
 * Builds a radar board by inflating a layout that holds a RadarView and a board container, then
 * fades in and slides out the title TextViews around it. initBoardParams, binData and addTextView
 * are open hooks with empty bodies here. initAnim must run before playAnimation, because
 * playAnimation starts the radar and only then the text animation, which stays null until initAnim
 * builds it. Detaching cancels the text animation.
 */
package com.bytedance.edu.pony.lesson.playerv2.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.cos
import kotlin.math.sin

open class BaseRadarBoard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val PI2 = Math.PI * 2
        const val TOTAL_SCORE = 100
        const val SIXTH_ONE_PI = Math.PI / 6
    }

    /**
     * True when the width-to-height ratio is above 16:9, for example 2340/1080 ≈ 2.17 > 1.78.
     */
    val isBigScreen = (UiUtil.getScreenWidth(context) / UiUtil.getScreenHeight(context).toFloat()) > (16f / 9f)

    val mRadarView: RadarView
    var mBoardContainer: RelativeLayout

    var titleItemList: MutableList<TextView> = mutableListOf()

    /**
     * Divides the full turn in indexToPoint, so it must not be zero.
     */
    var totalItem = 1

    private var mTextAnim: AnimSet? = null

    /**
     * Base offset for each title index; a missing entry falls back to 0.
     */
    var titlePositions: List<PointF>? = null

    /**
     * Subtracted from every title angle; the default is π/6 (30°).
     */
    var rotateAngle: Double = SIXTH_ONE_PI

    init {
        LayoutInflater.from(context).inflate(R.layout.playerv2_layout_radar_board, this, true)
        mRadarView = findViewById(R.id.radar_view)
        mBoardContainer = findViewById(R.id.board_container)

        clipChildren = false
        clipToPadding = false

        // Called from the constructor, so an override runs before the subclass's own property
        // initializers.
        initBoardParams()
    }

    //雷达图起始偏移角度，每个图可能不一样
    open fun initBoardParams() {
    }

    fun initAnim() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        // The text animation waits 1000 ms, and both parts run 615 ms.
        mTextAnim = animSet {
            delay = 1000

            val alphaDuration = 615L
            with(
                // 文字透明度变化动画
                anim {
                    values = floatArrayOf(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = alphaDuration

                    action { value ->
                        titleItemList.forEach {
                            if (it.visibility != View.VISIBLE) {
                                it.visibility = View.VISIBLE
                            }
                            it.alpha = value as Float
                        }
                    }
                },

                // 文本移动动画
                anim {
                    // Each title moves outward along its own axis, from 0 to 10dp.
                    values = floatArrayOf(0f, UiUtil.dp2px(10f).toFloat())
                    duration = alphaDuration
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    action { value ->
                        titleItemList.forEachIndexed { index, view ->
                            val indexedPoint = indexToPoint(index, totalItem, value as Float)
                            view.translationX = indexedPoint.x + (titlePositions?.getOrNull(index)?.x
                                    ?: 0f)
                            view.translationY = indexedPoint.y + (titlePositions?.getOrNull(index)?.y
                                    ?: 0f)
                            invalidate()
                        }
                    }
                }
            )
        }
    }

    open fun binData(data: List<Any>) {

    }

    fun playAnimation() {
        mRadarView.playAnimation()
        mTextAnim?.start()
    }

    public override fun onDetachedFromWindow() {
        // Stops animation callbacks from changing views after detach.
        mTextAnim?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Index i sits at (i+1)/size of a full turn. For index 0, size 6, r 10: angle π/3 minus π/6 is
     * π/6, giving x≈8.66 and y=-5, since y is negated so the point moves up on screen.
     */
    private fun indexToPoint(index: Int, size: Int, r: Float): PointF {
        val angle = PI2 * (index + 1) / size
        val x = r * cos(angle - rotateAngle)
        val y = -r * sin(angle - rotateAngle)
        return PointF(x.toFloat(), y.toFloat())
    }

    open fun addTextView(text: String, index: Int, position: PointF, textColor: Int) {
    }
}
