/*
 * Builds a button with a drop shadow from an inflated layout, treating child 0 as the shadow view
 * and child 1 as the button. It reads shadow attributes and passes them to the inner ShadowLayout
 * through its Shadow builder. onMeasure sizes the button, then grows the shadow and this view by
 * the blur and offsets. It stores each child's position as a Rect in the child's tag, and onLayout
 * reads those tags, so layout depends on a prior measure. Every touch is taken here, and the
 * shadow is hidden while pressed.
 */
package com.bytedance.edu.pony.framework.widgets.shadow

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.children

import com.bytedance.edu.pony.base.R

class ShadowButtonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var shadowRadius = 0f
    private var blurRadius = 0f
    private var xOffset = 0f
    private var yOffset = 0f
    private var shadowColor = Color.GRAY
    /**
     * Reused on every measure pass and handed to the children as tags, so onLayout reads back the
     * latest values.
     */
    private val buttonRect = Rect()
    private val shadowRect = Rect()

    init {
        // attachToRoot is true, so the inflated views become children of this layout, and the
        // child indices used below refer to them.
        LayoutInflater.from(context).inflate(R.layout.shadow_button, this, true)
        isClickable = true
        // Attributes must be read before initShadowLayout, which forwards these fields. Absent
        // attributes leave 0 and gray.
        initAttributes(context, attrs)
        initShadowLayout()
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val teypedAttrs = context.obtainStyledAttributes(attrs, R.styleable.ShadowButtonLayout)
        shadowRadius = teypedAttrs.getDimension(R.styleable.ShadowButtonLayout_buttonShadowRadius, 0f)
        blurRadius = teypedAttrs.getDimension(R.styleable.ShadowButtonLayout_shadowBlurRadius, 0f)
        xOffset = teypedAttrs.getDimension(R.styleable.ShadowButtonLayout_shadowXOffset, 0f)
        yOffset = teypedAttrs.getDimension(R.styleable.ShadowButtonLayout_shadowYOffset, 0f)
        shadowColor = teypedAttrs.getColor(R.styleable.ShadowButtonLayout_buttonShadowColor, Color.GRAY)
        teypedAttrs.recycle()
    }

    private fun initShadowLayout() {
        // The !! throws if the inflated layout has no ShadowLayout with this id.
        val shadowLayout = findViewById<ShadowLayout>(R.id.shadow)!!
        shadowLayout.getShadowConfig()
                .setBlurRadius(blurRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setXOffset(xOffset)
                .setYOffset(yOffset)
                .commit()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event matches neither branch and goes straight to super.
        when(event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Hiding the shadow while the finger is down or moving makes the button look
                // pressed. Up or cancel restores it, and super still performs the click because
                // isClickable is true.
                getChildAt(0).visibility = View.GONE
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                getChildAt(0).visibility = View.VISIBLE
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Always intercepting sends every touch to this view's onTouchEvent, so children never
        // receive touch events themselves.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //需要加上扩散的距离的偏移量 不然shadow区域不够
        val xPadding = (2 * (blurRadius + Math.abs(xOffset))).toFloat()
        val yPadding = (blurRadius + Math.abs(yOffset))
        val button = getChildAt(1)
        measureChild(button, widthMeasureSpec, heightMeasureSpec)
        buttonRect.set(xPadding.div(2).toInt(), 0, (xPadding.div(2) + button.measuredWidth).toInt(), button.measuredHeight)
        button.tag = buttonRect
        val shadowWidth = button.measuredWidth + xPadding.toInt()
        val shadowHeight = button.measuredHeight + yPadding.toInt()
        val shadow = getChildAt(0)
        measureChild(shadow, widthMeasureSpec, heightMeasureSpec)
        // onLayout places the shadow from shadowRect, not from the size measured just above.
        shadow.minimumWidth = shadowWidth
        shadow.minimumHeight = shadowHeight
        shadowRect.set(0, 0, shadowWidth, shadowHeight)
        shadow.tag = shadowRect
        // The incoming specs are ignored for this view's own size, which is always the button plus
        // the shadow padding.
        setMeasuredDimension(shadowWidth, shadowHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        children.forEach {
            // The cast fails unless every child has a Rect tag. onMeasure tags only children 0 and
            // 1.
            val rect = it.tag as Rect
            it.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }
}
