/*
 * Shows a date header and a recommendation block for an entry that is not yet shown, and hides the
 * whole view, header included, when item.show is false.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.bytedance.edu.pony.study.LocalTimeCheck
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.FeedsUnShowEntity

import kotlinx.android.synthetic.main.feeds_tomorrow_recomd_layout.view.*

class FeedsLessonUnshowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_tomorrow_recomd_layout, this, true)
    }

    fun bindData(item: FeedsUnShowEntity) {
        // dayTime is treated as seconds and turned into milliseconds, so 2 becomes 2000.
        date_format_tv.text = LocalTimeCheck.getTimeByDay(item.dayTime * 1000)
        recomd_content_rl.visibility = if (item.show) View.VISIBLE else View.GONE
        date_format_tv.visibility = if (item.show) View.VISIBLE else View.GONE
        // Hiding the view itself means a hidden entry takes no space in its parent.
        visibility = if (item.show) View.VISIBLE else View.GONE
    }
}
