/*
 * Turns a server Item into a QuestionWithAnswerEntity ready for display. It maps the item and
 * teach type codes to a QAType, strips trailing line breaks, moves a trailing image out of the
 * stem, renders the stem and option text to Spannables, and flattens grouped answers. preProcess
 * drives the flow and calls parseQuestionStem, parseQuestionOptions and extractQuestionPicture,
 * while parseQuestionPicture and parseDimension read a single img tag. For reading-choice items,
 * the first nested question supplies the stem, options, answers and hint, and the outer content
 * becomes a separate passage. Blank placeholders found during parsing go into one instance list
 * that every call shares.
 */
package com.bytedance.edu.pony.lesson.qav2

import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import androidx.core.content.res.ResourcesCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.util.QuestionConfiguration
import com.bytedance.edu.pony.lesson.qav2.entity.OptionContainerEntity
import com.bytedance.edu.pony.lesson.qav2.entity.OptionEntity
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QAType
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionContentEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionPictureEntity
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.lesson.qav2.widgets.BlankHolderSpan
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.toJson
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.CenterImageSpan
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.Item
import com.bytedance.pony.xspace.network.rpc.common.ItemType
import com.bytedance.pony.xspace.network.rpc.common.Option
import com.bytedance.pony.xspace.network.rpc.common.StructQuestion
import com.edu.ev.latex.android.HtmlParser
import com.edu.ev.latex.android.QuestionParseUtil
import com.edu.ev.latex.android.TagHandler
import com.edu.ev.latex.android.TextParserHelper
import com.edu.ev.latex.android.data.StructQuestionModel
import com.edu.ev.latex.android.span.tag.HtmlTag
import com.google.gson.Gson
import org.jetbrains.anko.dip
import java.util.regex.Pattern

class QuestionModelPreHandler {

    /**
     * Filled by the "answer" tag handler in parseQuestionStem with one span per blank, in text
     * order. Nothing here clears it, so spans from every preProcess on this instance pile up in
     * the one list that each result references.
     */
    private val blankFilingSpanList = ArrayList<BlankHolderSpan>()
    /**
     * Used only to read a StructQuestion's JSON back as a StructQuestionModel for
     * QuestionParseUtil.
     */
    private val gson = Gson()

