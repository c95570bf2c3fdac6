package com.bytedance.edu.pony.lesson.video.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.utils.margin

/**
 * The explain-video feedback panel: the bug report list of [VideoReportWidget] behind one entry,
 * plus a one-time click guide. Listener, show and dismiss are handed on to the report list.
 */
class VideoExplainFeedbackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        // The guide shows once per process.
        private var hasShownClickGuide = false
        private const val CLICK_GUIDE_DURATION = 3000L
    }

    private val reportWidget = VideoReportWidget(context)

    private val clickGuideTV = TextView(context).apply {
        setText(R.string.player_lesson_video_feedback_guide)
        setBackgroundResource(R.color.player_lesson_video_feedback_guide_bg)
        setTextColor(Color.WHITE)
        visibility = GONE
    }

    private var onDismissListener: () -> Unit = VideoExplainFeedbackLayoutOnDismissListenerAction

    init {
        addView(reportWidget, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        addView(clickGuideTV, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        // The report list starts slid out past the right edge (a right margin of minus its width), as its slide-in expects.
        reportWidget.post { reportWidget.margin(rightMargin = -reportWidget.width) }
        // Taps on the panel stop here instead of reaching the video.
        reportWidget.setOnClickListener(VideoExplainFeedbackLayoutInitViewClickListener)
    }

    // Whether the report panel is slid in.
    val isLayoutVisible: Boolean
        get() = reportWidget.isLayoutVisible

    fun setReportListener(listener: OnFeedbackListener) {
        reportWidget.setReportListener(listener)
    }

    fun show(progress: Long, startTime: String, onDismissListener: () -> Unit) {
        this.onDismissListener = onDismissListener
        clickGuideTV.visibility = GONE
        reportWidget.show(progress, startTime) {
            this.onDismissListener()
            this.onDismissListener = VideoExplainFeedbackLayoutOnDismissListenerAction
        }
    }

    fun dismiss() {
        reportWidget.dismiss()
    }

    fun showClickGuideIfNeed() {
        if (hasShownClickGuide) {
            return
        }
        hasShownClickGuide = true
        clickGuideTV.visibility = VISIBLE
        postDelayed({ clickGuideTV.visibility = GONE }, CLICK_GUIDE_DURATION)
    }
}
