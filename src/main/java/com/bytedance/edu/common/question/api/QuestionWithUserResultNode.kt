/*
 * Holds one question and its sub-question nodes, as read by Gson, and turns the question's display
 * content into a Spannable with inline spans for blanks, option holders, cloze boxes and type
 * icons. The user's in-progress answers are kept in a lazily created AnswerNode and keyed by
 * answer id. parse() must run before contentSpannable or answerIds are used: it defaults
 * questionNodes, parses this node's content through TextParserHelper with a tag callback, then
 * recurses into the children. Writes to an answer set answerSubmitted to false, and the
 * answerSubmitted setter pushes its value down the tree. Restoring, clearing and emptiness checks
 * recurse into the children when there are any.
 */
package com.bytedance.edu.common.question.api

import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.core.content.res.ResourcesCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.entity.QuestionContainerInfo
import com.bytedance.edu.common.question.span.BlankFilingSpan
import com.bytedance.edu.common.question.span.CenterImageSpan
import com.bytedance.edu.common.question.span.ClozeBoxSpan
import com.bytedance.edu.common.question.util.QuestionConfiguration
import com.bytedance.edu.common.question.util.isObjective
import com.bytedance.edu.common.question.widget.optionfilling.BlankHolderSpan
import com.edu.ev.latex.android.TextParserHelper
import com.edu.ev.latex.common.exception.TeXParserListener
import com.google.gson.annotations.SerializedName
import org.jetbrains.anko.dip
import java.util.Collections

open class QuestionWithUserResultNode {

    /**
     * These values are computed once and never refreshed, so QuestionConfiguration.context must be
     * set before this class is first used.
     */
    private companion object {
        private val context = QuestionConfiguration.context
        /**
         * The usable text width is the screen width minus the content margin on both sides and
         * 3dp. For example, on a 1080 px screen with a 16dp margin at density 3, it is 1080 - 96 -
         * 9 = 975 px.
         */
        val maxWidth = context.run {
            resources.displayMetrics.widthPixels - resources.getDimension(R.dimen.question_content_margin) * 2 - dip(3)
        }
        val textSize = context.resources.getDimension(R.dimen.question_content_textsize)
    }

    @SerializedName("ques_result")
    lateinit var questionResult: QuestionWithUserResult

    @SerializedName("sub_ques_results")
    lateinit var questionNodes: List<QuestionWithUserResultNode>

    /**
     * This is set only by parseContent, so reading it before parse() throws, for example from
     * getNameContent.
     */
    lateinit var contentSpannable: Spannable
    /**
     * The tag callback asks this handler first for every tag, and when it returns true, the
     * built-in handling for that tag is skipped.
     */
    @Transient
    var tagHandler: ((tag: String, output: Editable, opening: Int, attributes: HashMap<String, String>) -> Boolean)? = null
    @Transient
    val disableOptions = HashSet<String>()
    @Transient
    var isExpired: Boolean = false
    @Transient
    var expectedCorrectionTime: Long = 0
    @Transient
    var isLastQuestion: Boolean = false
    @Transient
    var totalQuestionCount: Int = 0
    @Transient
    var questionContainerInfo: QuestionContainerInfo = QuestionContainerInfo()
    @Transient
    var questionTeachType: Int = 0
    @Transient
    var isLightning: Boolean = false
    @Transient
    var hasCorrectData: Boolean = false

    /**
     * A parent reports true only when its own flag and every child's flag are true. For example,
     * if setUserResult on a child sets that child to false, the parent's getter also returns
     * false. Both accessors need questionNodes to be initialized.
     */
    @Transient
    var answerSubmitted: Boolean = true
        set(value) {
            field = value
            questionNodes.forEach {
                it.answerSubmitted = value
            }
        }
        get() = if (field) questionNodes.all { it.answerSubmitted } else false

    /**
     * The answer-tag branch of parseContent appends to this list in the order the tags appear.
     * Accessors that default to answerIds.first() throw NoSuchElementException on a node that has
     * no answer tags.
     */
    @Transient
    var answerIds: ArrayList<Long> = arrayListOf()

    @Transient
    var blankFilingSpanList = arrayListOf<BlankFilingSpan>()
    @Transient
    var optionFilingSpanList = arrayListOf<BlankHolderSpan>()
    @Transient
    var clozeSpanList = arrayListOf<ClozeBoxSpan>()

