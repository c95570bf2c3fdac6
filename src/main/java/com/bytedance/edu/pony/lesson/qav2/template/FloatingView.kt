/*
 * A panel whose top handle can be dragged to slide the content down by changing this view's top
 * padding, with scrollable content placed inside a NestedScrollView. The handle's touch listener
 * updates the padding, clamped between 0 and height minus safeHeight, and reports each step to the
 * listener. Scroll events are forwarded with a flag that says whether the bottom was reached.
 * Callbacks fire only after setPaddingListener, and setSafeHeight should come before dragging for
 * the clamp to apply.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.setShadeEffectColor
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.min

class FloatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Handle-local y at ACTION_DOWN, used as the origin for each move delta.
     */
    private var posY = 0
    /**
     * Raw screen y at ACTION_DOWN, so the release can report the total drag distance.
     */
    private var touchY = 0
    /**
     * Height kept below the top padding; with 0, the padding can grow to the full view height.
     */
    private var safeHeight = 0
    private var solutionActionListener: SolutionActionListener? = null

    interface SolutionActionListener {
        fun dragStar()
        fun dragStop(moveY: Int)
        fun topPadding(padding: Int)
        fun canScroll(scrollable: Boolean)
        fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int, scrollBottom: Boolean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.floating_view, this, true)
        // Dragging the top handle moves the content by changing the top padding
        findViewById<ImageView>(R.id.floating_top_view).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    posY = event.y.toInt()
                    touchY = event.rawY.toInt()
                    solutionActionListener?.dragStar()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Delta of the current touch from the handle-local down point, added to the
                    // current padding.
                    val h = (event.y - posY).toInt()
                    // Example: height 1000, safeHeight 200, paddingTop 300, h 50 gives min(350,
                    // 800) = 350.
                    var padding = min(paddingTop + h, this.height - safeHeight)
                    // Clamps at the top; this also covers a negative upper bound when safeHeight
                    // exceeds height.
                    if (padding <= 0) {
                        padding = 0
                    }
                    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
                    solutionActionListener?.topPadding(padding)
                }
                else -> {
                    v.performClick()
                    solutionActionListener?.dragStop((event.rawY - touchY).toInt())
                }
            }
            // Consuming every event keeps the handle receiving the rest of the gesture.
            true
        }
    }

    fun setSafeHeight(height: Int) {
        safeHeight = height
    }

    fun addContent(contentView: View) {
        findViewById<NestedScrollView>(R.id.floating_scrollview).addView(contentView)
    }

    fun setPaddingListener(listener: SolutionActionListener) {
        this.solutionActionListener = listener
    }

    /**
     * Both colors default to 0 when not given.
     */
    fun setScrollStyle(style: Int, topEffectColor: Int = 0, bottomEffectColor: Int = 0) {
        findViewById<NestedScrollView>(R.id.floating_scrollview).scrollBarStyle = style
        findViewById<NestedScrollView>(R.id.floating_scrollview).setShadeEffectColor(topEffectColor, bottomEffectColor)
    }

    fun setScrollChangeListener(bottomY: Int) {
        findViewById<NestedScrollView>(R.id.floating_scrollview).setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val scrollBottom = findViewById<NestedScrollView>(R.id.floating_scrollview).scrollY + findViewById<NestedScrollView>(R.id.floating_scrollview).measuredHeight == bottomY
            solutionActionListener?.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY, scrollBottom)
        })
    }

    /**
     * Runs once after 1000 ms, reporting the padding and whether the scroll view can scroll in
     * either direction.
     */
    fun doListenerAfterBindData(padding: Int) {
        postDelayed(object : Runnable {
            override fun run() {
                solutionActionListener?.topPadding(padding)
                solutionActionListener?.canScroll(findViewById<NestedScrollView>(R.id.floating_scrollview).canScrollVertically(1)
                        || findViewById<NestedScrollView>(R.id.floating_scrollview).canScrollVertically(-1))
            }
        }, 1000)
    }

    fun scrollContent(contentHeight: Int?, contentTop: Int?) {
        contentHeight?.let {
            val floatingTop = getFloatingTopInWindow()
            val selfBottomY = floatingTop + findViewById<ImageView>(R.id.floating_top_view).height
            // Example: screen 2000 and handle bottom 1200 leave 800; contentHeight 900 scrolls by
            // contentTop - 1200, while 500 scrolls by 500.
            if (UiUtil.getScreenHeight(context) - selfBottomY <= it) {
                // With a null contentTop nothing scrolls in this branch.
                contentTop?.let {
                    findViewById<NestedScrollView>(R.id.floating_scrollview).smoothScrollBy(0, contentTop - selfBottomY)
                }
            } else {
                findViewById<NestedScrollView>(R.id.floating_scrollview).smoothScrollBy(0, contentHeight)
            }
        }
    }

    /**
     * Window y of the handle's top edge.
     */
    fun getFloatingTopInWindow(): Int {
        val pos = intArrayOf(0, 0)
        findViewById<ImageView>(R.id.floating_top_view).getLocationInWindow(pos)
        return pos[1]
    }

    /**
     * Window y of the handle's bottom edge, the same value scrollContent computes as selfBottomY.
     */
    fun getFloatingContentTopInWindow(): Int {
        val pos = intArrayOf(0, 0)
        findViewById<ImageView>(R.id.floating_top_view).getLocationInWindow(pos)
        return pos[1] + findViewById<ImageView>(R.id.floating_top_view).height
    }

}
