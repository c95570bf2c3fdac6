/*
 * Draws the subtitle row for a reading question, made of a label and a current/total counter. The
 * label shows either a section name or a result text. setData picks the label from sectionName and
 * a numeric answer state and colours it. It then builds the counter, with spans applied only to
 * the index part.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.edu.common.question.R

import org.jetbrains.anko.dip

class ReadingSubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
        setPadding(context.dip(16f), 0, context.dip(16f), 0)
        inflate(context, R.layout.question_view_reading_subtitle, this)
    }

    fun setData(currentIndex: String, count: String, state: Int, sectionName: String = "") {
        // Branches are tried in order, so any non-empty section name wins over state. State 0 also
        // lands in the first branch, so an empty name with state 0 clears the label. With an empty
        // name, states 1, 4 and 3 each get their own fixed label and colour.
        when{
            (sectionName.isNotEmpty() || state == 0) ->{
                findViewById<TextView>(R.id.tvIndexLabel).text = sectionName
                findViewById<TextView>(R.id.tvIndexLabel).setTextColor(resources.getColor(R.color.question_font_color_f0))
            }
            (sectionName.isEmpty() && state == 1)->{
                findViewById<TextView>(R.id.tvIndexLabel).text = "作答正确"
                findViewById<TextView>(R.id.tvIndexLabel).setTextColor(resources.getColor(R.color.question_primary_color_c2))
            }
            (sectionName.isEmpty() && state == 4)->{
                findViewById<TextView>(R.id.tvIndexLabel).text = "作答错误"
                findViewById<TextView>(R.id.tvIndexLabel).setTextColor(resources.getColor(R.color.question_primary_color_c1))
            }
            sectionName.isEmpty() && (state == 3)->{
                findViewById<TextView>(R.id.tvIndexLabel).text = "未作答"
                findViewById<TextView>(R.id.tvIndexLabel).setTextColor(resources.getColor(R.color.question_font_color_f1))
            }
            else -> {
                findViewById<TextView>(R.id.tvIndexLabel).text = "部分正确"
                findViewById<TextView>(R.id.tvIndexLabel).setTextColor(resources.getColor(R.color.question_font_color_f1))
            }
        }
        // When either part is empty, the counter keeps whatever text it had before.
        if( currentIndex.isNotEmpty() && count.isNotEmpty()){
            // For "3/10" the spans cover offsets 0 to 1, so only "3" is bold, f0-coloured and 1.15
            // times larger.
            val builder = SpannableStringBuilder("$currentIndex/$count")
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, currentIndex.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.question_font_color_f0)), 0, currentIndex.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(1.15f), 0, currentIndex.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvIndexNum).text = builder
        }
    }
}