    fun registerTagHandler(tagHandler: (tag: String, output: Editable, opening: Int, attributes: HashMap<String, String>) -> Boolean) {
        this.tagHandler = tagHandler
    }

    /**
     * Content is parsed before the children because cloze tags index into questionNodes. The
     * children are parsed without the listener.
     */
    open fun parse(texParserListener: TeXParserListener? = null) {
        if (!::questionNodes.isInitialized) {
            questionNodes = emptyList()
        }
        parseContent(texParserListener)
        questionNodes.forEach {
            it.parse()
        }
    }

    // 设置答案相关数据
    fun restoreUserAnswer(): AnswerNode {
        // A parent builds its subAnswers from its children in order. A leaf takes the answer from
        // each stored result and skips results whose answer is null.
        if (questionNodes.isNotEmpty()) {
            answerNode.subAnswers = questionNodes.map {
                it.restoreUserAnswer()
            }
        } else {
            answerNode.answers = questionResult.answerResults?.mapNotNullTo(ArrayList()) {
                it.answer?.copy()
            } ?: ArrayList()
        }
        return answerNode
    }

    fun addAnswerImage(answerImage: AnswerImage){
        // The image list is created on first use through setSubjectImages, so the !! below holds.
        if (answerNode.images==null){
            answerNode.setSubjectImages(ArrayList())
        }
        answerNode.images!!.add(answerImage)
        answerSubmitted = false
    }

    fun removeAnswerImage(answerImage: AnswerImage){
        answerNode.images?.remove(answerImage)
        answerSubmitted = false
    }

    /**
     * This empties the results lists but keeps the Answer entries and any images. It also sets the
     * experiment's reset flag to false and does not change answerSubmitted.
     */
    fun clearUserAnswer() {
        nobookExperiment?.reset = false
        if (questionNodes.isNotEmpty()) {
            questionNodes.forEach {
                it.clearUserAnswer()
            }
        } else {
            disableOptions.clear()
            answerNode.answers?.forEach {
                it.results?.clear()
            }
        }
    }

    fun setUserResult(optionKey: String) {
        // This does nothing when the node has no answer tags and otherwise writes to the first
        // answer id.
        if (answerIds.isNullOrEmpty()) {
            return
        }
        setUserResult(answerIds.first(), optionKey)
    }

    fun setUserResult(id: Long, text: String) {
        // Empty text and text already present change nothing here. For example, with results [A],
        // MULTIPLE adding "B" gives [A, B], and SINGLE setting "B" gives [B].
        if (text.isNotEmpty() && !getUserResults(id).contains(text)) {
            // The if/else yields the matching answer, or null after creating a missing list. The
            // run block then adds a new Answer whose type comes from the question's answer with
            // the same id, or 0 if there is none.
            val answer = if (answerNode.answers != null) {
                answerNode.answers!!.find { it.answerId == id }
            } else {
                answerNode.answers = ArrayList()
                null
            } ?: run {
                val answerType = questionResult.question.answers?.find { it.answerId == id }?.answerType ?: 0
                Answer(id, answerType).apply {
                    answerNode.answers!!.add(this)
                }
            }
            if (answer.results == null) {
                answer.results = ArrayList()
            }
            answer.results!!.apply {
                if (questionType == QuestionType.MULTIPLE) {
                    add(text)
                } else {
                    clear()
                    add(text)
                }
            }
            answerSubmitted = false
        } else if (questionType == QuestionType.FILL && text.isEmpty()) {
            answerNode.answers?.find { it.answerId == id }?.results?.clear()
        }
    }

    val userResult: String
        get() {
            return if (answerIds.isNullOrEmpty()) {
                ""
            } else {
                getUserResult(answerIds.first())
            }
        }

    fun getUserResult(id: Long): String {
        return getUserResults(id).firstOrNull() ?: ""
    }

    fun getUserResults(id: Long? = answerIds.first()): List<String> {
        // This returns an empty list when there are no answers or no answer with this id.
        return answerNode.answers?.find { it.answerId == id }?.results ?: Collections.emptyList()
    }

    fun getUserResultsForMultiBlank(id: Long? = answerIds.first()): Map<Long, String> {
        // Only fill types produce entries. Each answer id maps to its first result, or "" when it
        // has none, in the order of the answer list.
        if (questionType != QuestionType.FILL && questionType != QuestionType.FILL_OPTION_BLANK) {
            return emptyMap<Long, String>()
        }
        return LinkedHashMap<Long, String>().apply {
            answerNode.answers?.forEach {
                put(it.answerId, it.results?.firstOrNull() ?: "")
            }
        }

    }

