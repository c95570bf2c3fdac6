/*
 * Shows a popup speech bubble beside an anchor view, with a small arrow on the side that faces the
 * anchor. The constructor picks which of the four arrow images to show, and the setters fill in
 * text, an icon and a width. showAtLocation then measures the inflated layout and places it next
 * to the anchor. It pushes the bubble back inside the screen, moves the arrow so it still points
 * at the anchor, and sets the pivot so the pop-in scale grows from the arrow. Configure the bubble
 * before showing it, because measuring happens only at show time; dismiss fades the bubble out
 * before it closes.
 */
package com.bytedance.pony.guix.bubble

import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.PathInterpolator
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.ui.UiUtil.dp2px
import com.bytedance.pony.guix.R
import kotlin.math.min

class PonyTooltip(private val fromView: View, private val direction: Int = BOTTOM) : PopupWindow() {

    /**
     * Inflated without a parent. It becomes the content view in init and is measured again on
     * every showAtLocation call.
     */
    private val toolkit: View = LayoutInflater.from(fromView.context).inflate(R.layout.layout_pony_tooltip, null)
    /**
     * Set on the first dismiss call and cleared only when the delayed real dismiss runs, so extra
     * dismiss calls during the fade-out are ignored.
     */
    private var dismissed = false

    companion object {
        /**
         * Each value names where the bubble sits relative to the anchor, so the arrow shown is on
         * the opposite edge: TOP shows bottomTriangle, RIGHT shows leftTriangle, and so on.
         */
        const val TOP = 0

        const val BOTTOM = 1

        const val LEFT = 2

        const val RIGHT = 3
    }

    init {
        when (direction) {
            TOP -> {
                toolkit.findViewById<AppCompatImageView>(R.id.bottomTriangle).visibility = View.VISIBLE
                contentView = toolkit
            }
            BOTTOM -> {
                toolkit.findViewById<AppCompatImageView>(R.id.topTriangle).visibility = View.VISIBLE
                contentView = toolkit
            }
            LEFT -> {
                toolkit.findViewById<AppCompatImageView>(R.id.rightTriangle).visibility = View.VISIBLE
                contentView = toolkit
            }
            RIGHT -> {
                toolkit.findViewById<AppCompatImageView>(R.id.leftTriangle).visibility = View.VISIBLE
                contentView = toolkit
            }
        }
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Raw pixels, not dp; setTooltipWidth replaces this with a dp-converted value.
        width = 120
        isOutsideTouchable = true
    }

    fun setText(s: String) {
        toolkit.findViewById<TextView>(R.id.textBubble).text = s
    }

    /**
     * The argument is read as dp and clamped to 60..262 before conversion, so 300 becomes 262 dp
     * and 40 becomes 60 dp.
     */
    fun setTooltipWidth(weight: Int) {
        val calculatedWidth = weight.let {
            when {
                it < 60 -> 60
                it > 262 -> 262
                else -> it
            }
        }
        width = UiUtil.dp2px(calculatedWidth.toFloat())
    }

    fun setDrawable(res: Int) {
        val drawable = UiUtil.getDrawable(toolkit.context, res)
        toolkit.findViewById<TextView>(R.id.textBubble)
            .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        toolkit.invalidate()
    }

    /**
     * extraOfX and extraOfY are subtracted from the anchor position, which moves the bubble left
     * and up. They are then added back into the arrow margin and pivot, so the arrow tracks the
     * anchor rather than the moved bubble.
     */
    fun showAtLocation(extraOfX: Int = 0, extraOfY: Int = 0) {
        val maxScreenHeight = UiUtil.getScreenHeight(fromView.context)
        val maxScreenWidth = UiUtil.getScreenWidth(fromView.context)
        // The status bar height is the top bound used by the vertical clamping in the LEFT and
        // right-hand branches.
        val minScreenHeight = UiUtil.getStatusBarHeight(fromView.context)

        val fromLocation = IntArray(2)
        fromView.getLocationInWindow(fromLocation)
        val startX = fromLocation[0] - extraOfX
        val startY = fromLocation[1] - extraOfY
        val fromWidth = fromView.width
        val fromHeight = fromView.height
        // The width is exact; the height spec of 0 means UNSPECIFIED, so the content wraps its
        // text vertically.
        val contentSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)

