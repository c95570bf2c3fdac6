/*
 * Shows a dimmed overlay with a hole cut over the rectangle taken from builder.targetView, and
 * places hint children relative to that hole. The constructor allocates an offscreen bitmap the
 * size of the real display. Each measure pass recomputes the hole from the builder's paddings, and
 * layout puts each child at the hole's top-left plus its offsets. Each draw refills the bitmap
 * with the dim colour, draws the optional dashed outline, clears the hole and blits the bitmap.
 * Any ACTION_DOWN removes the overlay from its parent; events inside the hole are left to default
 * handling, and events outside are consumed.
 */
package com.bytedance.pony.guix.widgets.mask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.bytedance.edu.pony.utils.ui.UiUtil

class MaskView(private val builder: Mask.Builder, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val maskRectF = RectF()
    private val childRectF = RectF()
    private val eraserPaint = Paint()
    private val dashPathPaint = Paint()
    private val dashPathRectF = RectF()
    private var eraserBitmap: Bitmap? = null
    private val eraserCanvas: Canvas
    private lateinit var targetRectF: RectF

    init {
        setWillNotDraw(false)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        // 屏幕真实宽高，包括状态栏和导航栏（全面屏）
        windowManager.defaultDisplay.getRealMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels

        maskRectF.set(0f, 0f, screenWidth.toFloat(), screenHeight.toFloat())
        // The bitmap covers the whole display, system bars included, and is drawn at the view's
        // origin, so the hole is placed in this view's own coordinates.
        eraserBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
        eraserCanvas = Canvas(eraserBitmap!!)

        /**
         * 设置镂空的Paint
         */
        eraserPaint.color = Color.WHITE
        // CLEAR sets every pixel under the shape to fully transparent, so the hole shows what lies
        // beneath; the paint colour never appears.
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        eraserPaint.isAntiAlias = true

        // 得到需要高亮的View的区域
        targetRectF = RectF(builder.targetView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
        // The hole is rebuilt from builder.targetView on every measure, so the paddings never
        // build up across passes.
        resetHighLightPadding()
        for (x in 0 until childCount) {
            val child = getChildAt(x)
            if (child != null) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * 重置高亮区域的padding
     */
    private fun resetHighLightPadding() {
        // The general padding moves all four sides, and the per-side paddings add to it; for
        // example, padding 4 and paddingTop 2 raise the top by dp2px(4) plus dp2px(2).
        targetRectF.set(builder.targetView)
        if (builder.padding != 0) {
            targetRectF.left -= UiUtil.dp2px(builder.padding.toFloat()).toFloat()
            targetRectF.right += UiUtil.dp2px(builder.padding.toFloat()).toFloat()
            targetRectF.top -= UiUtil.dp2px(builder.padding.toFloat()).toFloat()
            targetRectF.bottom += UiUtil.dp2px(builder.padding.toFloat()).toFloat()
        }

        if (builder.paddingBottom != 0) {
            targetRectF.bottom += UiUtil.dp2px(builder.paddingBottom.toFloat()).toFloat()
        }

        if (builder.paddingTop != 0) {
            targetRectF.top -= UiUtil.dp2px(builder.paddingTop.toFloat()).toFloat()
        }

        if (builder.paddingRight != 0) {
            targetRectF.right += UiUtil.dp2px(builder.paddingRight.toFloat()).toFloat()
        }

        if (builder.paddingLeft != 0) {
            targetRectF.left -= UiUtil.dp2px(builder.paddingLeft.toFloat()).toFloat()
        }
    }

    /**
     * 重置提示控件位置
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child != null) {
                // Each child is expected to carry MaskView.LayoutParams. Gravity and margins are
                // not applied; only the offsets from the hole's corner and the measured size are
                // used.
                val layoutParams = child.layoutParams as LayoutParams
                childRectF.left = targetRectF.left + layoutParams.offsetX
                childRectF.top = targetRectF.top + layoutParams.offsetY
                childRectF.right = childRectF.left + child.measuredWidth
                childRectF.bottom = childRectF.top + child.measuredHeight
                child.layout(childRectF.left.toInt(), childRectF.top.toInt(), childRectF.right.toInt(), childRectF.bottom.toInt())
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // 重写清除屏幕逻辑
        eraserBitmap?.eraseColor(Color.TRANSPARENT)
        // Rebuilt from scratch on each draw. An alpha of 0.6 gives (0.6*255+0.5).toInt() = 153,
        // which is black at 0x99.
        eraserCanvas.drawColor(getColorFromARGB(builder.alpha, 0f, 0f, 0f))
        // The outline is drawn before the hole is cleared. It lies 6dp outside the target, so
        // clearing the hole leaves it intact.
        drawDashPathRectF()

        // Type 1 cuts a circle whose diameter is the target's width, so the height is ignored;
        // every other type cuts a rounded rect with builder.radius.
        when (builder.highLightType) {
            0 -> eraserCanvas.drawRoundRect(targetRectF, builder.radius.toFloat(), builder.radius.toFloat(), eraserPaint)
            1 -> eraserCanvas.drawCircle(targetRectF.centerX(), targetRectF.centerY(), targetRectF.width() / 2, eraserPaint)
            else -> eraserCanvas.drawRoundRect(targetRectF, builder.radius.toFloat(), builder.radius.toFloat(), eraserPaint)
        }

        // Children are drawn after onDraw, so the hints appear above the dim layer.
        canvas?.drawBitmap(eraserBitmap!!, maskRectF.left, maskRectF.top, null)
        super.onDraw(canvas)
    }

    private fun drawDashPathRectF() {
        if (builder.showDashPath) {
            // 重置虚线画笔
            dashPathPaint.color = Color.WHITE
            dashPathPaint.isAntiAlias = true
            dashPathPaint.style = Paint.Style.STROKE
            dashPathPaint.strokeWidth = UiUtil.dp2px(.5f).toFloat()
            // Dashes of 4dp drawn, then 4dp gap, with a 0.5dp stroke.
            dashPathPaint.pathEffect = DashPathEffect(floatArrayOf(UiUtil.dp2px(4f).toFloat(), UiUtil.dp2px(4f).toFloat()), 0f)

            // 重置虚线矩形
            dashPathRectF.set(targetRectF.left - UiUtil.dp2px(6f).toFloat(), targetRectF.top - UiUtil.dp2px(6f).toFloat(), targetRectF.right + UiUtil.dp2px(6f).toFloat(), targetRectF.bottom + UiUtil.dp2px(6f).toFloat())
            // A value of -1 means no dash radius was set, so the corners follow the highlight
            // radius.
            val radius = (if (builder.dashPathRadius != -1) builder.dashPathRadius else builder.radius).toFloat()
            when (builder.highLightType) {
                0 -> eraserCanvas.drawRoundRect(dashPathRectF, radius, radius, dashPathPaint)
                1 -> eraserCanvas.drawCircle(dashPathRectF.centerX(), dashPathRectF.centerY(), dashPathRectF.width() / 2, dashPathPaint)
                else -> eraserCanvas.drawRoundRect(dashPathRectF, radius, radius, dashPathPaint)
            }
        }
    }

    /**
     * 拦截系统点击事件
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every down dismisses the overlay first, inside the hole or not, and fires
        // dismissListener.
        if (event.action == MotionEvent.ACTION_DOWN) {
            dismiss(true)
        }
        if (event.x >= targetRectF.left && event.x <= targetRectF.right && event.y >= targetRectF.top && event.y <= targetRectF.bottom) {
            //穿透点击高亮区域, 不拦截系统点击事件
            builder.clickHighLightListener.invoke()
            // FrameLayout's default result; when this view is not clickable, the event is not
            // consumed here and can reach the views below.
            return super.onTouchEvent(event)
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Outside the hole the whole stream is consumed, but the mask listener fires only
                // on the down.
                builder.clickMaskListener.invoke()
            }
            return true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearFocus()
        // Drops the screen-sized bitmap when the overlay leaves the window.
        eraserCanvas.setBitmap(null)
        eraserBitmap = null
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    class LayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) {
        /**
         * Pixels added to the hole's left and top edges in onLayout; at 0, the child sits at the
         * hole's corner.
         */
        var offsetX: Float = 0f
        var offsetY: Float = 0f
    }

    fun dismiss(isOnTouch: Boolean) {
        // Without a parent this does nothing, so a second dismiss is harmless. dismissListener
        // fires only for touch-driven dismissal.
        if (parent != null) {
            (parent as ViewGroup).apply {
                if (isOnTouch) {
                    builder.dismissListener.invoke()
                }
                removeView(this@MaskView)
                // Inside apply, removeView runs on the parent; the qualified call empties this
                // overlay of its hints.
                this@MaskView.removeAllViews()
            }
        }
    }


    /**
     * Each channel is in 0..1 and is rounded to 0..255 before being packed as ARGB.
     */
    private fun getColorFromARGB(alpha: Float, red: Float, green: Float, blue: Float): Int {
        return ((alpha *  255.0f + 0.5f).toInt() shl 24) or
                ((red *  255.0f + 0.5f).toInt() shl 16) or
                ((green *  255.0f + 0.5f).toInt() shl  8) or
                (blue *  255.0f + 0.5f).toInt()
    }

}