    /**
     * 根据用户选择，删除其中的一个选项
     */
    fun removeUserResult(optionKey: String, id: Long? = answerIds.first()) {
        answerNode.answers?.find { it.answerId == id }?.results?.remove(optionKey)
    }

    fun getAnswerResult(id: Long? = answerIds.first()): String {
        return questionResult.question.answers?.find { it.answerId == id }?.results?.firstOrNull() ?: ""
    }

    fun getAnswerResults(id: Long? = answerIds.first()): List<String> {
        return questionResult.question.answers!!.find { it.answerId == id }!!.results ?: Collections.emptyList()
    }

    /**
     * With an id, this returns the state of the matching answer result, or 3 if none matches.
     * Without an id, it returns the node-level answerState.
     */
    fun getAnswerState(id: Long? = null): Int {
        return id?.run {
            questionResult.answerResults?.find {
                it.answerId == id
            }?.answerState ?: 3
        } ?: answerState
    }

    fun getNameContent(name: String, index: Int = question.position): Spannable {
        // For example, index 2 and name "Single" give "2. [Single]" followed by the parsed
        // content.
        val content = "$index. [$name]"
        return SpannableStringBuilder(content).append(contentSpannable)
    }

    private fun parseContent(texParserListener: TeXParserListener?) {

        optionFilingSpanList.clear()
        blankFilingSpanList.clear()
        clozeSpanList.clear()
        // This callback returns true for answer tags and false for "local" and unknown tags,
        // unless tagHandler has already claimed the tag.
        val tagParser =
                { tag: String, output: Editable, opening: Int, attributes: HashMap<String, String> ->
                    if (tagHandler?.invoke(tag, output, opening, attributes) == true) {
                        true
                    } else {
                        when (tag) {
                            "local" -> {
                                // Only these question types get an icon. For every other type the
                                // value is 0, takeIf yields null, and nothing is drawn.
                                val drawable = when (question.questionType) {
                                    QuestionType.EAI_SUBJECTIVE -> R.drawable.question_ic_subject
                                    QuestionType.SINGLE -> R.drawable.question_ic_single_choice
                                    QuestionType.MULTIPLE -> R.drawable.question_ic_multi_choice
                                    QuestionType.TRUE_OR_FALSE -> R.drawable.question_ic_true_or_false
                                    QuestionType.FILL -> R.drawable.question_ic_fill_blank
                                    QuestionType.FILL_OPTION_BLANK -> R.drawable.question_ic_fill_blank
                                    else -> 0
                                }.takeIf {
                                    0 != it
                                }?.run {
                                    val dr =
                                            ResourcesCompat.getDrawable(context.resources, this, null)
                                    dr?.apply {
                                        var width: Float
                                        var height: Float
                                        // Width and height are read in dp from the tag attributes
                                        // and default to 43 by 18. For example, at density 3 the
                                        // default bounds are 129 by 54 px.
                                        if (attributes.isNotEmpty()) {
                                            width = attributes["width"]?.toFloatOrNull() ?: 43f
                                            height =
                                                    attributes["height"]?.toFloatOrNull() ?: 18f
                                        } else {
                                            //默认大小18
                                            width = 43f
                                            height = 18f
                                        }
                                        val w = UIUtils.dip2Px(context, width).toInt()
                                        val h = UIUtils.dip2Px(context, height).toInt()
                                        setBounds(
                                                0,
                                                0,
                                                w,
                                                h,
                                        )
                                    }
                                }
                                drawable?.run {
                                    // After appending the replacement character and a space, the
                                    // range lastIndex-1..lastIndex covers just the U+FFFC, so the
                                    // image replaces that character and the space stays as a gap.
                                    output.append("\uFFFC ")
                                    val span = CenterImageSpan(this)
                                    output.setSpan(
                                            span,
                                            output.lastIndex - 1,
                                            output.lastIndex,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )

                                }
                                false
                            }
                            "answer" -> {
                                // A missing id attribute gives 0, and a non-numeric one throws
                                // NumberFormatException.
                                val id = attributes["id"]?.toLong() ?: 0
                                answerIds.add(id)
                                if (questionType == QuestionType.FILL) {
                                    val span = BlankFilingSpan(id)
                                    blankFilingSpanList.add(span)
                                    // With a space on each side, lastIndex-1..lastIndex again
                                    // selects the U+FFFC. The inclusive flags let the span grow
                                    // with text typed at its edges.
                                    output.append(" \uFFFC ")
                                    output.setSpan(
                                            span,
                                            output.lastIndex - 1,
                                            output.lastIndex,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                } else if (questionType == QuestionType.FILL_OPTION_BLANK) {
                                    val span = BlankHolderSpan(id)
                                    optionFilingSpanList.add(span)
                                    output.append(" \uFFFC ")
                                    output.setSpan(
                                            span,
                                            output.lastIndex - 1,
                                            output.lastIndex,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                } else if (
                                    questionType == QuestionType.SINGLE
                                    || questionType == QuestionType.MULTIPLE
                                    || questionType == QuestionType.TRUE_OR_FALSE
                                ) {
                                    // Choice and true-or-false questions show plain full-width
                                    // parentheses with no span, so the answer is taken from the
                                    // options rather than typed inline.
                                    output.append("（ ）")
                                } else if (questionType == QuestionType.CLOZE || questionType == QuestionType.MultipleOptionsChoice) {
                                    if (questionNodes.isNotEmpty()) {
                                        // The n-th answer tag is bound to the n-th sub-question,
                                        // counted by the cloze spans of this parse. This needs at
                                        // least as many sub-questions as answer tags.
                                        val span = ClozeBoxSpan(id, questionNodes[clozeSpanList.size])
                                        clozeSpanList.add(span)
                                        output.append(" \uFFFC ")
                                        /** 在同一位置先插入ClozeBoxSpan，再插入它的clickableSpan */
                                        output.setSpan(
                                                span,
                                                output.lastIndex - 1,
                                                output.lastIndex,
                                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                        )
                                        // The clickable span is set over the same single character
                                        // after the box span, so a tap on the box reaches the
                                        // cloze sub-question.
                                        output.setSpan(
                                                span.clickableSpan,
                                                output.lastIndex - 1,
                                                output.lastIndex,
                                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                        )
                                    }
                                }
                                true
                            }
                            else -> {
                                false
                            }
                        }


                    }
                }

        // TextParserHelper uses the shared text size and the width computed at class load, and
        // routes every custom tag through tagParser.
        val builder = TextParserHelper(
                QuestionConfiguration.context,
                textSize,
                0,
                maxWidth.toInt(),
                0,
                texParserListener,
                tagParser
        )

        // Parsing runs the callbacks above in tag order, so answerIds and the span lists are
        // filled by the time this assignment completes.
        contentSpannable = builder.parseTex(questionResult.question.displayContent)
    }

    /**
     * This uses firstOrNull, so a node without answer ids returns null here instead of throwing.
     * It looks up the answer's optionId and returns the option with that id, or null if either
     * lookup fails.
     */
    fun getOption(answerId: Long? = answerIds.firstOrNull()): Option? {
        val optionId = question.answers?.firstOrNull { it.answerId == answerId }?.optionId
        return question.options?.find { it.optionId == optionId }
    }

    fun isUserAnswerEmpty(): Boolean {
        // For SOLUTE, only attached images count. A leaf is empty if any answer id lacks a first
        // result, so a leaf with no answer ids counts as answered. A parent is empty if any child
        // is.
        return if (questionType == QuestionType.SOLUTE) {
            answerNode.images.isNullOrEmpty()
        } else if (questionNodes.isEmpty()) {
            answerIds.any { getUserResult(it).isEmpty() }
        } else {
            questionNodes.any { it.isUserAnswerEmpty() }
        }
    }

    val isObjective: Boolean
        get() = questionType.isObjective() && !hasCorrectData
    val question: Question
        get() = questionResult.question

    val nobookExperiment: NobookExperiment?
        get() = questionResult.question.nobookExperiment

    var position: Int
        get() = questionResult.question.position
        set(value) {
            questionResult.question.position = value
        }

    val subIndex: Int
        get() = questionResult.question.subIndex

    val questionType: Int
        get() = questionResult.question.questionType

    /**
     * This node is created on first access from the question's id, type and subIndex, so
     * questionResult must already be set. The same instance is then reused by every answer method.
     */
    val answerNode: AnswerNode by lazy {
        AnswerNode(questionId, questionType, subIndex).apply {
            snapshotId = questionResult.question.snapshotId
        }
    }

    val answerState: Int
        get() = questionResult.answerState

    val questionId: String
        get() = questionResult.question.questionId


    val video: QuestionVideo?
        get() = questionResult.question.video
}
