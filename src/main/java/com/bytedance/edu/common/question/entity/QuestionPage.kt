/*
 * A page item that wraps one question's correction info together with exam context: id, CDN
 * prefix, type, total count and wrong-answer data. Its page type starts as QUESTION_NORMAL and can
 * be reassigned. getQuestionNode picks the node to render, which is the first child when the
 * metadata reports sub-questions and the root otherwise.
 */
package com.bytedance.edu.common.question.entity

import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode

class QuestionPage(questionCorrectInfo: QuestionWithCorrectInfo,
                   var totalCount:Int=0,
                   val examId:String = "",
                   val eaCDNPrefix:String="",
                   val examType: Int = 0,
                   var showAnswer: Boolean,
                   var wrongTimes:Int?= null,
                   var wrongAnswerId:String ?=null) : PageItem {

    var questionCorrectInfo: QuestionWithCorrectInfo = questionCorrectInfo
        set(value) {
            field = value
        }

    var mPageType: PageType = PageType.QUESTION_NORMAL
        set(value) {
            field = value
        }

    override fun getPageType(): PageType {
        return mPageType
    }

    /**
     * 有子题时返回第一个子题, 并同步父题的最后一题和闪电标记
     */
    fun getQuestionNode(): QuestionWithUserResultNode {
        return if (questionCorrectInfo.questionMeta.hasSubQuestion()) {
            // This relies on questionNodes holding at least one child whenever hasSubQuestion() is
            // true.
            questionCorrectInfo.questionNode.questionNodes[0].apply {
                // The child node is changed in place on every call, so its last-question and
                // lightning flags always mirror the parent's.
                isLastQuestion = questionCorrectInfo.questionNode.isLastQuestion
                isLightning = questionCorrectInfo.questionNode.isLightning
            }
        } else {
            questionCorrectInfo.questionNode
        }
    }
}
