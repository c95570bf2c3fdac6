/*
 * Shows one option of a true/false question and styles it by how the user's choice compares with
 * the correct answer. getOptionStatue turns an option key into a status code, and
 * updateOptionStatus applies the base styling for that code plus an icon or highlight.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.ev.latex.android.LaTeXtView

class QuestionOptionView @JvmOverloads  constructor(context: Context, attributeSet: AttributeSet? = null) : CommonOptionView(context, attributeSet ){
    companion object{
        @JvmField
        var changeQuickRedirect :ChangeQuickRedirect? = null
    }
    /**
     * The code depends on whether the key is among the user's picks and among the answers. Picked
     * and correct gives 1, picked but wrong gives 4, correct but not picked gives 2, and anything
     * else gives 3. For example, if the user picked B and the answer is A, key A yields 2 and key
     * B yields 4.
     */
    override fun getOptionStatue(
        key: String,
        questionNode: QuestionWithUserResultNode
    ): Int {
        //1:选中且正确 4:选中但错误 2:未选中的正确答案 3:其他
        return if (questionNode.getUserResults().contains(key) && questionNode.getAnswerResults().contains(key)) {
            1
        } else if (questionNode.getUserResults().contains(key)
            && !questionNode.getAnswerResults().contains(key)
        ) {
            4
        } else if (!questionNode.getUserResults().contains(key)
            && questionNode.getAnswerResults().contains(key)
        ) {
            2
        } else {
            3
        }
    }

    override fun updateOptionStatus(status: Int) {
        super.updateOptionStatus(status)
        when (status) {
            1 -> {
                // The key letter is blanked so the check image in ivOptionKey stands in for it.
                findViewById<TextView>(R.id.tvOptionKey).text = ""
                findViewById<ImageView>(R.id.ivOptionKey).setImageResource(R.drawable.question_option_right_while)
            }
            4 -> {
                findViewById<TextView>(R.id.tvOptionKey).text = ""
                findViewById<ImageView>(R.id.ivOptionKey).setImageResource(R.drawable.question_option_wrong_white)
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.optionRootView)
                    .setBackgroundResource(R.drawable.question_option_right_bg)
            }
            3 -> {
                //无额外样式
            }
            else -> {
                findViewById<TextView>(R.id.tvOptionKey).setTextColor(resources.getColor(R.color.question_font_color_f0))
                findViewById<ImageView>(R.id.ivOptionKey).setBackgroundResource(0)
            }
        }
        // This runs after every branch, so each status ends with the default typeface and no
        // long-click handling.
        findViewById<TextView>(R.id.tvOptionKey).typeface = Typeface.DEFAULT
        setOnLongClickListener(null)
    }


    /**
     * keyResId is not read. Content exactly equal to 正确 becomes key A. Any other string, empty
     * included, becomes key B labelled 错误.
     */
    override fun setData(keyResId: Int, content: String, answerState: Int) {
        if(content == "正确"){
            optionKey = "A"
            findViewById<LaTeXtView>(R.id.tvOptionContent).setLaTeXText("正确")
            updateOptionStatus(answerState)

        }else{
            optionKey = "B"
            findViewById<LaTeXtView>(R.id.tvOptionContent).setLaTeXText("错误")
            updateOptionStatus(answerState)
        }
    }
}
