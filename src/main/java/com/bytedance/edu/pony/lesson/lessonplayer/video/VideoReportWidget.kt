package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.framework.network.BugItem
import com.bytedance.edu.pony.framework.recyclerview.dsl.initRecyclerView
import com.bytedance.edu.pony.framework.recyclerview.multitype.KotlinViewHolder
import com.bytedance.edu.pony.framework.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.edu.pony.framework.utils.CompatContext
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.interpolator.SpringInterpolator
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick

import java.util.UUID

/**
 * Side panel that slides in from the right edge, lets the user pick one or more bug items from a
 * two-column grid, and submits the picked items to the report listener.
 */
class VideoReportWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleAttr) {

    /**
     * Flips only in the animator's end callback, so while a slide is running it still holds the
     * state from before that slide began.
     */
    var isLayoutVisible = false

    private var reportListener: OnReportSubmitListener? = null

    /**
     * Defaults to a no-op so that dismiss can call it before any show.
     */
    private var onDismissListener:(()->Unit) = {}
    private var animator: ValueAnimator? = null

    private val adapter = MultiTypeAdapter()

    /**
     * Regenerated on each show that opens the panel, so the open, item-click and submit tracker
     * events of one session share the same error_id.
     */
    private var randomID = ""

    /**
     * Shared by the item binder, which toggles entries, and the submit handler, which reads them;
     * show clears it.
     */
    private val selectReportItems = hashSetOf<BugItem>()

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_lesson_video_report, this)
        initView()
    }

    // Slides the panel in or out by animating its right margin, toggling visibility when done.
    private fun obtainAnimator(): ValueAnimator {
        animator?.cancel()
        // The target margin depends on the current state: with a width of 400, a visible panel
        // animates to -400 (pushed off the right edge) and a hidden one animates to 0.
        val startMargin = if(isLayoutVisible) -width else 0
        // Starting from the current margin lets a reversed slide continue from where an
        // interrupted one stopped; without margin params it assumes the hidden position.
        val fromMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: -width
        animator = valueAnim {
            values = intArrayOf(fromMargin, startMargin)
            action = {
                margin(rightMargin = it as Int)
            }
            onEnd = {
                isLayoutVisible = !isLayoutVisible
            }
            duration = 528
            interpolator = SpringInterpolator(4f)
        }.valueAnimator()
        return animator!!
    }


    private fun initView() {
        background = CompatContext.getDrawable(context, R.drawable.player_drawable_shape_speed_select_bg)
        orientation = VERTICAL
        val reportListRv = findViewById<RecyclerView>(R.id.reportRV)
        reportListRv.initRecyclerView {
            withGridLayout(2) {
                orientation = GridLayoutManager.VERTICAL
            }

            withAdapter {
                adapter.register(BugItem::class.java, ReportItemBinder(::itemClick))
                adapter
            }
        }

        val submitView = findViewById<TextView>(R.id.submitTV)
        submitView.onClick {
            // Submit does nothing until at least one item is selected.
            if (selectReportItems.isNotEmpty()) {
                GLessonContext?.tracker?.onEvent("click_button", hashMapOf(
                        "page_name" to "report_error",
                        "button_type" to "submit_error_content",
                        "error_id" to randomID,
                        "item_content" to selectReportItems.joinToString(",") { it.content }
                ))
                // Passes a copy, so the listener's list is not changed when the set is cleared on
                // the next show.
                reportListener?.onSubmit(selectReportItems.toList())
                dismiss()
            }
        }
    }

    private fun itemClick(content: String) {
        GLessonContext?.tracker?.onEvent("click_button", hashMapOf(
                "page_name" to "report_error",
                "button_type" to "click_error_content",
                "error_id" to randomID,
                "item_content" to content
        ))
    }

    fun dismiss() {
        // Guards against starting a hide animation when the panel is not marked visible.
        if(!isLayoutVisible) return
        obtainAnimator().start()
        // Runs as soon as the hide animation starts, not after it ends.
        onDismissListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    fun setReportListener(listener: OnReportSubmitListener) {
        reportListener = listener
    }

    fun show(progress: Long, startTime: String, onDismissListener: () -> Unit) {
        // The listener is stored even when the panel is already visible and the rest of show is
        // skipped.
        this.onDismissListener = onDismissListener
        if(isLayoutVisible) return
        randomID = UUID.randomUUID().toString()
        selectReportItems.clear()
        // Reloads the item list from the lesson config every time, and the rebind clears the old
        // selection highlights.
        adapter.items = LessonConfig.getConfig().bugItems
        adapter.notifyDataSetChanged()
        val submitView = findViewById<TextView>(R.id.submitTV)
        // Always false at this point because the selection was just cleared; it resets the submit
        // button's look.
        submitView.isSelected = selectReportItems.isNotEmpty()
        // Posting defers the animator until after layout, so obtainAnimator reads a measured width
        // rather than 0.
        post {
            obtainAnimator().start()
        }
        GLessonContext?.tracker?.onEvent("click_button", hashMapOf(
                "start_time" to startTime,
                "start_time_video" to "${progress}",
                "page_name" to "report_error",
                "button_type" to "report_an_error",
                "error_id" to randomID
        ))
    }

    /**
     * Inner class, so it reads and changes the widget's selection set and its submit button
     * directly.
     */
    inner class ReportItemBinder(val clickCall: (String) -> Unit) : SimpleItemViewBinder<BugItem>() {


        override fun getLayoutResId(): Int {
            return R.layout.player_layout_lesson_video_report_item
        }

        override fun onBindViewHolder(holder: KotlinViewHolder, item: BugItem) {
            val itemView = holder.containerView.findViewById<TextView>(R.id.reportItemTV)
            itemView.text = item.content
            // Bound from the shared set, so a recycled row shows the state of its current item.
            holder.containerView.findViewById<TextView>(R.id.reportItemTV).isSelected = selectReportItems.contains(item)
            holder.itemView.onClick {
                // Clicking an item toggles it: a first click adds it and a second click removes
                // it.
                if (selectReportItems.contains(item)) {
                    selectReportItems.remove(item)
                } else {
                    selectReportItems.add(item)
                }
                clickCall(item.content)
                findViewById<TextView>(R.id.submitTV).isSelected = selectReportItems.isNotEmpty()
                // Rebinds every row so each row's selected state matches the set after the toggle.
                adapter.notifyDataSetChanged()
            }
        }
    }


}
