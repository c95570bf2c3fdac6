/*
 * Picks the page view the question paper shows for a node. getPageType sorts nodes into normal
 * objective, reading-choice or subjective pages. getPage turns that type into a view, reusing the
 * recycled view it is given or building a new one.
 */
package com.bytedance.edu.common.question.adapter

import android.content.Context
import android.view.View
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.api.QuestionTeachType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.PageType
import com.bytedance.edu.common.question.widget.BaseQuestionPageView
import com.bytedance.edu.common.question.widget.QuestionPageView
import com.bytedance.edu.common.question.widget.ReadingChoicePageView
import com.bytedance.edu.common.question.widget.SubjectivePageView

open class EAIQuestionPaperAdapter(@ExamType private val examType: Int) : QuestionPaperAdapter(examType) {

    override fun getPage(
        pageView: View?,
        pageType: PageType,
        context: Context
    ): View {
        return when (pageType) {
            // The recycled view is cast to the class this branch builds, so it must be of that
            // class or null.
            PageType.QUESTION_NORMAL -> {
                pageView as QuestionPageView? ?: QuestionPageView(context)
            }
            PageType.READING_CHOICE -> {
                // Here the recycled view need only be a BaseQuestionPageView, while a freshly
                // built one is a ReadingChoicePageView.
                pageView as BaseQuestionPageView? ?: ReadingChoicePageView(context)
            }
            else -> {
                // Covers SUBJECTIVE_NORMAL and any other page type.
                pageView as BaseQuestionPageView? ?: SubjectivePageView(context)
            }
        }
    }

    override fun getPageType(node: QuestionWithUserResultNode): PageType {
        return when (node.isObjective){
            true -> {
                // Teach type 60 is shown as a reading-choice page
                if (node.questionTeachType == QuestionTeachType.READING_CHOICE) {
                    PageType.READING_CHOICE
                } else {
                    PageType.QUESTION_NORMAL
                }
            }
            else -> {
               // Any isObjective value other than true lands here.
               PageType.SUBJECTIVE_NORMAL
            }
        }
    }

}
