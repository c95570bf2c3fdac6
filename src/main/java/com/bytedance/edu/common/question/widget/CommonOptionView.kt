/*
 * Renders one answer option of a question: an inflated layout holding a key label, a key image and
 * LaTeX content, whose colors and backgrounds follow a numeric status. Either setData overload
 * fills the content and then calls updateOptionStatus, which redraws the key and backgrounds from
 * optionKey, keyResId and the status. The OptionValue overload derives the status from the user's
 * answer through getOptionStatue only when showAnswer is true, and otherwise uses 0, the normal
 * look. setEnabled and isEnabled use the root layout's enabled flag as the stored state and dim
 * the content when disabled. Every method except the constructor first calls PatchProxy and
 * returns early, or returns the proxy's result, when the call is reported as supported.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.AnswerState
import com.bytedance.pony.xspace.network.rpc.common.OptionValue
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.ev.latex.android.LaTeXtView

open class CommonOptionView(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    /**
     * Image resource drawn in ivOptionKey; only the three-argument setData assigns it, so after
     * the OptionValue overload it keeps its previous value, initially 0.
     */
    private var keyResId = 0

    /**
     * Holds the last status passed to updateOptionStatus, using the same codes as the when below.
     */
    var status: Int = 0

    var optionKey: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value),this, changeQuickRedirect, false, 539).isSupported) {
                return
            }

            field = value
        }

    init {
        View.inflate(context, R.layout.question_view_common_option,this)
    }

    /**
     * Redraws the key text and image from the current optionKey and keyResId, so those must be set
     * before calling it; subclasses may override to restyle.
     */
    open fun updateOptionStatus(status: Int){
        if (PatchProxy.proxy(arrayOf(status),this, changeQuickRedirect, false, 534).isSupported) {
            return
        }

        this.status = status
        findViewById<TextView>(R.id.tvOptionKey).text = optionKey
        findViewById<ImageView>(R.id.ivOptionKey).setImageResource(keyResId)
        // 1: right, 3: missed, 4: wrong, anything else: normal
        when (status) {
            4 -> {
                findViewById<TextView>(R.id.tvOptionKey).setTextColor(Color.WHITE)
                findViewById<ImageView>(R.id.ivOptionKey).setBackgroundResource(R.drawable.question_option_key_wrong_bg)
                findViewById<RelativeLayout>(R.id.optionRootView).setBackgroundResource(R.drawable.question_option_wrong_bg)
            }
            1 -> {
                findViewById<TextView>(R.id.tvOptionKey).setTextColor(Color.WHITE)
                findViewById<ImageView>(R.id.ivOptionKey).setBackgroundResource(R.drawable.question_option_key_right_bg)
                findViewById<RelativeLayout>(R.id.optionRootView).setBackgroundResource(R.drawable.question_option_right_bg)
            }
            3 -> {
                findViewById<TextView>(R.id.tvOptionKey).setTextColor(resources.getColor(R.color.question_font_color_f0))
                findViewById<ImageView>(R.id.ivOptionKey).setBackgroundResource(0)
                findViewById<RelativeLayout>(R.id.optionRootView).setBackgroundResource(R.drawable.question_option_miss_bg)
            }
            else -> {
                findViewById<TextView>(R.id.tvOptionKey).setTextColor(resources.getColorStateList(R.color.question_option_key_text_color))
                findViewById<ImageView>(R.id.ivOptionKey).setBackgroundResource(R.drawable.question_option_key_nor_bg)
                findViewById<RelativeLayout>(R.id.optionRootView).setBackgroundResource(R.drawable.question_option_bg)
            }
        }
    }

    fun setData(optionValue: OptionValue, questionNode: QuestionWithUserResultNode, showAnswer: Boolean) {
        if (PatchProxy.proxy(arrayOf(optionValue, questionNode, (if (showAnswer) 1 else 0).toByte()),this, changeQuickRedirect, false, 542).isSupported) {
            return
        }

        optionKey = optionValue.key
        findViewById<LaTeXtView>(R.id.tvOptionContent).setLaTeXText(optionValue.value)
        // With showAnswer false every option gets status 0, the normal style, whatever the user
        // answered.
        updateOptionStatus(if (showAnswer) getOptionStatue(optionValue.key, questionNode) else 0)
    }

    open fun setData(keyResId: Int,content: String, answerState: Int) {
        if (PatchProxy.proxy(arrayOf(keyResId, content, answerState),this, changeQuickRedirect, false, 538).isSupported) {
            return
        }

        this.keyResId = keyResId
        findViewById<LaTeXtView>(R.id.tvOptionContent).setLaTeXText(content)
        updateOptionStatus(answerState)
    }

    override fun setEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (enabled) 1 else 0).toByte()),this, changeQuickRedirect, false, 540).isSupported) {
            return
        }

        findViewById<RelativeLayout>(R.id.optionRootView).isEnabled = enabled
        findViewById<TextView>(R.id.tvOptionKey).isEnabled = enabled
        findViewById<ImageView>(R.id.ivOptionKey).isEnabled = enabled
        // Only the content view is dimmed, to 30% alpha; the root and key views just receive the
        // enabled flag.
        findViewById<LaTeXtView>(R.id.tvOptionContent).alpha = if (enabled) 1f else 0.3f
    }

    override fun isEnabled(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,false, 541)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Reports the root layout's flag rather than the FrameLayout's own, matching what
        // setEnabled writes.
        return findViewById<RelativeLayout>(R.id.optionRootView).isEnabled
    }

    open fun getOptionStatue(key: String, questionNode: QuestionWithUserResultNode): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(key, questionNode),this, changeQuickRedirect, false, 536)
        if (result.isSupported) {
            return result.result as Int
        }

        // Example: userResult "B" with answerState RIGHT gives 1 for option B and 3 for A, C and
        // D; with any other answerState, option B gives 4 instead.
        return when {
            questionNode.userResult == key -> {
                if (questionNode.answerState == AnswerState.RIGHT) {
                    1
                } else {
                    4
                }
            }
            else -> {
                3
            }
        }
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
