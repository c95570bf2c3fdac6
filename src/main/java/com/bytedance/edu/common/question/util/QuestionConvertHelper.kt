/*
 * Converts a QuestionModel from the latex library into this module's QuestionWithCorrectInfo tree.
 * convertQuestion drives the flow: convertQuestionNode builds one node per struct_question level,
 * and handleCloeQuestion may split a childless multi-answer node into per-answer children.
 * Positions are then assigned, parse() runs on the root, and generateAnalysis writes merged hint
 * and right-answer texts into each result. Last, the root's displayContent is scanned for an audio
 * tag, whose src goes into the meta. generateAnalysis reads answerIds and child nodes, so it runs
 * only after the split and parse().
 */
package com.bytedance.edu.common.question.util

import android.text.Editable

import com.bytedance.edu.common.question.api.Answer
import com.bytedance.edu.common.question.api.QuestionType
import com.bytedance.pony.xspace.network.rpc.common.OptionValue
import com.bytedance.edu.common.question.api.Question
import com.bytedance.edu.common.question.api.QuestionMeta
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.api.QuestionWithUserResult
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.edu.ev.latex.android.HtmlParser
import com.edu.ev.latex.android.TagHandler
import com.edu.ev.latex.android.data.Option
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.edu.ev.latex.android.data.QuestionModel
import com.edu.ev.latex.android.data.StructQuestionModel

object QuestionConvertHelper {
    /**
     * position is the root's position; each direct child gets position plus its index, so with
     * position 5 and three children the children get 5, 6 and 7, and the first child shares the
     * root's 5.
     */
    fun convertQuestion(position: Int, question: QuestionModel): QuestionWithCorrectInfo {
        val questionNode = convertQuestionNode(0, question.struct_question)
        questionNode.question.questionType = question.item_type
        // The split runs before positions are assigned, so split children are numbered too.
        handleCloeQuestion(question.struct_question, questionNode)
        questionNode.position = position
        questionNode.questionNodes.forEachIndexed { index, node ->
            node.position = position + index
        }
        questionNode.parse()

        generateAnalysis(questionNode)

        // Stays "" when no audio tag ends in the content. It becomes null if an audio tag has no
        // src attribute. With several audio tags, the last one closed wins.
        var audioPath: String? = ""
        HtmlParser.fromHtml(questionNode.question.displayContent, object : TagHandler {
            override fun handleTagStart(tag: String?, attributes: HashMap<String, String>?): Boolean {
                return false
            }

            override fun handleTagEnd(tag: String?, editable: Editable?, index: Int, attributes: HashMap<String, String>?) {
                when (tag) {
                    "audio" -> audioPath = attributes?.get("src")
                }
            }

        })
        // Only the two type fields, item_type_des and audioPath come from the question; the other
        // meta and wrapper fields are fixed empty strings, zeros or null.
        return QuestionWithCorrectInfo(
            questionNode,
            QuestionMeta(
                "",
                0,
                0,
                questionNode.questionType,
                questionNode.questionTeachType,
                question.item_type_des,
                mutableListOf(),
                audioPath
            ),
            null,
            0,
            "",
            "",
        )
    }

    // A type-1 question without sub-questions but with several answers is split into one node per answer
    private fun handleCloeQuestion(question: StructQuestionModel, questionNode: QuestionWithUserResultNode) {
        if (questionNode.questionType == QuestionType.SINGLE) {
            if (!question.questions.isNullOrEmpty()) return

            val answers = question.answers ?: return
            if (answers.size <= 1) return

            // A null options list stops the split even when there are several answers.
            val options = question.options ?: return
            // More than one option gives CLOZE; one or none gives MultipleOptionsChoice.
            val type = if (options.size > 1) QuestionType.CLOZE else QuestionType.MultipleOptionsChoice
            questionNode.question.questionType = type
            // Each child is built from the parent's struct, so it carries the full option and
            // answer lists. Its answerIds holds only its own answer: answers with ids 11 and 12
            // give two children with [11] and [12].
            questionNode.questionNodes = answers.mapIndexed { index: Int, answer: QuestionAnswerModel ->
                QuestionWithUserResultNode().apply {
                    questionResult = convertQuestionResult(index, question)
                    this.question.questionType = type
                    answerIds = arrayListOf(answer.answer_id.toLong())
                    // Without nested nodes, generateAnalysis reaches each child through its leaf
                    // branch.
                    questionNodes = emptyList()
                }
            }
        }
    }

    /**
     * index is the node's place among its siblings, and the root gets 0. A node is a leaf when its
     * questions are null or empty.
     */
    private fun convertQuestionNode(index: Int, question: StructQuestionModel): QuestionWithUserResultNode {
        return QuestionWithUserResultNode().apply {
            questionResult = convertQuestionResult(index, question)
            questionNodes = if (question.questions.isNullOrEmpty()) emptyList() else question.questions!!.mapIndexed { i: Int, child: StructQuestionModel ->
                val node = convertQuestionNode(i, child)
                node
            }
        }
    }


