/*
 * Shows one suggestion row: an icon and a label read from the SuggestItem styleable attributes at
 * inflation, plus a number and a text that callers set later.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.pretest

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.guix.widgets.StrokeTextView

class AnalysisSuggestItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr)  {

    private val leftIcon: Drawable?
    private val itemType: String?

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_suggest_item, this, true)
        // The typed array is recycled right after the icon and label are read.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SuggestItem)
        leftIcon = typeArray.getDrawable(R.styleable.SuggestItem_itemIcon)
        itemType = typeArray.getString(R.styleable.SuggestItem_itemSingle)
        typeArray.recycle()

        // A missing itemIcon attribute gives a null drawable, which leaves the image view empty.
        findViewById<ImageView>(R.id.suggest_left_icon).setImageDrawable(leftIcon)
        findViewById<NoLeadingTextView>(R.id.suggest_question_type).setText(itemType)
    }

    fun setItemNum(num: Int) {
        findViewById<StrokeTextView>(R.id.suggest_question_num).text = num.toString()
    }

    fun setItemText(text: String) {
        // Writes to the same view that first shows the itemSingle attribute, so the attribute
        // label is replaced.
        findViewById<NoLeadingTextView>(R.id.suggest_question_type).text = text
    }

}
