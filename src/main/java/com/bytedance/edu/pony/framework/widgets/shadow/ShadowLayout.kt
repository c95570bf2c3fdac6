/*
 * Draws a blurred, optionally rounded shadow rectangle and then a filled content rectangle over
 * it, as a LinearLayout whose padding reserves room for the shadow. XML attributes give the
 * starting values, and ShadowConfig lets callers replace them and then commit. init turns blur and
 * offsets into padding kept in the temp fields, and drawBackground reuses those fields to place
 * both rectangles on each draw. Child views are laid out inside that padding, above the drawn
 * shapes.
 */
package com.bytedance.edu.pony.framework.widgets.shadow

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var shadowColor = Color.GRAY
    private val shadow: Shadow = ShadowConfig(this)
    private val mPaint = Paint()
    private val locationPaint = Paint()

    private var blurRadius = 0f
    private var shadowRadius = 0f
    private var xOffset = 0f
    private var yOffset = 0f
    private var bgColor = 0

    /**
     * Padding values from init, shared with drawBackground so drawing matches the reserved space.
     */
    private var tempLeft = 0
    private var tempTop = 0
    private var tempRight = 0
    private var tempBottom = 0

    private var width = 0f
    private var height = 0f

    init {
        // ViewGroups skip onDraw unless this flag is cleared. The software layer lets the
        // BlurMaskFilter blur render.
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val teypedAttrs = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        shadowColor = teypedAttrs.getColor(R.styleable.ShadowLayout_shadowColor, Color.GRAY)
        blurRadius = teypedAttrs.getDimension(R.styleable.ShadowLayout_blurRadius, 0f)
        shadowRadius = teypedAttrs.getDimension(R.styleable.ShadowLayout_shadowRadius, 0f)
        // Unlike the other attributes, the offsets default to 10dp, so an unset offset still
        // shifts the shadow right and down.
        xOffset = teypedAttrs.getDimension(R.styleable.ShadowLayout_xOffset, UiUtil.dp2px(10f).toFloat())
        yOffset = teypedAttrs.getDimension(R.styleable.ShadowLayout_yOffset, UiUtil.dp2px(10f).toFloat());
        bgColor = teypedAttrs.getColor(R.styleable.ShadowLayout_bgColor, 0)
        teypedAttrs.recycle()
        setBackgroundColor(resources.getColor(R.color.transparent))
        // Must run after the attributes are read, since the padding is derived from them.
        init()
    }

    private fun init() {
        tempLeft = 0
        tempTop = 0
        tempRight = 0
        tempBottom = 0
        // Padding goes on the side the shadow falls toward. With blur 4, xOffset 6 gives left 0
        // and right 10, xOffset -6 gives left 10 and right 0, and xOffset 0 gives 4 on both sides.
        // Values are truncated to Int.
        if (xOffset > 0) {
            tempRight = (blurRadius + Math.abs(xOffset)).toInt();
        } else if (xOffset == 0f) {
            tempLeft = blurRadius.toInt()
            tempRight = blurRadius.toInt()
        } else {
            tempLeft = (blurRadius + Math.abs(xOffset)).toInt();
        }
        if (yOffset > 0) {
            tempBottom = (blurRadius + Math.abs(yOffset)).toInt()
        } else if (yOffset == 0f) {
            tempTop = blurRadius.toInt()
            tempBottom = blurRadius.toInt()
        } else {
            tempTop = (blurRadius + Math.abs(yOffset)).toInt()
        }
        setPadding(tempLeft, tempTop, tempRight, tempBottom)
    }

    fun getShadowConfig(): Shadow {
        return shadow
    }

    /**
     * The setters only store values in the owning layout, and nothing changes on screen until
     * commit. As a nested class, it reaches those private fields through the layout passed in.
     */
    class ShadowConfig(private val shadow: ShadowLayout) : Shadow {
        override fun setShadowRadius(radius: Float): Shadow {
            shadow.shadowRadius = radius
            return this
        }

        override fun setShadowColor(color: Int): Shadow {
            shadow.shadowColor = color
            return this
        }

        override fun setBlurRadius(radius: Float): Shadow {
            shadow.blurRadius = radius
            return this
        }

        override fun setXOffset(offset: Float): Shadow {
            shadow.xOffset = offset
            return this
        }

        override fun setYOffset(offset: Float): Shadow {
            shadow.yOffset = offset
            return this
        }

        /**
         * Padding is recomputed first, so the re-layout and redraw use the new values.
         * postInvalidate also works off the UI thread.
         */
        override fun commit() {
            shadow.init()
            shadow.requestLayout()
            shadow.postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawBackground(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        // Read on every draw, so size changes are picked up without extra bookkeeping.
        width = measuredWidth.toFloat()
        height = measuredHeight.toFloat()
        val draw_left: Float
        val draw_right: Float
        val draw_top: Float
        val draw_bottom: Float
        // For width 120 and blur 4, xOffset 6 gives padding right 10, so the shadow spans 14 to
        // 116 and the content 0 to 110. xOffset -6 gives shadow 4 to 106 and content 10 to 120.
        // xOffset 0 makes both span 4 to 116.
        if (xOffset == 0f) {
            draw_left = tempRight.toFloat()
            draw_right = width - blurRadius
        } else {
            draw_left = tempRight + blurRadius
            draw_right = width - tempLeft - blurRadius
        }
        if (yOffset == 0f) {
            draw_top = tempBottom.toFloat()
            draw_bottom = height - blurRadius
        } else {
            draw_top = tempBottom + blurRadius
            draw_bottom = height - tempTop - blurRadius
        }
        // A zero blur clears the filter so the shared Paint does not keep an earlier blur.
        if (blurRadius > 0) {
            mPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        } else {
            mPaint.maskFilter = null
        }
        mPaint.color = shadowColor
        mPaint.isAntiAlias = true

        val shadowRectF = RectF(draw_left, draw_top, draw_right, draw_bottom)
        //上面绘制阴影，下面绘制内容
        val contentRectF = RectF(tempLeft.toFloat(), tempTop.toFloat(), width - tempRight, height - tempBottom);
        // shadowRadius is the corner radius of both rectangles, and 0 selects plain rectangles.
        if (shadowRadius == 0f) {
            canvas.drawRect(shadowRectF, mPaint)
        } else {
            canvas.drawRoundRect(shadowRectF, shadowRadius, shadowRadius, mPaint)
        }
        //绘制内容
        locationPaint.color = bgColor
        locationPaint.isAntiAlias = true
        // Drawn after the shadow, so the content shape covers the part of the shadow it overlaps.
        if (shadowRadius == 0f) {
            canvas.drawRect(contentRectF, locationPaint)
        } else {
            canvas.drawRoundRect(contentRectF, shadowRadius, shadowRadius, locationPaint)
        }
    }

}