    /**
     * 获取Content
     * 获取Options
     */
    fun preProcess(questionModel: Item, label: String? = null): QuestionWithAnswerEntity {
        // When changeQuickRedirect is set and the proxy reports support, the proxy's result is
        // returned instead of running the body below. Every method here starts with the same
        // check.
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(questionModel, label), this, changeQuickRedirect, false, 7732)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as QuestionWithAnswerEntity
            }
        }
        // The teach type refines the item type; for example, SingleChoice with ReadingChoice
        // becomes READ_CHOICE rather than SINGLE.
        val qaType = transferType(questionModel.itemType, questionModel.teachItemType)
        // Breaks are stripped first so that an image followed by "<br/>" still counts as trailing.
        // The remaining text is stripped again because removing the image can expose new trailing
        // breaks.
        val first = extractQuestionPicture(removeLineBr(questionModel.structQuestion?.content))
        val contentWithOutPic = removeLineBr(first.first)
        val questionPictureEntity = first.second
        // These defaults stay empty when the chosen source has no options or answers.
        var optionEntityList: List<OptionEntity> = emptyList()
        var choseSelectList = ArrayList<String>()
        var hint: String? = null
        var contentSpan: Spannable? = null
        var answers: List<Answer> = mutableListOf()
        // For reading choice, the stem, options, answers and hint all come from questions[0]. The
        // outer content is rendered later as readContentSpannable.
        if (qaType == QAType.READ_CHOICE) {
            // The copy replaces only the content, so every other field of the outer StructQuestion
            // goes to the stem parser.
            contentSpan = parseQuestionStem(qaType, questionModel.structQuestion?.copy(content = removeLineBr(questionModel.structQuestion?.questions?.get(0)?.content)), label)
            questionModel.structQuestion?.questions?.get(0)?.options?.let {
                optionEntityList = parseQuestionOptions(it, questionModel.structQuestion?.questions?.get(0)?.answers)
            }
            answers = questionModel.structQuestion?.questions?.get(0)?.answers ?: ArrayList()
            hint = questionModel.structQuestion?.questions?.get(0)?.hint
        } else {
            contentSpan = parseQuestionStem(qaType, questionModel.structQuestion?.copy(content = contentWithOutPic), label)
            questionModel.structQuestion?.options?.let {
                optionEntityList = parseQuestionOptions(it, questionModel.structQuestion?.answers)
            }
            // An answer without a group id is kept as is. A grouped answer is rebuilt with every
            // value of its group flattened into one list; for example, answerRes [["a","b"],["c"]]
            // gives ["a","b","c"]. An answer whose group id matches no group is dropped.
            if (questionModel.structQuestion?.answers.isNullOrEmpty().not()) {
                val retAnswers = mutableListOf<Answer>()
                questionModel.structQuestion?.answers?.forEach {
                    if (it.answerGroupId == null) {
                        retAnswers.add(it)
                    } else {
                        // find takes the first group carrying that id.
                        questionModel.structQuestion?.answerGroups?.find { group ->
                            group.answerGroupId == it.answerGroupId
                        }?.run {
                            val ansList = arrayListOf<String>()
                            answerRes.forEach {
                                ansList.addAll(it.flatten())
                            }
                            retAnswers.add(
                                    Answer(
                                            it.answerId,
                                            it.answerType,
                                            ansList,
                                            it.optionId,
                                            it.hint,
                                            it.remark,
                                            it.answerGroupId
                                    )
                            )
                        }
                    }
                }
                answers = retAnswers
            }
        }
        // Falls back to the item-level hint when the chosen source gives none, and to "" when that
        // is null too, so hint is never null past here.
        if (hint.isNullOrEmpty()) {
            hint = questionModel.structQuestion?.hint ?: ""
        }

        // Reading choice gets an empty picture entity. Other types show the trailing image apart
        // from the stem.
        val entity = if (qaType == QAType.READ_CHOICE) QuestionPictureEntity() else questionPictureEntity
        return QuestionWithAnswerEntity(
                itemType = qaType,
                titleSpannable = contentSpan!!,
                questionContentEntity = QuestionContentEntity(
                        questionPictureEntity = entity,
                        optionContainer = OptionContainerEntity(
                                isSingleChoice = transferType(questionModel.itemType, null) == QAType.SINGLE,
                                optionEntities = optionEntityList
                        ),
                        answers = answers as MutableList<Answer>
                ),
                blankFilingSpanList = blankFilingSpanList,
                hint = hint,
                readContentSpannable = if (qaType == QAType.READ_CHOICE) parseQuestionStem(qaType, questionModel.structQuestion?.copy(content = contentWithOutPic), label, true) else null
        )
    }

    /**
     * 移除多余的尾部换行
     */
    private fun removeLineBr(content: String?): String {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(content), this, changeQuickRedirect, false, 7733)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }
        }
        // Both null and "" give "".
        if (content.isNullOrEmpty()) return ""
        val sb = StringBuilder(content.trim())
        // Loops because the two suffixes may interleave, e.g. "a<br/>&nbsp;<br/>" becomes "a".
        // Whitespace is trimmed only once, so a space between suffixes stops the loop.
        while (sb.endsWith("<br/>") || sb.endsWith("&nbsp;")) {
            if (sb.endsWith("<br/>")) {
                // 5 and 6 are the lengths of "<br/>" and "&nbsp;".
                sb.delete(sb.length - 5, sb.length)
            }
            if (sb.endsWith("&nbsp;")) {
                sb.delete(sb.length - 6, sb.length)
            }
        }
        return sb.toString()
    }

    private fun transferType(type: Int?, teachType: Int?): Int {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(type, teachType), this, changeQuickRedirect, false, 7729)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
        }
        // Order matters: the two teach-type checks must come before the plain SingleChoice case.
        // Any unmatched type, including null, gives UNKNOW.
        return when {
            type == ItemType.FillIn.value && teachType == ItemType.GrammarFilling.value -> QAType.GRAMMAR_FILL
            type == ItemType.SingleChoice.value && teachType == ItemType.ReadingChoice.value -> QAType.READ_CHOICE
            type == ItemType.SingleChoice.value -> QAType.SINGLE
            type == ItemType.MultipleChoice.value -> QAType.MULTIPLE
            type == ItemType.ChoiceOfWords.value -> QAType.FILL_OPTION_BLANK
            else -> QAType.UNKNOW
        }
    }

    /**
     * 解析选项
     */
    private fun parseQuestionOptions(options: List<Option>, answers: List<Answer>?): List<OptionEntity> {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(options, answers), this, changeQuickRedirect, false, 7737)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as List<OptionEntity>
            }
        }
        // Options are indexed by id; if two options share an id, the last one wins.
        val optionMap = hashMapOf<Int?, Option>()
        options.forEach {
            optionMap[it.optionId] = it
        }
        val list = ArrayList<OptionEntity>()
        // The result follows answer order, not option order, with one entry per answer. Options
        // that no answer references are left out. An answer whose optionId matches no option still
        // yields an OptionEntity with no items.
        answers?.forEach { answer ->
            val option = optionMap[answer.optionId]
            val optionContainerEntities = ArrayList<OptionItemEntity>()
            option?.optionValues?.forEach {
                // Each option value can end in its own picture, which is split off the same way as
                // the stem's.
                val pair = extractQuestionPicture(it.value)
                optionContainerEntities.add(OptionItemEntity(
                        optionKey = it.key,
                        optionContent = TextParserHelper(QuestionConfiguration.context, UIUtils.dip2Px(QuestionConfiguration.context, 16f), 0, maxWidth.toInt(), 0, null)
                                .parseTex(pair.first) as Spannable,
                        optionLatexText = pair.first,
                        questionPictureEntity = pair.second))
            }
            list.add(OptionEntity(answer.optionId, optionContainerEntities))
        }
        return list
    }

    /**
     * 解析题干
     */
    private fun parseQuestionStem(qaType: Int?, question: StructQuestion?, label: String?, isReadContent: Boolean = false): Spannable? {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(qaType, question, label, isReadContent), this, changeQuickRedirect, false, 7728)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Spannable
            }
        }
        val context = QuestionConfiguration.context
        // Outside the passage, the content gets a "<local></local>" marker, plus "（label）" when a
        // label is given. The tag handler turns the marker into the type icon.
        var content = (if (isReadContent) "" else (if (label.isNullOrEmpty()) "<local></local>" else "<local></local>（$label）")) + question?.content
        val parserHelper = TextParserHelper(
                QuestionConfiguration.context,
                UIUtils.dip2Px(context, 17f),
                0,
                maxWidth.toInt(),
                0,
                null,
                fun(tag: String, spanBuilder: Editable, _: Int, attribute: HashMap<String, String>): Boolean {
                    when (tag) {
                        "local" -> {
                            // FILL_OPTION_BLANK and GRAMMAR_FILL share one icon. Every other type,
                            // including SINGLE and READ_CHOICE, gets the single-choice icon.
                            val drawableRes = when (qaType) {
                                QAType.FILL_OPTION_BLANK -> {
                                    R.drawable.qa_ic_fill_blank
                                }
                                QAType.MULTIPLE -> {
                                    R.drawable.qa_ic_multiple_choice
                                }
                                QAType.GRAMMAR_FILL -> {
                                    R.drawable.qa_ic_fill_blank
                                }
                                else -> {
                                    R.drawable.qa_ic_single_choice
                                }
                            }
                            ResourcesCompat.getDrawable(context.resources, drawableRes, null)?.run {
                                // The icon is sized to 38 by 19 dp before it is wrapped in a span.
                                setBounds(0, 0, UiUtil.dp2px(context, 38f), UiUtil.dp2px(context, 19f))
                                spanBuilder.append("\uFFFC ")
                                spanBuilder.setSpan(CenterImageSpan(this), spanBuilder.lastIndex - 1, spanBuilder.lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            return false
                        }
                        // 填空题标识
                        "answer" -> {
                            // Only the two fill types create blanks. For any other type the tag
                            // still returns true, but nothing is appended.
                            if (qaType == QAType.FILL_OPTION_BLANK || qaType == QAType.GRAMMAR_FILL) {
                                val blankHolderSpan = BlankHolderSpan()
                                blankFilingSpanList.add(blankHolderSpan)
                                spanBuilder.append(" \uFFFC ")
                                spanBuilder.setSpan(blankHolderSpan, spanBuilder.lastIndex - 1, spanBuilder.lastIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            }
                        }
                        else -> {
                            return false
                        }
                    }
                    return true
                }
        )
        // Types other than READ_CHOICE and GRAMMAR_FILL are reshaped by QuestionParseUtil. The
        // question, with the prefixed content, goes to JSON and back as a StructQuestionModel. If
        // serialization throws, null is handed to fromJson.
        if (qaType != QAType.READ_CHOICE) {
            if (qaType != QAType.GRAMMAR_FILL) {
                content = QuestionParseUtil.parseQuestion(
                        gson.fromJson(
                                try {
                                    question?.copy(content = content)?.toJson()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                                , StructQuestionModel::class.java
                        ),
                        true
                )
            }
        }


        // preProcess asserts that the stem result is non-null.
        return parserHelper.parseTex(content)
    }

    /**
     *  如果图片在文字尾部，则提取出来
     */
    private fun extractQuestionPicture(content: String): Pair<String, QuestionPictureEntity> {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(content), this, changeQuickRedirect, false, 7730)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Pair<String, QuestionPictureEntity>
            }
        }
        // Matches img or IMG tags; the lazy group stops at the first ">".
        val pattern = Pattern.compile("<(img|IMG)(.*?)>")
        val patternMatcher = pattern.matcher(content)
        while (patternMatcher.find()) {
            val imgTag = patternMatcher.group()
            // Tags that contain "class" or "data-tex" stay in the text and are never extracted.
            if (imgTag.contains("class") || imgTag.contains("data-tex")) {
                continue
            }
            // Only an image that ends exactly at the end of the content is extracted. For example,
            // "Look<img src=x>" yields "Look" plus the picture, while "<img src=x>text" is left as
            // is.
            if (patternMatcher.end() == content.length) {
                val index = patternMatcher.start()
                return Pair(
                        content.substring(0, index),
                        parseQuestionPicture(imgTag)
                )
            }
        }
        // With no trailing image, the text is returned unchanged with an empty picture entity.
        return run {
            Pair(content, QuestionPictureEntity())
        }
    }

    /**
     *  解析题目图片
     */
    private fun parseQuestionPicture(imgTag: String): QuestionPictureEntity {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(imgTag), this, changeQuickRedirect, false, 7735)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as QuestionPictureEntity
            }
        }
        // Replaced only when an img tag has a src and usable dimensions; otherwise the empty
        // entity is returned.
        var questionPictureEntity = QuestionPictureEntity()
        HtmlParser.fromHtml(imgTag, object : TagHandler {
            override fun handleTagStart(tag: String, attributes: HashMap<String, String>): Boolean? {
                return false
            }

            override fun handleTagEnd(tag: String, output: android.text.Editable, where: Int, attributes: HashMap<String, String>) {
                if (changeQuickRedirect != null) {
                    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tag, output, Integer.valueOf(where), attributes), this, changeQuickRedirect, false, 7726)
                    if (patchProxyResult.isSupported) {
                        return
                    }
                }
                if (tag == HtmlTag.IMG.tag) {
                    val src = attributes["src"]
                    // A missing width or height defaults to 1. A present but unparsable one gives
                    // null, and then the image is ignored.
                    val width = if (attributes["width"] == null) 1 else parseDimension(attributes["width"])
                    val height = if (attributes["height"] == null) 1 else parseDimension(attributes["height"])
                    if (src != null && width != null && height != null) {
                        questionPictureEntity = QuestionPictureEntity(
                                src = src,
                                width = width,
                                height = height,
                                widthRatio = width * 1f / height
                        )
                    }
                }
            }
        })
        return questionPictureEntity
    }

    /**
     * Reads only the leading number and truncates any fraction: "120.7px" gives 120, " 80 " gives
     * 80, and "auto" gives null.
     */
    private fun parseDimension(value: String?): Int? =
            value?.trim()?.let { Regex("^\\d+(\\.\\d+)?").find(it)?.value?.toFloat()?.toInt() }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Reads QuestionConfiguration.context on each call, so the context must be set before the
         * companion is first used.
         */
        private fun getContext() = QuestionConfiguration.context

        /**
         * Screen width minus 100dp in full screen or 40dp otherwise, minus a further 3dp. It is
         * computed once, when the companion initializes, from the screen width at that moment.
         */
        val maxWidth = getContext().resources.displayMetrics.widthPixels -
                UiUtil.dp2px(if (UiUtil.isFullScreen(getContext())) 100f else 40f) -
                getContext().dip(3)
    }
}
