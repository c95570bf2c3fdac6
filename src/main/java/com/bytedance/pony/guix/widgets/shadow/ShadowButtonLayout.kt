/*
 * Wraps a button with a drop shadow, reading shadow settings from XML attributes and pushing them
 * into the inflated ShadowLayout's config. onMeasure sizes the view as the button plus shadow
 * padding and stores each child's target rectangle in its tag. onLayout reads those tags back, so
 * layout depends on a measure pass having run first. All touches are intercepted, and child 0 is
 * hidden while pressed.
 */
package com.bytedance.pony.guix.widgets.shadow

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.children
import com.bytedance.pony.guix.R
import com.bytedance.edu.pony.framework.widgets.shadow.ShadowLayout
import kotlin.math.abs

class ShadowButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var shadowRadius = 0f
    private var blurRadius = 0f
    private var xOffset = 0f
    private var yOffset = 0f
    private var shadowColor = 0
    private val buttonRect = Rect()
    private val shadowRect = Rect()
    init {
        // Inflation must come first, because initShadowLayout looks up R.id.shadow among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.shadow_button, this, true)
        // Being clickable lets super.onTouchEvent consume ACTION_DOWN, so the later move, up and
        // cancel events still arrive here.
        isClickable = true
        // Attributes are read before initShadowLayout so the config receives the XML values rather
        // than the zero defaults.
        initAttributes(context, attrs)
        initShadowLayout()
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ShadowButtonLayout)
        shadowRadius = array.getDimension(R.styleable.ShadowButtonLayout_buttonShadowRadius, 0f)
        blurRadius = array.getDimension(R.styleable.ShadowButtonLayout_shadowBlurRadius, 0f)
        xOffset = array.getDimension(R.styleable.ShadowButtonLayout_shadowXOffset, 0f)
        yOffset = array.getDimension(R.styleable.ShadowButtonLayout_shadowYOffset, 0f)
        // Dimensions default to 0 when unset, while the color defaults to gray.
        shadowColor = array.getColor(R.styleable.ShadowButtonLayout_buttonShadowColor, Color.GRAY)
        array.recycle()
    }

    private fun initShadowLayout() {
        findViewById<ShadowLayout>(R.id.shadow).getShadowConfig()
            .setBlurRadius(blurRadius)
            .setShadowColor(shadowColor)
            .setShadowRadius(shadowRadius)
            .setXOffset(xOffset)
            .setYOffset(yOffset)
            .commit()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Horizontal padding covers both sides, but vertical padding is added only below, since
        // the button's top is 0. For example, blur 4, xOffset -2, yOffset 3 and a 100x40 button
        // give a button rect of 6..106 and a total size of 112x47.
        val shadowPaddingWidth = (blurRadius + abs(xOffset)) * 2
        val shadowPaddingHeight = blurRadius + abs(yOffset)
        val buttonView = getChildAt(1)
        measureChild(buttonView, widthMeasureSpec, heightMeasureSpec)
        buttonRect.set(
            (shadowPaddingWidth / 2f).toInt(), 0,
            (shadowPaddingWidth / 2f + buttonView.measuredWidth).toInt(),
            buttonView.measuredHeight
        )
        // onLayout casts every child's tag to Rect, so any other use of these tags would break
        // layout.
        buttonView.tag = buttonRect
        val width = shadowPaddingWidth.toInt() + buttonView.measuredWidth
        val height = shadowPaddingHeight.toInt() + buttonView.measuredHeight
        val shadowView = getChildAt(0)
        measureChild(shadowView, widthMeasureSpec, heightMeasureSpec)
        // These minimums are set after measureChild, so they only affect later measurements;
        // placement still comes from shadowRect.
        shadowView.minimumWidth = width
        shadowView.minimumHeight = height
        shadowRect.set(0, 0, width, height)
        shadowView.tag = shadowRect
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each child is placed at the rect stored in its tag during onMeasure
        children.forEach {
            val rect = it.tag as Rect
            it.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true unconditionally means children never receive touches, and onTouchEvent
        // below handles every gesture.
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN,MotionEvent.ACTION_MOVE -> {
                getChildAt(0).visibility = GONE
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                getChildAt(0).visibility = VISIBLE
            }
        }
        return super.onTouchEvent(event)
    }
}