    /**
     * content fills both text fields of the Question. The answer type is taken from the first
     * answer, or 0 when there are no answers.
     */
    private fun convertQuestionResult(index: Int, question: StructQuestionModel): QuestionWithUserResult {
        val questionResult = QuestionWithUserResult(
            Question(
                "",
                index,
                question.content,
                question.content,
                convertOptions(question.options)?.toMutableList(),
                convertAnswers(question.answers)?.toMutableList(),
                0,
                0,
                question.answers?.firstOrNull()?.answer_type ?: 0,
                null,
                null,
                null
            ),
            0,
            ArrayList(),
            3,
            "",
            "",
            "",
        )
        return questionResult

    }


    /**
     * null gives null. Every option must carry non-null option_values, because the !! throws
     * otherwise.
     */
    private fun convertOptions(options: List<Option>?): List<com.bytedance.edu.common.question.api.Option>? {
        if (options == null) {
            return null
        }
        return options.map {
            com.bytedance.edu.common.question.api.Option(
                it.option_id,
                it.option_values!!.map { optionValue ->
                    OptionValue(optionValue.key, optionValue.value)
                }.toMutableList()
            )
        }
    }


    /**
     * null gives null. answer_id becomes a Long so generateAnalysis can match it against
     * answerIds. A null answer_res becomes an empty list.
     */
    private fun convertAnswers(answers: List<QuestionAnswerModel>?): List<Answer>? {
        if (answers == null) {
            return null
        }
        return answers.map {
            Answer().apply {
                answerId = it.answer_id.toLong()
                results = it.answer_res?.let { res -> ArrayList(res) } ?: ArrayList()
                answerType = it.answer_type
                optionId = it.option_id
                hint = it.hint
            }
        }

    }

    /**
     * A node with children is handled per child. A child that has its own children gets its
     * grandchildren's answers merged into it, numbered by subIndex + 1. A childless child is
     * passed back into this method and takes the leaf branch. A node without children merges its
     * own answers.
     */
    private fun generateAnalysis(questionNode: QuestionWithUserResultNode) {
        val hasNestNode = questionNode.questionNodes.isNotEmpty()
        if (hasNestNode) {
            questionNode.questionNodes.forEach { node: QuestionWithUserResultNode ->
                val sbHints = StringBuilder()
                val sbAnswers = StringBuilder()
                if (node.questionNodes.isNotEmpty()) {
                    // Stays true only if no matched answer has a hint; then mergedHint is ""
                    // instead of a run of fallback text.
                    var singleSelect = true
                    node.questionNodes.forEachIndexed { nodeIndex: Int, nestNode: QuestionWithUserResultNode ->
                        if (nodeIndex != 0) {
                            sbHints.append('\n')
                            sbAnswers.append('\n')
                        }

                        // Example: subIndex 0 with answers "A" and "B", then subIndex 1 with "C",
                        // gives "(1) A\nB\n(2) C".
                        nestNode.answerIds.forEachIndexed { answerIndex: Int, answerId: Long ->

                            val rightAnswer = nestNode.question.answers!!.find { it.answerId == answerId }!!
                            // Uses only the first result; a missing or empty one becomes the
                            // fallback text 略.
                            val answerResult = rightAnswer.results?.firstOrNull()?.ifEmpty { "略" } ?: "略"
                            val ansHint = rightAnswer.hint.ifEmpty { "略" }
                            if (rightAnswer.hint.isNotEmpty()) {
                                singleSelect = false
                            }
                            if (answerIndex == 0) {
                                sbHints.append("(" + (nestNode.subIndex + 1) + ") " + ansHint)
                                sbAnswers.append("(" + (nestNode.subIndex + 1) + ") " + answerResult)
                            } else {
                                sbHints.append("\n" + ansHint)
                                sbAnswers.append("\n" + answerResult)
                            }
                        }
                    }
                    node.questionResult.mergedHint = if (singleSelect) "" else sbHints.toString()
                    node.questionResult.mergedRightAnswer = sbAnswers.toString()
                } else {
                    generateAnalysis(node)
                }
            }
        } else {
            val sbHints = StringBuilder()
            val sbAnswers = StringBuilder()
            var singleSelect = true
            // Leaf lines are joined with newlines and not numbered: answerIds [3, 4] with results
            // "x" and empty give "x\n略".
            questionNode.answerIds.forEachIndexed { index, answerId ->
                val rightAnswer = questionNode.question.answers!!.find { it.answerId == answerId }!!
                if (index != 0) {
                    sbHints.append('\n')
                    sbAnswers.append('\n')
                }
                if (rightAnswer.hint.isNotEmpty()) {
                    singleSelect = false
                }
                val hint = rightAnswer.hint.ifEmpty { "略" }
                sbHints.append(hint)
                val answerResult = rightAnswer.results?.firstOrNull()?.ifEmpty { "略" } ?: "略"
                sbAnswers.append(answerResult)
            }
            // As in the nested branch, the hint text is kept only when at least one answer has a
            // non-empty hint.
            questionNode.questionResult.mergedHint = if (singleSelect) "" else sbHints.toString()
            questionNode.questionResult.mergedRightAnswer = sbAnswers.toString()
        }
    }
}
