/*
 * Shows a slide-in panel that lists the configured bug items in a two-column grid, lets the user
 * toggle any number of them, and on submit passes the selection to an OnReportSubmitListener and
 * slides the panel out. show() clears the selection, makes a new UUID report id, refills the
 * adapter and starts the slide-in. dismiss() runs the same animator the other way. The item binder
 * and the widget share selectReportItems and the submit button's selected state. Every tracker
 * event carries the same error_id, so opening, item clicks and submit of one session can be
 * matched.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

import java.util.UUID

import kotlinx.android.synthetic.main.player_layout_lesson_video_report.view.*
import kotlinx.android.synthetic.main.player_layout_lesson_video_report_item.view.*

class VideoReportWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleAttr) {

    // Only one animation runs at a time, because getAnimator cancels the previous one before
    // building a new one.
    private var animator: ValueAnimator? = null
    // Flipped only when an animation ends, so it stays false during the slide-in and true during
    // the slide-out; it sets the direction of the next animation.
    var isLayoutVisible = false
    // Set while a slide-out runs, so a repeated dismiss() does not restart it.
    private var isDismissing = false

    private var reportListener: OnReportSubmitListener? = null

    private val adapter = MultiTypeAdapter()
    // Replaced on each real show, linking that session's tracker events.
    private var randomID = ""

    // Item highlighting depends on BugItem equality. HashSet iteration order is not insertion
    // order, so the submitted order of items is not the order they were tapped.
    private val selectReportItems = hashSetOf<BugItem>()

    // Replaced on every show() call, even one that returns early because the panel is already
    // visible.
    private var onDismissListener: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_lesson_video_report, this)
        initView()
    }

    private fun initView() {
        background = CompatContext.getDrawable(
            context,
            R.drawable.player_drawable_shape_speed_select_bg
        )
        orientation = VERTICAL
        initRecyclerView(reportRV) {
            withGridLayout(2) {
                orientation = RecyclerView.VERTICAL
            }
            withAdapter {
                adapter.apply {
                    register(BugItem::class.java, ReportItemBinder(this@VideoReportWidget::itemClick))
                }
            }
        }
        submitTV.onClick {
            // With nothing selected, a tap sends no event and does not close the panel.
            if (selectReportItems.isNotEmpty()) {
                GLessonContext?.tracker?.onEvent(
                    "click_button",
                    hashMapOf("page_name" to "report_error",
                        "button_type" to "submit_error_content",
                        "error_id" to randomID,
                        "item_content" to run {
                            val stringBuilder = StringBuilder()
                            // Joins the contents with commas and no trailing comma, e.g. "A" and
                            // "B" give "A,B".
                            selectReportItems.forEachIndexed { index, reportItem ->
                                stringBuilder.append(reportItem.content)
                                if (index != selectReportItems.size - 1) {
                                    stringBuilder.append(",")
                                }
                            }
                            stringBuilder.toString()
                        }
                    ))
                // toList hands the listener a separate list, so clearing the set on the next
                // show() does not change it.
                reportListener?.onSubmit(selectReportItems.toList())
                dismiss()
            }
        }
    }

    fun setReportListener(listener: OnReportSubmitListener) {
        this.reportListener = listener
    }

    fun show(progress: Long, startTime: String, onDismissListener: () -> Unit) {
        this.onDismissListener = onDismissListener
        // A second call while the panel is visible only swaps the dismiss callback and keeps the
        // current selection and id.
        if (isLayoutVisible) {
            return
        }
        isDismissing = false
        randomID = UUID.randomUUID().toString()
        selectReportItems.clear()
        // A null bugItems config shows an empty grid.
        adapter.items = LessonConfig.config.bugItems ?: emptyList()
        adapter.notifyDataSetChanged()
        // Always false here, since the selection was just cleared.
        submitTV.isSelected = selectReportItems.isNotEmpty()
        // Posted so that width, which sets the hidden margin, reflects layout before the offsets
        // are read.
        post {
            getAnimator().start()
        }
        GLessonContext?.tracker?.onEvent(
            "click_button",
            hashMapOf(
                "start_time" to startTime,
                "start_time_video" to "$progress",
                "page_name" to "report_error",
                "button_type" to "report_an_error",
                "error_id" to randomID,
                "start_time_container" to getContainerStartTimeStr(),
            )
        )
    }

    // Only logs the tap; the selection toggle itself happens in the binder.
    private fun itemClick(content: String) {
        GLessonContext?.tracker?.onEvent(
            "click_button",
            hashMapOf("page_name" to "report_error",
                "button_type" to "click_error_content",
                "error_id" to randomID,
                "item_content" to content
            ))
    }

    // Inner so it can read and change the widget's selection set, submit button and adapter.
    inner class ReportItemBinder(val clickCall: (String) -> Unit) : SimpleItemViewBinder<BugItem>() {
        override fun getLayoutResId(): Int {
            return R.layout.player_layout_lesson_video_report_item
        }

        override fun onBindViewHolder(holder: KotlinViewHolder, item: BugItem) {
            holder.containerView.apply {
                reportItemTV.text = item.content
                // The highlight is rebuilt from the set on every bind, so rows keep their state
                // when recycled.
                reportItemTV.isSelected = selectReportItems.contains(item)
                holder.itemView.onClick {
                    if (selectReportItems.contains(item)) {
                        selectReportItems.remove(item)
                    }else {
                        selectReportItems.add(item)
                    }
                    clickCall(item.content)
                    // The submit button looks selected exactly when at least one item is chosen.
                    this@VideoReportWidget.submitTV.isSelected = selectReportItems.isNotEmpty()
                    // Rebinds every row so the tapped row's highlight refreshes.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun dismiss() {
        // Ignored while hidden, during the slide-in (the flag is still false), or during a
        // slide-out.
        if (isLayoutVisible && !isDismissing) {
            isDismissing = true
            getAnimator().start()
            // The callback runs as the slide-out starts, not when it finishes.
            onDismissListener()
        }
    }

    // Slides the panel in or out by animating its right margin, toggling visibility when done.
    private fun getAnimator(): ValueAnimator {
        this.animator?.cancel()
        // Visible means slide out to -width; hidden means slide in to 0. With width 600 while
        // visible, the margin goes 0 to -600.
        val end = if (isLayoutVisible) -width else 0
        // Starts from the current margin, so a reversal mid-slide goes on from where the panel is.
        // Without margin params it starts at -width.
        val start = (layoutParams as? MarginLayoutParams)?.rightMargin ?: -width
        this.animator = valueAnim {
            setValues(start, end)
            setAction {
                margin(rightMargin = it as Int)
            }
            setOnEnd {
                isLayoutVisible = !isLayoutVisible
            }
            setDuration(528L)
            setInterpolator(SpringInterpolator((4f)))
        }.valueAnimator()
        return this.animator!!
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops margin updates to a view that has left the window.
        this.animator?.cancel()
    }
}