        var correctionShiftX: Int
        var correctionShiftY: Int
        // Offset of the arrow after the bubble was pushed back inside the screen
        var correctionTotalShiftY = 0
        var correctionTotalShiftX = 0
        val contentWidth: Int
        val contentHeight: Int

        when (direction) {
            TOP -> {
                toolkit.findViewById<TextView>(R.id.textBubble)
                    .margin(dp2px(10f), dp2px(10f), dp2px(10f))
                toolkit.measure(contentSpec, 0)
                contentWidth = toolkit.measuredWidth
                contentHeight = toolkit.measuredHeight
                // Centres the bubble over the anchor. For example, startX 100, anchor width 40 and
                // bubble width 200 give 100 + (40 - 200) / 2 = 20.
                correctionShiftX = startX + (fromWidth - contentWidth) / 2
                correctionShiftY = startY - dp2px(4f) - contentHeight
                // Keeps a 6dp gap from the left edge. The arrow shift is capped at (contentWidth -
                // 31dp) / 2 - 6dp so the arrow stays on the bubble. At 1px per dp, startX 0,
                // anchor 40 and bubble 200 give a raw x of -80, so the shift is min(86, 78) = 78
                // and x is 6.
                if (correctionShiftX < dp2px(6f)) {
                    correctionTotalShiftX = min(
                        dp2px(6f) - correctionShiftX,
                        (contentWidth - dp2px(31f)) / 2 - dp2px(6f)
                    )
                    correctionShiftX = dp2px(6f)
                }
                // Overflow on the right gives a negative shift, which moves the arrow the other
                // way.
                if (correctionShiftX + contentWidth > maxScreenWidth - dp2px(6f)) {
                    correctionTotalShiftX = maxScreenWidth - dp2px(6f) - contentWidth - correctionShiftX
                    correctionShiftX = maxScreenWidth - dp2px(6f) - contentWidth
                }
                toolkit.findViewById<AppCompatImageView>(R.id.bottomTriangle)
                    .margin(null, null, correctionTotalShiftX - extraOfX)
                // The pivot sits under the arrow, so the scale-in animation appears to grow out of
                // the arrow tip.
                toolkit.pivotX = (contentWidth / 2 - correctionTotalShiftX + extraOfX).toFloat()
                toolkit.pivotY = contentHeight.toFloat()
            }
            BOTTOM -> {
                toolkit.findViewById<TextView>(R.id.textBubble)
                    .margin(dp2px(10f), null, dp2px(10f), dp2px(10f))
                toolkit.measure(contentSpec, 0)
                contentWidth = toolkit.measuredWidth
                correctionShiftX = startX + (fromWidth - contentWidth) / 2
                // Places the bubble 4dp below the anchor's bottom edge.
                correctionShiftY = startY + dp2px(4f) + fromHeight
                if (correctionShiftX < dp2px(6f)) {
                    correctionTotalShiftX = min(
                        dp2px(6f) - correctionShiftX,
                        (contentWidth - dp2px(31f)) / 2 - dp2px(6f)
                    )
                    toolkit.findViewById<AppCompatImageView>(R.id.topTriangle)
                        .margin(null, null, correctionTotalShiftX)
                    correctionShiftX = dp2px(6f)
                }
                if (correctionShiftX + contentWidth > maxScreenWidth - dp2px(6f)) {
                    correctionTotalShiftX = maxScreenWidth - dp2px(6f) - contentWidth - correctionShiftX
                    toolkit.findViewById<AppCompatImageView>(R.id.topTriangle)
                        .margin(null, null, correctionTotalShiftX)
                    correctionShiftX = maxScreenWidth - dp2px(6f) - contentWidth
                }
                // Applied after both clamps, so this margin is the one in effect when the bubble
                // is shown.
                toolkit.findViewById<AppCompatImageView>(R.id.topTriangle)
                    .margin(null, null, correctionTotalShiftX - extraOfX)
                toolkit.pivotX = (contentWidth / 2 - correctionTotalShiftX + extraOfX).toFloat()
                // The arrow is on the top edge, so scaling grows downward from there.
                toolkit.pivotY = 0f
            }
            LEFT -> {
                toolkit.findViewById<TextView>(R.id.textBubble)
                    .margin(dp2px(10f), dp2px(10f), null, dp2px(10f))
                toolkit.measure(contentSpec, 0)
                contentWidth = toolkit.measuredWidth
                contentHeight = toolkit.measuredHeight
                correctionShiftX = startX - dp2px(4f) - contentWidth
                correctionShiftY = startY + (fromHeight - contentHeight) / 2
                // Same clamp as the horizontal case, against the status bar plus 6dp. Here the
                // arrow shift cap subtracts 4dp instead of 6dp.
                if (correctionShiftY < dp2px(6f) + minScreenHeight) {
                    correctionTotalShiftY = min(
                        dp2px(6f) + minScreenHeight - correctionShiftY,
                        (contentHeight - dp2px(31f)) / 2 - dp2px(4f)
                    )
                    correctionShiftY = minScreenHeight + dp2px(6f)
                }
                if (correctionShiftY + contentHeight > maxScreenHeight - dp2px(6f)) {
                    // Overflow at the bottom gives a negative vertical shift for the arrow.
                    correctionTotalShiftY = maxScreenHeight - dp2px(6f) - contentHeight - correctionShiftY
                    correctionShiftY = maxScreenHeight - dp2px(6f) - contentHeight
                }
                toolkit.findViewById<AppCompatImageView>(R.id.rightTriangle)
                    .margin(null, null, null, correctionTotalShiftY - extraOfY)
                // The arrow is on the right edge, so scaling grows leftward from there.
                toolkit.pivotX = contentWidth.toFloat()
                toolkit.pivotY = (contentHeight / 2 - correctionTotalShiftY + extraOfY).toFloat()
            }
            else -> {
                toolkit.findViewById<TextView>(R.id.textBubble)
                    .margin(null, dp2px(10f), dp2px(10f), dp2px(10f))
                toolkit.measure(contentSpec, 0)
                contentHeight = toolkit.measuredHeight
                correctionShiftX = startX + fromWidth + dp2px(4f)
                correctionShiftY = startY + (fromHeight - contentHeight) / 2
                if (correctionShiftY < dp2px(6f) + minScreenHeight) {
                    correctionTotalShiftY = min(
                        dp2px(6f) + minScreenHeight - correctionShiftY,
                        (contentHeight - dp2px(31f)) / 2 - dp2px(4f)
                    )
                    correctionShiftY = minScreenHeight + dp2px(6f)
                }
                if (correctionShiftY + contentHeight > maxScreenHeight - dp2px(6f)) {
                    correctionTotalShiftY = maxScreenHeight - dp2px(6f) - contentHeight - correctionShiftY
                    correctionShiftY = maxScreenHeight - dp2px(6f) - contentHeight
                }
                toolkit.findViewById<AppCompatImageView>(R.id.leftTriangle)
                    .margin(null, null, null, correctionTotalShiftY - extraOfY)
                toolkit.pivotX = 0f
                toolkit.pivotY = (contentHeight / 2 - correctionTotalShiftY + extraOfY).toFloat()
            }

        }
        // With NO_GRAVITY, x and y are measured from the window's top-left. That matches the
        // getLocationInWindow coordinates used above. fromView only supplies the window to attach
        // to.
        showAtLocation(fromView, Gravity.NO_GRAVITY, correctionShiftX, correctionShiftY)
        // Started after showing, so the first frame is drawn at scale 0 and not at full size.
        startAnimation(toolkit)
    }

    private fun startAnimation(toolkit: View) {
        // Scales from 0 to 1 over 400 ms. The bezier's second control point has y 1.3, so the
        // scale overshoots past 1 before settling, giving a small bounce.
        valueAnim {
            setValues(0f, 1f)
            duration = 400L
            interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            action {
                toolkit.scaleX = it as Float
                toolkit.scaleY = it
            }
            start()
        }
    }

    /**
     * Runs a 200 ms fade and calls the real PopupWindow dismiss after 180 ms, slightly before the
     * fade ends. The no-argument Handler binds to the calling thread's Looper, so this must run on
     * a thread that has one, such as the main thread.
     */
    override fun dismiss() {
        if (!dismissed) {
            dismissed = true
            outAnimation(toolkit)
            Handler().postDelayed(object :Runnable{
                override fun run() {
                    super@PonyTooltip.dismiss()
                    // Clearing the flag lets the same instance be shown and dismissed again.
                    dismissed = false
                }
            }, 180)
        }
    }

    private fun outAnimation(toolkit: View) {
        // A view animation that fades the content from opaque to transparent; repeatCount 0 plays
        // it only once.
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = 200L
        alphaAnimation.repeatCount = 0
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        toolkit.startAnimation(alphaAnimation)
    }
}
