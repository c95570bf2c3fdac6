/*
 * Shows a focusable popup that lists feedback buttons beside an anchor view and passes a tapped
 * button's schema to the feeds click listener. setButtons fills the RecyclerView in the inflated
 * layout. showAtLocation() then measures that layout, places it below or above the anchor and dims
 * the host window, and dismiss() undoes the dimming. A row click reports the choice, logs a hit
 * point and closes the popup.
 */
package com.bytedance.edu.pony.study.widgets

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.FeedsClickListener
import com.bytedance.edu.pony.study.home.FeedsClickType
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.FeedbackProgress
import com.bytedance.pony.xspace.widgets.recyclerview.divider.RVLinearDivider

/**
 * mContext must be an Activity, because showAtLocation() casts it to one to get the navigation bar
 * height.
 */
class AdjustLessonPop(
        private val mContext: Context,
        private val fromView: View,
        private val feedsClickListener: FeedsClickListener
) : PopupWindow() {

    private val toolkit: View = LayoutInflater.from(fromView.context).inflate(
            R.layout.feeds_adjust_lesson_pop_window_layout, null)

    init {
        contentView = toolkit
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // With both flags set, a tap outside the popup closes it through dismiss(), which removes
        // the dimming.
        isOutsideTouchable = true
        isFocusable = true
    }

    /**
     * Call this before showAtLocation() so the measured height includes the rows. The divider is
     * drawn above the first row but not below the last, and is inset 15dp at each end.
     */
    fun setButtons(feedbackProgress: List<FeedbackProgress>) {
        toolkit.findViewById<RecyclerView>(R.id.pop_window_button_list).layoutManager =
                LinearLayoutManager(mContext)
        val buttonListAdapter = ButtonListAdapter(feedbackProgress)
        toolkit.findViewById<RecyclerView>(R.id.pop_window_button_list).adapter = buttonListAdapter
        toolkit.findViewById<RecyclerView>(R.id.pop_window_button_list).addItemDecoration(RVLinearDivider.Builder()
                .drawFirstDivider(true).drawLastDivider(false)
                .setDividerColor(UiUtil.getColor(mContext, R.color.BG2))
                .setDividerThickness(UiUtil.dp2px(1.0f))
                .setOrientation(RecyclerView.VERTICAL).setStartPadding(UiUtil.dp2px(15.0f))
                .setEndPadding(UiUtil.dp2px(15.0f)).build())
    }

    fun showAtLocation() {
        val screenHeight = UiUtil.getScreenHeight(fromView.context)
        val screenWidth = UiUtil.getScreenWidth(fromView.context)
        val statusBarHeight = UiUtil.getStatusBarHeight(fromView.context)
        val navigationBarHeight = UiUtil.getNavigationBarHeight(mContext as Activity)

        val location = IntArray(2)
        fromView.getLocationInWindow(location)
        val popupViewX = location[0]
        val popupViewY = location[1]
        val popupViewWidth = fromView.width
        val popupViewHeight = fromView.height

        val measureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        toolkit.measure(measureSpec, 0)
        val measuredWidth = toolkit.measuredWidth
        val measuredHeight = toolkit.measuredHeight

        // Show below the anchor when the remaining space fits the popup, otherwise above it
        val bottomHeight = screenHeight - UiUtil.dp2px(56f) +
                navigationBarHeight - (popupViewY + UiUtil.dp2px(10f) + popupViewHeight) - UiUtil.dp2px(20f)
        // If dp2px doubled its input, a 2000 screen, a 100 bar and an anchor at 1500 with height
        // 100 would give 328. For a 400 popup that is short of 400-40=360, so the popup would go
        // above at 1500-20-360=1120.
        val showOnBottom = bottomHeight >= measuredHeight - UiUtil.dp2px(20f)
        val popupY = if (showOnBottom) {
            // The popup's top starts 10dp past the anchor's bottom and is then pulled back 20dp,
            // so it overlaps the anchor by 10dp.
            popupViewY + UiUtil.dp2px(10f) + popupViewHeight - UiUtil.dp2px(20f)
        } else {
            popupViewY - UiUtil.dp2px(10f) - (measuredHeight - UiUtil.dp2px(20f))
        }

        // X matches the anchor's left edge in window coordinates, and the dimming is applied only
        // once the popup is showing.
        showAtLocation(fromView, Gravity.NO_GRAVITY, popupViewX, popupY)
        setPopWindowBackgroundAlpha(0.9f)
    }

    override fun dismiss() {
        setPopWindowBackgroundAlpha(1f)
        super.dismiss()
    }

    /**
     * An alpha of 1 clears FLAG_DIM_BEHIND and any other value sets it. The attributes are
     * assigned back to the window so the change takes effect. If no activity is found, nothing
     * changes.
     */
    private fun setPopWindowBackgroundAlpha(bgAlpha: Float) {
        val window = mContext.findActivity()?.window
        val lp = if (window != null) {
            window.attributes
        } else {
            null
        }
        lp?.alpha = bgAlpha
        if (bgAlpha == 1f) {
            mContext.findActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            mContext.findActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        mContext.findActivity()?.window?.attributes = lp
    }

    /**
     * It is an inner class so rows can reach the outer listener and dismiss the popup.
     */
    inner class ButtonListAdapter(private val feedbackList: List<FeedbackProgress>) : RecyclerView.Adapter<ButtonListAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return feedbackList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.button).text =
                    feedbackList[position].buttonText
            holder.itemView.findViewById<TextView>(R.id.button).onClick {
                feedsClickListener
                        .onClick(FeedsClickType.CLICK_TO_ADJUST, feedbackList[position].feedbackSchema)
                // The whole list is logged together with the tapped row's subject.
                HomeHitPoints.onAdjustLessonPopWindowButtonClick(
                        feedbackList, feedbackList[position].subject)
                this@AdjustLessonPop.dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.feeds_adjust_lesson_item, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
