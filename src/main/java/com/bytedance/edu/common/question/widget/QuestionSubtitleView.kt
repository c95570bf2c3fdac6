/*
 * Builds the header strip shown above a question. For lightning-mode questions it shows a
 * knowledge label followed by a proficiency badge, and otherwise it hides those views. setData
 * measures the label with a StaticLayout; when the label needs two lines it calls getOneLineIndex
 * to find where to split it across two text views. It then rebuilds the RelativeLayout rules for
 * the three child views. Whether the label wrapped feeds into the view's final height, which also
 * depends on the exam type and the question count. Both methods first ask PatchProxy and return at
 * once when it reports the call as supported.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class QuestionSubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    init {
        // The layout is inflated with this view as parent, so the ids looked up in setData are
        // children of this RelativeLayout and their RelativeLayout.LayoutParams rules take effect.
        RelativeLayout.inflate(context, R.layout.question_eai_view_subtitle, this)
    }

    /**
     * Each call resets visibility, text, layout rules and height, so values from a previously
     * bound page are overwritten; the badge stroke color is the one exception when exeProficiency
     * is not 1, 2 or 3.
     */
    fun setData(questionPage: QuestionPage, showAnswer: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(questionPage, if (showAnswer) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                636
            ).isSupported
        ) {
            return
        }
        // This is set only in the lightning branch when the label wraps, and it adds 15dp to the
        // height computed below.
        var isDoubleLine = false
        val questionCorrectInfo = questionPage.questionCorrectInfo
        val questionNode = questionCorrectInfo.questionNode
        if (questionNode.isLightning) {
            val questionContainerInfo = questionNode.questionContainerInfo
            findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text).visibility = View.VISIBLE
            findViewById<StrokeTextView>(R.id.exe_proficiency_text).visibility = View.VISIBLE
            val knowledgeName = "知识点："
            val finalStr =
                "$knowledgeName${questionContainerInfo.questionContainerName}"
            // Wrapping is judged against the screen width minus 70dp, not this view's measured
            // width, so it can be decided before any layout pass.
            val realWidth = UIUtils.getScreenWidth(context) - UIUtils.dip2Px(context, 70f).toInt()
            // This StaticLayout is built only to count lines with the knowledge text view's paint
            // and is never drawn.
            val layout = StaticLayout(
                finalStr,
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text).paint,
                realWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
            )
            val lineCount = layout.lineCount
            if (lineCount >= 2) {
                isDoubleLine = true
                // For example, if getOneLineIndex returns 8, the split index becomes 12; it is
                // capped at length - 1 so the second line keeps at least one character.
                var oneLineIndex = getOneLineIndex(
                    realWidth,
                    finalStr,
                    findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text).paint
                )
                oneLineIndex += 4
                if (oneLineIndex >= finalStr.length) {
                    oneLineIndex = finalStr.length - 1
                }
                // The first view gets characters [0, index) and the second view gets the rest, so
                // no character is lost or repeated.
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text).text =
                    finalStr.subSequence(0, oneLineIndex)
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text_line_two).visibility =
                    View.VISIBLE
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text_line_two).text =
                    finalStr.subSequence(oneLineIndex, finalStr.length)
                // 两行文本布局
                var layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                // Line two is anchored to the bottom, line one is stacked above it, and the badge
                // is placed right of line two, so the badge follows the end of the label; the
                // badge's bottom margin differs from the text's by 1dp.
                layoutParams.addRule(ALIGN_PARENT_BOTTOM)
                layoutParams.bottomMargin = UIUtils.dip2Px(context, 30f).toInt()
                layoutParams.marginStart = UIUtils.dip2Px(context, 20f).toInt()
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text_line_two).layoutParams =
                    layoutParams

                layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                // Line one is positioned by line two's id, so line two has to keep its
                // bottom-anchored params for this rule to place anything.
                layoutParams.addRule(
                    ABOVE,
                    R.id.knowledge_text_line_two
                )
                layoutParams.bottomMargin = UIUtils.dip2Px(context, 5f).toInt()
                layoutParams.marginStart = UIUtils.dip2Px(context, 20f).toInt()
                layoutParams.topMargin = UIUtils.dip2Px(context, 20f).toInt()
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text).layoutParams =
                    layoutParams

                layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.addRule(RIGHT_OF, R.id.knowledge_text_line_two)
                layoutParams.addRule(ALIGN_PARENT_BOTTOM)
                layoutParams.bottomMargin = UIUtils.dip2Px(context, 31f).toInt()
                findViewById<StrokeTextView>(R.id.exe_proficiency_text).layoutParams = layoutParams
            } else {
                // oneLine
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text).text = finalStr
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text_line_two).visibility =
                    View.GONE
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // With a single line, the first text view takes the bottom anchor itself and the
                // badge is placed right of it.
                layoutParams.addRule(ALIGN_PARENT_BOTTOM)
                layoutParams.bottomMargin = UIUtils.dip2Px(context, 30f).toInt()
                layoutParams.marginStart = UIUtils.dip2Px(context, 20f).toInt()
                findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text).layoutParams = layoutParams

                val layoutParams2 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams2.addRule(RIGHT_OF, R.id.knowledge_text)
                layoutParams2.addRule(ALIGN_PARENT_BOTTOM)
                layoutParams2.bottomMargin = UIUtils.dip2Px(context, 31f).toInt()
                findViewById<StrokeTextView>(R.id.exe_proficiency_text).layoutParams = layoutParams2
            }
            // The badge text is padded with one space on each side.
            findViewById<StrokeTextView>(R.id.exe_proficiency_text).text =
                " ${questionContainerInfo.exeProficiencyText} "
            // Any value other than 1, 2 or 3 sets no stroke color, so the badge keeps whatever
            // color it already had.
            when (questionContainerInfo.exeProficiency) {
                1 -> {
                    findViewById<StrokeTextView>(R.id.exe_proficiency_text).setStrokeColor(
                        R.color.eai_brand_color
                    )
                }
                2 -> {
                    findViewById<StrokeTextView>(R.id.exe_proficiency_text).setStrokeColor(
                        R.color.Gr
                    )
                }
                3 -> {
                    findViewById<StrokeTextView>(R.id.exe_proficiency_text).setStrokeColor(
                        R.color.Or
                    )
                }
            }
        } else {
            findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text).visibility = View.GONE
            findViewById<NoExtraLineSpaceTextView>(R.id.knowledge_text_line_two).visibility =
                View.GONE
            findViewById<StrokeTextView>(R.id.exe_proficiency_text).visibility = View.GONE
        }
        // Example: lightning mode, a non-analysis exam, a two-line label and totalQuestionCount 2
        // give 198 + 15 − 20 = 193dp, with each term converted to pixels separately.
        var height = if (questionNode.isLightning) {
            val defaultHeight = if (questionPage.examType == ExamType.EAI_ANALYSIS) {
                UIUtils.dip2Px(context, 170f).toInt() + if (isDoubleLine) UIUtils.dip2Px(
                    context,
                    15f
                ).toInt() else 0
            } else {
                UIUtils.dip2Px(context, 198f).toInt() + if (isDoubleLine) UIUtils.dip2Px(
                    context,
                    15f
                ).toInt() else 0
            }
            if (questionNode.totalQuestionCount <= 2) {
                defaultHeight - UIUtils.dip2Px(context, 20f).toInt()
            } else {
                defaultHeight
            }
        } else {
            (if (questionPage.examType == ExamType.EAI_ANALYSIS) {
                UIUtils.dip2Px(context, 100f)
            } else {
                resources.getDimension(R.dimen.question_subtitle_height)
            }).toInt()
        }

        // Existing params are mutated and then reassigned, because assigning layoutParams is what
        // requests a new layout; when there are none yet, params with MATCH_PARENT width are
        // created.
        layoutParams?.let {
            it.height = height
            layoutParams = it
        } ?: kotlin.run {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        }
    }

    /**
     * 计算传入的文字排一行的index
     *
     * @param width 要显示的宽度
     * @param text 要显示的文字
     * @param paint 文字渲染的画笔
     */
    private fun getOneLineIndex(width: Int, text: String, paint: TextPaint): Int {
        // This is the same PatchProxy check as in setData; when supported, its result is returned
        // as the index.
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                java.lang.Integer.valueOf(width),
                text,
                paint
            ), this, changeQuickRedirect, false, 637
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Text that is empty or only whitespace returns 0.
        if (text.isBlank()) return 0
        var last = ""
        // A prefix grows one character at a time; curr holds the first index characters and
        // excludes the character at index.
        text.forEachIndexed { index, _ ->
            val curr = text.subSequence(0, index).toString()
            last = curr
            val currLen = StaticLayout.getDesiredWidth(curr, paint)
            // Example: width 100 and 10px per character. At index 10, curr is 10 characters
            // measuring 100px. The overflow of 0 is less than the 10px of character 9, so last
            // drops to 9 characters and the method returns 8.
            if (currLen >= width) {
                last = if (currLen - width < StaticLayout.getDesiredWidth(
                        text.subSequence(
                            index - 1,
                            index
                        ), paint
                    )
                ) {
                    text.subSequence(0, index - 1).toString()
                } else {
                    curr
                }
                return last.length - 1
            }
        }
        // If no prefix reaches the width, last is the first length - 1 characters, so the result
        // is length - 2.
        return last.length - 1
    }

    /**
     * changeQuickRedirect is passed to every PatchProxy.proxy call in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
