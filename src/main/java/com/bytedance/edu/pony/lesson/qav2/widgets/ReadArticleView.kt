/*
 * Inflates read_article_view into itself and shows an entity's reading content as spannable text
 * in a LaTeX text view.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.edu.ev.latex.android.LaTeXtView

class ReadArticleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.read_article_view, this, true)
    }

    fun bindData(data: QuestionWithAnswerEntity) {
        // The !! throws if readContentSpannable is null, so the entity must carry it before
        // binding.
        findViewById<LaTeXtView>(R.id.title).setSpanText(data.readContentSpannable!!)
    }

    fun content(): View {
        // Replaces any earlier params with match-parent on both axes, then returns this view to be
        // added to a parent.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        return this
    }
}
