/*
 * Shows a small speech-bubble popup beside an anchor view, with a triangle pointing back at the
 * anchor from the side given by direction. The constructor inflates the layout and reveals the
 * matching triangle. Callers then set the text, width and an optional drawable, and call
 * showAtLocation(). That call measures the content, places it next to the anchor, keeps it 6dp
 * inside the screen edges by sliding the bubble and offsetting the triangle, and springs it in
 * from scale zero. dismiss() fades the content for 180 ms before the window actually closes.
 */
package com.bytedance.ponyguix.bubble

import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.example.ponyguix.R
import kotlin.math.min

/**
 * fromView is the anchor whose position in its window decides placement; direction is one of the
 * companion constants and picks the side of the anchor the bubble appears on.
 */
class PonyTooltip(
    private val fromView: View,
    private val direction: Int = BOTTOM
) : PopupWindow() {

    /**
     * TOP puts the bubble above the anchor, BOTTOM below it, LEFT to its left and RIGHT to its
     * right, as computed in showAtLocation.
     */
    companion object {
        const val TOP = 0
        const val BOTTOM = 1
        const val LEFT = 2
        const val RIGHT = 3
    }

    /**
     * Inflated with no parent; every later view lookup in this class goes through this root, which
     * becomes the popup's content.
     */
    private val toolkit: View = LayoutInflater.from(fromView.context).inflate(
        R.layout.layout_pony_tooltip,
        null
    )

    /**
     * The revealed triangle is on the side facing the anchor, so it is the opposite of direction:
     * TOP shows bottomTriangle, LEFT shows rightTriangle.
     */
    init {
        when (direction) {
            TOP -> {
                toolkit.findViewById<AppCompatImageView>(R.id.bottomTriangle).visibility = View.VISIBLE
                super.setContentView(toolkit)
            }
            BOTTOM -> {
                toolkit.findViewById<AppCompatImageView>(R.id.topTriangle).visibility = View.VISIBLE
                super.setContentView(toolkit)
            }
            LEFT -> {
                toolkit.findViewById<AppCompatImageView>(R.id.rightTriangle).visibility = View.VISIBLE
                super.setContentView(toolkit)
            }
            RIGHT -> {
                toolkit.findViewById<AppCompatImageView>(R.id.leftTriangle).visibility = View.VISIBLE
                super.setContentView(toolkit)
            }
        }
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = 120
        isOutsideTouchable = true
    }

    /**
     * Call before showAtLocation so that the measured height used for placement includes this
     * text.
     */
    fun setText(s: String) {
        val textView = toolkit.findViewById<TextView>(R.id.textBubble)
        textView.text = s
    }

    // Width in dp, clamped to 60..262
    fun setTooltipWidth(weight: Int) {
        // weight is taken in dp and converted to pixels, e.g. 300 becomes dp2px(262) and 40
        // becomes dp2px(60); set it before showAtLocation, which builds an EXACTLY width spec from
        // this value.
        width = when {
            weight < 60 -> UiUtil.dp2px(60)
            weight > 262 -> UiUtil.dp2px(262)
            else -> UiUtil.dp2px(weight)
        }
    }

    /**
     * Puts the drawable returned by UiUtil.getDrawable for i to the left of the text at its
     * intrinsic size, then invalidates so an already shown bubble redraws.
     */
    fun setDrawable(i: Int) {
        val drawable = UiUtil.getDrawable(toolkit.context, i)
        val textView = toolkit.findViewById<TextView>(R.id.textBubble)
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        toolkit.invalidate()
    }

    /**
     * Each branch sets direction-specific text margins, measures the content, centers it on the
     * anchor with a 4dp gap, clamps it to the screen, and sets the scale pivot at the triangle.
     */
    fun showAtLocation() {
        val screenHeight = UiUtil.getScreenHeight(fromView.context)
        val screenWidth = UiUtil.getScreenWidth(fromView.context)
        val statusBarHeight = UiUtil.getStatusBarHeight(fromView.context)
        val location = IntArray(2)
        fromView.getLocationInWindow(location)
        val anchorX = location[0]
        val anchorY = location[1]
        val viewWidth = fromView.width
        val viewHeight = fromView.height
        // Width is fixed to the popup width; the height spec passed to measure is 0, which is
        // UNSPECIFIED mode, so measuredHeight is the content's natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            width,
            View.MeasureSpec.EXACTLY
        )
        var x: Int
        var y: Int
        when (direction) {
            TOP -> {
                toolkit.findViewById<TextView>(R.id.textBubble).margin(
                    UiUtil.dp2px(10f),
                    UiUtil.dp2px(10f),
                    UiUtil.dp2px(10f),
                    null
                )
                toolkit.measure(widthSpec, 0)
                val toolkitWidth = toolkit.measuredWidth
                val toolkitHeight = toolkit.measuredHeight
                x = anchorX + (viewWidth - toolkitWidth) / 2
                y = anchorY - UiUtil.dp2px(4f) - toolkitHeight
                var margin: Int = 0
                // Left-edge clamp, at density 3 with anchorX 0, anchor width 60 and bubble width
                // 300: x is -120, margin = min(18 + 120, (300 - 93) / 2 - 18) = 85, the bubble
                // moves to x 18 and the triangle shifts 85 px so it still points near the anchor,
                // with the shift capped by (width - 31dp) / 2 - 6dp.
                if (x < UiUtil.dp2px(6f)) {
                    margin =
                        min(UiUtil.dp2px(6f) - x, (toolkitWidth - UiUtil.dp2px(31f)) / 2 - UiUtil.dp2px(
                            6f
                        ))
                    toolkit.findViewById<AppCompatImageView>(R.id.bottomTriangle)
                        .margin(null, null, margin)
                    x = UiUtil.dp2px(6f)
                }
                // Right-edge clamp, where margin comes out negative: screen 1080, x 900 and width
                // 300 at density 3 give 1062 - 300 - 900 = -138, and the bubble moves to x 762;
                // this branch applies no cap.
                if (x + toolkitWidth > screenWidth - UiUtil.dp2px(6f)) {
                    margin =
                        screenWidth - UiUtil.dp2px(6f) - toolkitWidth - x
                    toolkit.findViewById<AppCompatImageView>(R.id.bottomTriangle)
                        .margin(null, null, margin)
                    x = screenWidth - UiUtil.dp2px(6f) - toolkitWidth
                }
                // The pivot follows the triangle at center minus margin, so a width of 300 gives
                // 65 for margin 85 and 288 for margin -138; pivotY on the bottom edge puts it at
                // the triangle's tip.
                toolkit.pivotX = (toolkitWidth / 2 - margin).toFloat()
                toolkit.pivotY = toolkitHeight.toFloat()
            }
            BOTTOM -> {
                toolkit.findViewById<TextView>(R.id.textBubble).margin(
                    UiUtil.dp2px(10f),
                    null,
                    UiUtil.dp2px(10f),
                    UiUtil.dp2px(10f)
                )
                toolkit.measure(widthSpec, 0)
                val toolkitWidth = toolkit.measuredWidth
                x = anchorX + (viewWidth - toolkitWidth) / 2
                // Only the width is read here, since this branch clamps nothing vertically.
                y = anchorY + UiUtil.dp2px(4f) + viewHeight
                var margin = 0
                // Resets the triangle offset before clamping, so an offset left from an earlier
                // show does not carry over.
                toolkit.findViewById<AppCompatImageView>(R.id.topTriangle)
                    .margin(null, null, margin)
                if (x < UiUtil.dp2px(6f)) {
                    margin =
                        min(UiUtil.dp2px(6f) - x, (toolkitWidth - UiUtil.dp2px(31f)) / 2 - UiUtil.dp2px(
                            6f
                        ))
                    toolkit.findViewById<AppCompatImageView>(R.id.topTriangle)
                        .margin(null, null, margin)
                    x = UiUtil.dp2px(6f)
                }
                if (x + toolkitWidth > screenWidth - UiUtil.dp2px(6f)) {
                    margin =
                        screenWidth - UiUtil.dp2px(6f) - toolkitWidth - x
                    toolkit.findViewById<AppCompatImageView>(R.id.topTriangle)
                        .margin(null, null, margin)
                    x = screenWidth - UiUtil.dp2px(6f) - toolkitWidth
                }
                toolkit.pivotX = (toolkitWidth / 2 - margin).toFloat()
                toolkit.pivotY = 0f
            }
            LEFT -> {
                toolkit.findViewById<TextView>(R.id.textBubble).margin(
                    UiUtil.dp2px(10f),
                    UiUtil.dp2px(10f),
                    null,
                    UiUtil.dp2px(10f)
                )
                toolkit.measure(widthSpec, 0)
                val toolkitWidth = toolkit.measuredWidth
                val toolkitHeight = toolkit.measuredHeight
                // Places the bubble 4dp left of the anchor, centered vertically on it.
                x = anchorX - UiUtil.dp2px(4f) - toolkitWidth
                y = anchorY + (viewHeight - toolkitHeight) / 2
                var margin = 0
                // Vertical form of the clamps above: the top limit is statusBarHeight + 6dp, the
                // bottom limit is screenHeight - 6dp, and the triangle offset is capped by (height
                // - 31dp) / 2 - 4dp.
                if (y < statusBarHeight + UiUtil.dp2px(6f)) {
                    margin = min(
                        statusBarHeight + UiUtil.dp2px(6f) - y,
                        (toolkitHeight - UiUtil.dp2px(31f)) / 2 - UiUtil.dp2px(
                            4f
                        )
                    )
                    toolkit.findViewById<AppCompatImageView>(R.id.rightTriangle)
                        .margin(null, null, null, margin)
                    y = statusBarHeight + UiUtil.dp2px(6f)
                }
                if (y + toolkitHeight > screenHeight - UiUtil.dp2px(6f)) {
                    margin =
                        screenHeight - UiUtil.dp2px(6f) - toolkitHeight - y
                    toolkit.findViewById<AppCompatImageView>(R.id.rightTriangle)
                        .margin(null, null, null, margin)
                    y = screenHeight - UiUtil.dp2px(6f) - toolkitHeight
                }
                // The bubble grows out of its right edge, next to the anchor, at a height moved by
                // the triangle's offset.
                toolkit.pivotX = toolkitWidth.toFloat()
                toolkit.pivotY = (toolkitHeight / 2 - margin).toFloat()
            }
            else -> {
                toolkit.findViewById<TextView>(R.id.textBubble).margin(
                    null,
                    UiUtil.dp2px(10f),
                    UiUtil.dp2px(10f),
                    UiUtil.dp2px(10f)
                )
                toolkit.measure(widthSpec, 0)
                // This branch handles RIGHT; only the height is needed, because x is fixed at 4dp
                // past the anchor's right edge.
                val toolkitHeight = toolkit.measuredHeight
                x = anchorX + viewWidth + UiUtil.dp2px(4f)
                y = anchorY + (viewHeight - toolkitHeight) / 2
                var margin = 0
                if (y < statusBarHeight + UiUtil.dp2px(6f)) {
                    margin = min(
                        statusBarHeight + UiUtil.dp2px(6f) - y,
                        (toolkitHeight - UiUtil.dp2px(31f)) / 2 - UiUtil.dp2px(
                            4f
                        )
                    )
                    toolkit.findViewById<AppCompatImageView>(R.id.leftTriangle)
                        .margin(null, null, null, margin)
                    y = statusBarHeight + UiUtil.dp2px(6f)
                }
                if (y + toolkitHeight > screenHeight - UiUtil.dp2px(6f)) {
                    margin =
                        screenHeight - UiUtil.dp2px(6f) - toolkitHeight - y
                    toolkit.findViewById<AppCompatImageView>(R.id.leftTriangle)
                        .margin(null, null, null, margin)
                    y = screenHeight - UiUtil.dp2px(6f) - toolkitHeight
                }
                // Pivot on the left edge, beside the anchor.
                toolkit.pivotX = 0f
                toolkit.pivotY = (toolkitHeight / 2 - margin).toFloat()
            }
        }
        // NO_GRAVITY makes x and y plain offsets within the anchor's window, matching
        // getLocationInWindow.
        showAtLocation(fromView, Gravity.NO_GRAVITY, x, y)
        // Scale starts from 0 right after showing, so the pivot set above must already be in
        // place.
        startAnimation(toolkit)
    }

    /**
     * Two separate springs on SCALE_X and SCALE_Y with identical settings grow the bubble
     * uniformly from 0 to 1 about the pivot; a damping ratio below 1 lets it overshoot slightly
     * before settling.
     */
    private fun startAnimation(toolkit: View) {
        val sx = SpringAnimation(toolkit, DynamicAnimation.SCALE_X, 1f)
        val sy = SpringAnimation(toolkit, DynamicAnimation.SCALE_Y, 1f)
        sx.setStartValue(0f)
        sx.spring.dampingRatio = 0.781f
        sx.spring.stiffness = 469.545f
        sy.setStartValue(0f)
        sy.spring.dampingRatio = 0.781f
        sy.spring.stiffness = 469.545f
        sx.start()
        sy.start()
    }

    /**
     * Fades the content first and closes the window only after the same 180 ms, so the fade stays
     * visible; Handler() binds to the calling thread's Looper, so this must run on a thread that
     * has one.
     */
    override fun dismiss() {
        outAnimation(toolkit)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // Qualified super is needed because a plain super inside the anonymous Runnable
                // would refer to that object's own supertype.
                super@PonyTooltip.dismiss()
            }
        }, 180)
    }

    private fun outAnimation(toolkit: View) {
        // Fades from opaque to transparent over 180 ms to match the dismiss delay; the listener
        // callbacks do nothing.
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 180
        animation.repeatCount = 0
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {}
        })
        toolkit.startAnimation(animation)
    }
}
