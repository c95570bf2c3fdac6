/*
 * A speech-bubble view that inflates its layout, reads the arrow position, text and optional start
 * icon from XML attributes, and shows the matching triangle view. After every layout it moves the
 * scale pivot to the arrow's side, so the pop-in grows out of the arrow. Visibility changes drive
 * the animations: becoming VISIBLE springs scale X and Y from 0 to 1, and becoming INVISIBLE fades
 * out with alpha, except for the first INVISIBLE notification. The arrow location is fixed at
 * construction; only the text can be changed later.
 */
package com.bytedance.pony.guix.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.bytedance.pony.guix.R

class PonyBubble(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * Values 0–2 put the arrow on the bottom edge (start, middle, end) and 3–5 on the top edge;
     * any other value shows no triangle and leaves the pivot untouched.
     */
    private val arrowLocation: Int
    private var text: String
    /**
     * Stays false until the first INVISIBLE notification, which only flips it, so the fade-out
     * runs on later hides only.
     */
    private var changed = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pony_bubble, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.PonyBubble)
        arrowLocation = array.getInt(R.styleable.PonyBubble_arrow_location, 0)
        text = array.getString(R.styleable.PonyBubble_text) ?: ""
        // -1 means the attribute is absent and skips the compound drawable below.
        val drawableStart = array.getResourceId(R.styleable.PonyBubble_drawable_start, -1)
        // Recycled only after every value has been read, since the TypedArray must not be used
        // afterwards.
        array.recycle()
        // 选箭头
        when (arrowLocation) {
            0 -> findViewById<AppCompatImageView>(R.id.bottomStartTriangle).visibility = View.VISIBLE
            1 -> findViewById<AppCompatImageView>(R.id.bottomMidTriangle).visibility = View.VISIBLE
            2 -> findViewById<AppCompatImageView>(R.id.bottomEndTriangle).visibility = View.VISIBLE
            3 -> findViewById<AppCompatImageView>(R.id.topStartTriangle).visibility = View.VISIBLE
            4 -> findViewById<AppCompatImageView>(R.id.topMidTriangle).visibility = View.VISIBLE
            5 -> findViewById<AppCompatImageView>(R.id.topEndTriangle).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.textBubble).text = text
        // start drawable
        if (drawableStart != -1) {
            val drawable = resources.getDrawable(drawableStart)
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // used.
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            findViewById<TextView>(R.id.textBubble).setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * The pivot is recomputed on every layout because width and height may change; for example,
     * arrow 2 with width 200px and dp14 at 42px gives pivotX 158 and pivotY equal to the height.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val width = r - l
        val height = b - t
        // 设置锚点
        when (arrowLocation) {
            0 -> {
                // Start-side arrows pivot dp14 in from the left edge, bottom arrows at the bottom
                // edge.
                pivotX = resources.getDimension(R.dimen.dp14)
                pivotY = height.toFloat()
                invalidate()
            }
            1 -> {
                pivotX = (width.toFloat() / 2)
                pivotY = height.toFloat()
                invalidate()
            }
            2 -> {
                pivotX = (width - resources.getDimension(R.dimen.dp14))
                pivotY = height.toFloat()
                invalidate()
            }
            3 -> {
                pivotX = resources.getDimension(R.dimen.dp14)
                pivotY = 0f
                invalidate()
            }
            4 -> {
                pivotX = (width.toFloat() / 2)
                pivotY = 0f
                invalidate()
            }
            5 -> {
                pivotX = (width - resources.getDimension(R.dimen.dp14))
                pivotY = 0f
                invalidate()
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // GONE takes the else branch, which calls super but starts no spring.
        if (visibility == INVISIBLE) {
            if (changed) {
                val alphaOut = AlphaAnimation(1f, 0f).apply {
                    duration = 180
                    repeatCount = 0
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }

                    })
                }
                // The 180 ms fade runs on the view that reported the change, which may be an
                // ancestor rather than this bubble.
                changedView.startAnimation(alphaOut)
            } else {
                changed = true
            }
        } else {
            super.onVisibilityChanged(changedView, visibility)
            if (visibility == VISIBLE) {
                val scaleXAnim =
                    SpringAnimation(
                        changedView,
                        DynamicAnimation.SCALE_X,
                        1f
                    )
                val scaleYAnim =
                    SpringAnimation(
                        changedView,
                        DynamicAnimation.SCALE_Y,
                        1f
                    )
                // Both axes use the same spring and start value, so X and Y grow together.
                with(scaleXAnim) {
                    setStartValue(0f)
                    spring.dampingRatio = 0.781f
                    spring.stiffness = 469.545f
                }
                with(scaleYAnim) {
                    setStartValue(0f)
                    spring.dampingRatio = 0.781f
                    spring.stiffness = 469.545f
                }
                scaleXAnim.start()
                scaleYAnim.start()
            }
        }
    }

    /**
     * Only the TextView is updated; the text field keeps the value read from XML.
     */
    fun setText(text: String) {
        findViewById<TextView>(R.id.textBubble).text = text
    }
}
