/*
 * Shows a vertical empty-state block for the study plan. The constructor inflates study_plan_empty
 * into this layout, sets the background, bolds the title and colours three character ranges of the
 * tips text. setData later fills in the predicted time line, but only when both timestamps are
 * positive.
 */
package com.bytedance.edu.pony.study.plan

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.edu.pony.study.R

import java.util.Date

/**
 * 各种空的view
 */
class PlanEmptyView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attributeSet, defStyleAttr) {

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.study_plan_empty_bg)
        LayoutInflater.from(context).inflate(
            R.layout.study_plan_empty,
            this,
            true
        )

        findViewById<AppCompatTextView>(R.id.plan_empty_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        val stringText = SpannableString(resources.getString(R.string.study_plan_empty_tips))
        // The three spans use fixed character offsets of 14–20, 21–27 and 27–31, so they assume
        // the tips string is at least 31 characters long. The last two ranges touch at offset 27.
        stringText.setSpan(ForegroundColorSpan(resources.getColor(R.color.Fb)), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringText.setSpan(ForegroundColorSpan(resources.getColor(R.color.Fb)), 21, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringText.setSpan(ForegroundColorSpan(resources.getColor(R.color.Fb)), 27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<AppCompatTextView>(R.id.plan_empty_content).text = stringText
    }

    fun setData(timeFrom: Long, timeTo: Long) {
        // The inputs are in seconds, so they are multiplied by 1000 for Date. If either value is
        // zero or negative, the predicted time text is left as it was.
        if (timeFrom > 0 && timeTo > 0) {
            val timeStr = String.format(
                resources.getString(R.string.study_plan_empty_predict_time),
                Date(timeFrom.times(1000)).getMD(),
                Date(timeTo.times(1000)).getMD()
            )
            findViewById<AppCompatTextView>(R.id.plan_empty_predict_time).text = timeStr
        }
    }

}
