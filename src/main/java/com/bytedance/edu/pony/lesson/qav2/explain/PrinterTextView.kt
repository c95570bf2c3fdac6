/*
 * Reveals printText one character per interval, giving a typewriter effect. A java.util.Timer runs
 * PrinterTimerTask on its own thread, and each tick posts to the UI thread to grow the shown
 * prefix by one character. setPrintText must come before startPrint, which resets progress and
 * replaces any running timer. Detaching pauses by cancelling the timer, and reattaching resumes
 * from the saved progress.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import java.util.Timer
import java.util.TimerTask

class PrinterTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        // 每个字符之间的默认间隔，单位毫秒
        const val DEFAULT_INTERVAL_DELAY = 28L
    }

    private var printText = ""
    private var intervalTime = DEFAULT_INTERVAL_DELAY
    private var timer: Timer? = null
    private var printProgress: Int = 0
    private var printEndCallback: (() -> Unit)? = null
    private var printPaused = false

    fun setPrintText(text: String, interval: Long? = null) {
        printText = text
        intervalTime = interval ?: DEFAULT_INTERVAL_DELAY
    }

    fun startPrint(endCallback: (() -> Unit)? = null) {
        if (printText.isNotEmpty()) {
            printEndCallback = endCallback
            printProgress = 0
            printPaused = false
            timer?.cancel()
            timer = Timer().apply {
                // Example: "abc" at 28 ms shows "a" at 28 ms and "abc" at 84 ms, then calls
                // stopPrint at 112 ms.
                schedule(PrinterTimerTask(), intervalTime, intervalTime)
            }
        }
    }

    fun stopPrint() {
        timer?.cancel()
        timer = null
        printPaused = false
        // The callback is cleared before it runs, so it fires once, and it also fires when
        // stopPrint is called before the text is complete.
        val callback = printEndCallback
        printEndCallback = null
        callback?.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.let {
            it.cancel()
            timer = null
            printPaused = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (printPaused && timer == null) {
            printPaused = false
            timer = Timer().apply {
                schedule(PrinterTimerTask(), intervalTime, intervalTime)
            }
        }
    }

    inner class PrinterTimerTask : TimerTask() {
        override fun run() {
            // Posting moves the work to the UI thread, where text and printProgress are changed.
            this@PrinterTextView.post {
                if (printProgress < printText.length) {
                    this@PrinterTextView.text = printText.substring(0, ++printProgress)
                } else {
                    this@PrinterTextView.text = printText
                    stopPrint()
                }
            }
        }
    }
}
