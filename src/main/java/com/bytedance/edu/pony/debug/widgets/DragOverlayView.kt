/*
 * Puts a TextView into its own window through the WindowManager and moves that window by rewriting
 * the x and y of layoutParams. show and remove check isShowing, so the view is added or removed at
 * most once per cycle. The refresh runnable reposts itself every second until remove takes it off
 * the queue. Touch handling tells a drag from a tap using the system touch slop.
 */
package com.bytedance.edu.pony.debug.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.TextView

import com.bytedance.edu.pony.debug.DebugActivity
import com.bytedance.edu.pony.debug.util.DebugFpsMonitor
import com.bytedance.edu.pony.debug.util.DebugPerformanceMonitor

/**
 * Floating debug window over the app: shows the frame rate, the Java memory in use and the CPU
 * rate, refreshed every second. It can be dragged around; a tap opens the debug panel.
 */
@SuppressLint("ViewConstructor")
class DragOverlayView(context: Context) : TextView(context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Uses the overlay type on Android 8.0 and later and the phone type below. FLAG_NOT_FOCUSABLE
     * leaves key input to the app beneath.
     */
    private val layoutParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply {
        gravity = Gravity.TOP or Gravity.START
        x = 0
        // The window starts at the top left, 300 px down.
        y = 300
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var isShowing = false
    private var downRawX = 0f
    private var downRawY = 0f
    private var downX = 0
    private var downY = 0
    private var dragging = false

    private val refreshTask = object : Runnable {
        override fun run() {
            DebugPerformanceMonitor.getUsedJavaMemory(context)
            // A metric not yet in the cache shows as 0.
            val memory = DebugPerformanceMonitor.resultCache[DebugPerformanceMonitor.USED_JAVA_MEMORY] ?: 0.0
            val cpu = DebugPerformanceMonitor.resultCache[DebugPerformanceMonitor.CURRENT_CPU_RATE] ?: 0.0
            // CPU is cached as a fraction, so 0.125 shows as 12.5%.
            text = String.format("FPS: %d\nMem: %.1fMB\nCPU: %.1f%%", DebugFpsMonitor.fps, memory, cpu * 100)
            // Reposts itself, so a single post starts a loop that only removeCallbacks ends.
            postDelayed(this, REFRESH_INTERVAL_MS)
        }
    }

    init {
        setBackgroundColor(Color.argb(0xB0, 0, 0, 0))
        setTextColor(Color.WHITE)
        textSize = 11f
        // 6 dp in pixels; at density 2.0 that is 12 px.
        val padding = (6 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    /** Adds the window, once, and starts the refresh. */
    fun show() {
        if (isShowing) {
            return
        }
        windowManager.addView(this, layoutParams)
        isShowing = true
        post(refreshTask)
    }

    /** Stops the refresh and takes the window away. */
    fun remove() {
        if (!isShowing) {
            return
        }
        removeCallbacks(refreshTask)
        windowManager.removeView(this)
        isShowing = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                downX = layoutParams.x
                downY = layoutParams.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                // Once the finger has gone past the slop on either axis, the gesture stays a drag
                // until the next ACTION_DOWN, even if the finger comes back.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true
                    // Offsets are measured from the window position saved at ACTION_DOWN, so the
                    // window follows the finger without drift.
                    layoutParams.x = downX + dx.toInt()
                    layoutParams.y = downY + dy.toInt()
                    windowManager.updateViewLayout(this, layoutParams)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    // Only a touch that never became a drag counts as a tap.
                    performClick()
                }
            }
        }
        // Every event is consumed, so MOVE and UP keep arriving after DOWN.
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        val intent = Intent(context, DebugActivity::class.java)
        // NEW_TASK lets the start work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    companion object {
        private const val REFRESH_INTERVAL_MS = 1000L
    }
}
