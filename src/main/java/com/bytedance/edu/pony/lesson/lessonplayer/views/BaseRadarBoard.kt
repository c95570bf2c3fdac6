/*
 * Inflates a radar-board layout holding a RadarView and a container, then animates the title
 * TextViews that subclasses supply through titleItemList, titlePositions and totalItem. initAnim
 * must run before playAnimation; otherwise mTextAnim stays null and only the radar animates. The
 * title animation waits one second, then fades the titles in and pushes each outward along its
 * axis by up to 10dp from its base position.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.cos
import kotlin.math.sin

open class BaseRadarBoard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0): RelativeLayout(context, attrs, defStyleAttr)  {
    companion object {
        const val SIXTH_ONE_PI = 1 * Math.PI / 6
        const val PI2: Double = Math.PI * 2
        const val TOTAL_SCORE = 100
    }

    /**
     * indexToPoint divides the full circle by this axis count, so it should not be zero.
     */
    var totalItem = 1
    private var mTextAnim: AnimSet? = null
    var titleItemList: MutableList<TextView> = mutableListOf()
        set(value) {
            field = value
        }
    var titlePositions: List<PointF>? = null
    var rotateAngle: Double = SIXTH_ONE_PI     //旋转的角度。默认顺时针旋转1/6PI
    val mRadarView: RadarView
    /**
     * Computed once, at construction. For example, a 2400x1080 screen gives 2.22, which is above
     * 1.78, so the value is true.
     */
    val isBigScreen = UiUtil.getScreenWidth(context).toFloat() / UiUtil.getScreenHeight(context) > 16f / 9    //宽高比大于16:9视为大屏
    var mBoardContainer: RelativeLayout


    //初始化时调用，供子类覆写
    open fun initBoardParams() {

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_radar_board, this, true)
        mRadarView = findViewById(R.id.radar_view)
        mBoardContainer = findViewById(R.id.board_container)
        // Lets titles that are translated past the board's edges still be drawn.
        this.clipChildren = false
        this.clipToPadding = false

        // Runs during construction, before any subclass property initializers.
        initBoardParams()
    }

    //确保自身可见，并创建标题文字的透明度与偏移动画
    fun initAnim() {
        if (this.visibility != VISIBLE) this.visibility = View.VISIBLE
        mTextAnim = animSet {
            delay = 1000
            //透明度
            with(anim {
                values = floatArrayOf(0f, 1f)
                interpolator = LinearInterpolator()
                duration = 615
                action {
                    for (item in titleItemList) {
                        if (item.visibility != View.VISIBLE) {
                            item.visibility = View.VISIBLE
                        }
                        // The animated value goes from 0 to 1 and is used directly as alpha.
                        item.alpha = it as Float
                    }
                }
            },
            //偏移量
            anim {
                values = floatArrayOf(0f, UiUtil.dp2px(10f).toFloat())
                duration = 615
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action {
                    for ((index, item) in titleItemList.withIndex()) {
                        val point = indexToPoint(index, totalItem, it as Float)
                        // A missing position falls back to 0, so the title is offset only from its
                        // laid-out spot.
                        val originX = (titlePositions?.getOrNull(index)?.x ?: 0f) + point.x
                        val originY = (titlePositions?.getOrNull(index)?.y ?: 0f) + point.y
                        item.translationX = originX
                        item.translationY = originY
                        invalidate()
                    }
                }
            })
        }
    }

    fun playAnimation() {
        mRadarView.playAnimation()
        mTextAnim?.start()
    }

    //供子类覆写
    open fun binData(data: List<Any>) {

    }

    //供子类覆写
    open fun addTextView(text: String, index: Int, position: PointF, textColor: Int) {

    }

    override fun onDetachedFromWindow() {
        // Stops the delayed title animation so that it no longer updates views after detachment.
        mTextAnim?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Maps an axis index to an offset of length r. With size 6, index 0 gives π/3 − π/6 = π/6, so
     * x ≈ 0.87r and y = −0.5r. The y value is negated because screen y grows downward.
     */
    private fun indexToPoint(index: Int, size: Int, r: Float): PointF {
        val angle = (index + 1) * PI2 / size
        val x: Double = r * cos(angle - rotateAngle)
        val y: Double = -r * sin(angle - rotateAngle)
        return PointF(x.toFloat(), y.toFloat())
    }

}
