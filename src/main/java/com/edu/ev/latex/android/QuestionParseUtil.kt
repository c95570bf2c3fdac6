/*
 * Turns a structured question, given as a StructQuestionModel or as its Gson JSON, into HTML-like
 * text for the stem, the answers and the hints. Each output walks the question tree depth first
 * through deepLoopAndProcessData. That walk hands every node, with its level and sibling position,
 * to a processor lambda, which adds indentation and a sub-question label; concatenateStrings then
 * joins the pieces with <br>. Stems also get choice options, and addAnswerPlaceHolder scans them
 * with HtmlParser, writes uid and type into answer markup and puts a type-dependent blank before
 * each closing answer tag. A stem holding a chip image skips all of this and is returned as is.
 * The indentation unit is object-wide state set by needPrePlace, and the walk writes each node's
 * level back into the model.
 */
package com.edu.ev.latex.android

import android.text.Editable
import android.text.TextUtils
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.edu.ev.latex.android.data.StructQuestionModel
import com.edu.ev.latex.android.span.AnswerRegion
import com.edu.ev.latex.android.tag.TagProcessor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object QuestionParseUtil {

    /**
     * Full-width colon placed between an option's key and its value, so key "A" and value "5" give
     * "A：5".
     */
    private const val CHOICE_SPACE = "："
    /**
     * Shown instead of answer_res "0" for answers of type 43 in preParseAnswer; RIGHT below is
     * shown instead of "1".
     */
    private const val WRONG = "✘"
    private const val RIGHT = "✔"
    /**
     * Separates consecutive answers in preParseAnswer output; any joined result containing it also
     * makes concatenateStrings append the nobr element. Nothing in this object reassigns it.
     */
    private var ANSWER_SPLIT_MINI_ANSWER = "&emsp;"
    /**
     * Joins the per-node pieces in concatenateStrings and separates the values inside one option.
     */
    private const val LINE_SEPARATOR = "<br>"
    private const val HTML_TAG_ANSWER = "answer"
    /**
     * addAnswerPlaceHolder splits the stem on this text; the blank for each answer goes right
     * before each occurrence.
     */
    private const val HTML_TAG_ANSWER_END = "</answer>"
    private const val HTML_TAG_CLASS = "class"
    private const val HTML_TAG_ID = "id"
    private const val HTML_TAG_IMG = "img"
    /**
     * parseChip reports a chip only for an img whose class attribute equals exactly this value.
     */
    private const val HTML_VALUE_CHIP = "chip"

    /**
     * 是否需要预空格预处理
     */
    fun needPrePlace(need: Boolean): Unit {
        // Sets state on the singleton, so the choice applies to every later parse call from any
        // caller until changed again.
        MINI_ANSWER_INTENT = if (need) "&emsp;" else ""
    }

    /**
     * Indentation unit repeated level + 1 times per node; it starts empty, so without
     * needPrePlace(true) no indentation is emitted and concatenateStrings checks only the answer
     * separator.
     */
    private var MINI_ANSWER_INTENT = ""

    // 序号转换
    private val sMiniNumberMap = arrayListOf(
        "",
        "①",
        "②",
        "③",
        "④",
        "⑤",
        "⑥",
        "⑦",
        "⑧",
        "⑨",
        "⑩",
        "⑪",
        "⑫",
        "⑬",
        "⑭",
        "⑮",
        "⑯",
        "⑰",
        "⑱",
        "⑲",
        "⑳"
    )

    /**
     * 外部接口，支持问题字符串进行解析
     */
    fun parseQuestion(
        questionJsonString: String,
        withoutOptions: Boolean = false,
        errorCallback: ((Exception) -> Unit)? = null
    ): String {

        // Stays empty when the JSON cannot be parsed or processing throws, so callers get "" on
        // failure and learn the cause only through errorCallback.
        var result = ""
        try {
            // Gson returns null for empty input; passing that to the non-null parameter of the
            // overload below throws, and the same catch handles it.
            val questionObj =
                Gson().fromJson(questionJsonString, StructQuestionModel::class.java)
            result = parseQuestion(questionObj, withoutOptions, errorCallback)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            errorCallback?.invoke(e)
        }

        return result
    }

    /**
     * 外部接口，支持问题字符串进行解析
     */
    fun parseAnswer(
        questionJsonString: String,
        errorCallback: ((Exception) -> Unit)? = null
    ): String {
        // Same failure contract as parseQuestion(String): an empty string plus the callback.
        var result = ""
        try {
            val questionObj =
                Gson().fromJson(questionJsonString, StructQuestionModel::class.java)
            result = parseAnswer(questionObj, errorCallback)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            errorCallback?.invoke(e)
        }

        return result
    }

    /**
     * 外部接口，支持问题字符串进行解析
     */
    fun parseHint(
        questionJsonString: String,
        errorCallback: ((Exception) -> Unit)? = null
    ): String {
        var result = ""
        try {
            val questionObj =
                Gson().fromJson(questionJsonString, StructQuestionModel::class.java)
            result = parseHint(questionObj, errorCallback)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            errorCallback?.invoke(e)
        }

        return result
    }

    /**
     * 外部接口，支持问题字符串进行解析
     */
    fun parse(
        questionJsonString: String,
        errorCallback: ((Exception) -> Unit)? = null
    ): ParserResult {
        // On failure the default-constructed ParserResult is returned.
        var result = ParserResult()
        try {
            val questionObj =
                Gson().fromJson(questionJsonString, StructQuestionModel::class.java)
            result = parse(questionObj)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            errorCallback?.invoke(e)
        }

        return result
    }

    /**
     * 拼接问题的解析，默认会带一个空行
     */
    fun parseQuestion(
        question: StructQuestionModel,
        withoutOptions: Boolean = false,
        errorCallback: ((Exception) -> Unit)? = null
    ): String {
        var result = ""
        try {
            // 检测是否包含chip，包含则单出处理
            if (parseChip(question.content)) {
                return question.content
            }
            // The list holds one entry per kept node in depth-first order; nodes whose subtree has
            // no content were already left out by the traversal.
            result = concatenateStrings(
                addMiniLabelAndPlaceHolderString(question, withoutOptions),
                LINE_SEPARATOR
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            errorCallback?.invoke(e)
        }
        return result
    }


    /**
     * 拼接问题的解析，默认会带一个空行
     */
    fun parseAnswer(
        question: StructQuestionModel,
        errorCallback: ((Exception) -> Unit)? = null
    ): String {
        var result = ""
        try {
            // Sub-questions with no answers anywhere in their subtree are dropped. A parent with
            // no answers of its own but answered children still gets its indented label line.
            result = concatenateStrings(addMiniLabelStringForAnswer(question), LINE_SEPARATOR)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            errorCallback?.invoke(e)
        }

        return result
    }

    /**
     * 拼接问题的解析，默认会带一个空行
     */
    fun parseHint(
        question: StructQuestionModel,
        errorCallback: ((Exception) -> Unit)? = null
    ): String {

        var result = ""
        try {
            result = concatenateStrings(addMiniLabelStringForHint(question), LINE_SEPARATOR)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            errorCallback?.invoke(e)
        }
        return result
    }

    /**
     * Puts the separator between elements but not after the last, and not after an element that
     * already ends with it. For example ["a", "b<br>", "c"] gives "a<br>b<br>c", and an empty list
     * gives "".
     */
    private fun concatenateStrings(elements: List<String>, separator: String): String {
        val result = StringBuilder()
        for ((index, element) in elements.withIndex()) {
            result.append(element)
            if (index != elements.size - 1 && !element.endsWith(separator)) {
                result.append(separator)
            }

        }
        // An empty result returns before the nobr step, so no output consists of the nobr element
        // alone.
        if (result.isEmpty()) {
            return result.toString()
        }
        // Both markers are "&emsp;" when needPrePlace(true) is set. Any output that contains the
        // answer separator or indentation gets an empty nobr element appended at its end.
        if (result.contains(ANSWER_SPLIT_MINI_ANSWER) || (MINI_ANSWER_INTENT != "" && result.contains(
                MINI_ANSWER_INTENT
            ))
        ) {
            // 处理尾部补齐预留空格
            result.append("<nobr></nobr>")
        }

        return result.toString()
    }


    /**
     * 整体解析入口
     */
    fun parse(question: StructQuestionModel): ParserResult {
        // This overload has no try block, so an exception from any of the three passes reaches the
        // caller; the String overload catches it.
        val questionString = if (parseChip(question.content)) {
            question.content
        } else {
            // withoutOptions is fixed to false here, so options appear at every level.
            concatenateStrings(addMiniLabelAndPlaceHolderString(question, false), LINE_SEPARATOR)
        }

        val answerString = concatenateStrings(addMiniLabelStringForAnswer(question), LINE_SEPARATOR)
        val hintString = concatenateStrings(addMiniLabelStringForHint(question), LINE_SEPARATOR)

        return ParserResult(questionString, answerString, hintString)
    }

    /**
     * 解析选择题选项的时候有小标签
     */
    internal fun parseOption(
        question: StructQuestionModel,
        prefix: String = ""
    ): ArrayList<String> {
        // A null or empty option list gives an empty list. Otherwise each option adds exactly one
        // entry, even when none of its values is usable, and values with an empty key or value are
        // left out.
        val questionObj = question
        val optionArray = questionObj.options
        if (optionArray == null || optionArray.isEmpty()) {
            return arrayListOf()
        }

        val optionList = arrayListOf<String>()

        for (option in optionArray) {
            var optionString = ""
            option.option_values?.let { optionValues ->
                for ((index, optionValue) in optionValues.withIndex()) {
                    if (!(optionValue.key.isEmpty() || optionValue.value.isEmpty())) {
                        if (index != 0) {
                            optionString += LINE_SEPARATOR
                        }
                        // Example: prefix "" with key "B" and value "x=2" gives "B：x=2"; each
                        // value after the first in option_values is preceded by <br>.
                        optionString += prefix + "${optionValue.key}$CHOICE_SPACE${optionValue.value}"
                    }
                }
            }

            optionList.add(optionString)
        }

        return optionList
    }

    /**
     * 专门用作解析答案
     */
    internal fun preParseAnswer(question: StructQuestionModel): String {
        // Joins every answer's answer_res strings in order. For example, answers [type 43 with
        // ["1"], type 2 with ["x", "y"]] give "✔&emsp;xy".
        val answers = question.answers
        if (answers != null && answers.isNotEmpty()) {
            var options = ""

            for ((index, item) in answers.withIndex()) {
                if (index != 0) {
                    // Answers are separated by "&emsp;", and the separator is added even when an
                    // answer has null answer_res. The pieces inside one answer are joined with
                    // nothing between them.
                    options += ANSWER_SPLIT_MINI_ANSWER
                }
                item.answer_res?.let {
                    it.forEach { res ->
                        options += if (item.answer_type == 43) {
                            when (res) {
                                "1" -> RIGHT
                                "0" -> WRONG
                                else -> res
                            }
                        } else {
                            res
                        }
                    }
                }
            }

            return options
        } else {
            // No answers gives "", so deepCheck counts this node as having no answer data.
            return ""
        }
    }

    /**
     * 为问题加上小标签和占位符，序号用 (1)(2)(3) ①②③
     */
    private fun addMiniLabelAndPlaceHolderString(
        question: StructQuestionModel,
        withoutOptions: Boolean
    ): ArrayList<String> {
        val result = ArrayList<String>()

        // The root starts at level 0, position 0; returning "" from the lambda makes the traversal
        // leave the node out of the list.
        deepLoopAndProcessData(0, 0, result, question, { it.content }) { level, position, data, curQuestion, dataPicker ->
            if (deepCheck(curQuestion, dataPicker)) {
                // 1. 题干本身存在数据
                // 2. 如果题干本身没有，但是其子题有数据存在
                var stem = ""
                // The indent is level + 1 copies, so a top-level stem gets one "&emsp;" and a
                // level-2 stem gets three. It is empty unless needPrePlace(true) was called.
                if (level >= 0) {
                    for (i in 0..level) {
                        stem += MINI_ANSWER_INTENT
                    }
                }

                // Level 0 gets no label; the third child of the root (level 1, position 2) gets
                // "(3)".
                val circleNumber = getNumberIndex(level, position)
                // The label is not added when the content already starts with it, so a stem that
                // carries its own "(1)" is not numbered twice.
                if (circleNumber.isNotEmpty() && !data.startsWith(circleNumber)) {
                    stem += circleNumber + data
                } else {
                    stem += data
                }

                // withoutOptions suppresses options only for the root stem; sub-questions at level
                // 1 and deeper still get theirs.
                if (withoutOptions && level <= 0) {
                    // 类似题干一级标签是小题的
                } else {
                    // 添加选项数据
                    val optionArray = parseOption(curQuestion)
                    // Options are concatenated with nothing between them and placed after one <br>
                    // following the stem.
                    if (optionArray.isNotEmpty()) {
                        var optionString = ""
                        for (option in optionArray) {
                            optionString += option
                        }

                        stem = stem + LINE_SEPARATOR + optionString
                    }
                }

                // 非象形解析题干的时候需要预处理answer
                curQuestion.answers?.run {
                    // Blanks are added after the options are attached, so answer tags inside
                    // option text are processed too.
                    stem = addAnswerPlaceHolder(stem, this)
                }

                stem
            } else {
                ""
            }
        }

        return result
    }

    /**
     * 为问题加上小标签，序号用 (1)(2)(3) ① ② ③
     */
    private fun addMiniLabelStringForAnswer(question: StructQuestionModel): ArrayList<String> {
        // Same walk as for stems, but each node's data is preParseAnswer's text, and no options or
        // blanks are added.
        val result = ArrayList<String>()
        deepLoopAndProcessData(
            0,
            0,
            result,
            question,
            { StructQuestionModel -> preParseAnswer(StructQuestionModel) }) { level, position, data, curQuestion, dataPicker ->

            if (deepCheck(curQuestion, dataPicker)) {
                var stem = ""
                // 1. 题目本身存在数据
                // 2. 如果题干本身没有，但是其子题有数据存在
                if (level >= 0) {
                    for (i in 0..level) {
                        stem += MINI_ANSWER_INTENT
                    }
                }

                // Numbering matches the stem pass, since both use getNumberIndex with the same
                // levels and positions.
                val circleNumber = getNumberIndex(level, position)
                if (circleNumber.isNotEmpty() && !data.startsWith(circleNumber)) {
                    stem += circleNumber + data
                } else {
                    stem += data
                }
                stem
            } else {
                ""
            }
        }
        return result

    }

    /**
     * 为问题加上小标签,序号用 (1)(2)(3) ① ② ③
     */
    // TODO 考虑合并
    private fun addMiniLabelStringForHint(question: StructQuestionModel): ArrayList<String> {
        // Same walk again with the hint field as data; empty hints in a whole subtree drop that
        // subtree.
        val result = ArrayList<String>()

        deepLoopAndProcessData(
            0,
            0,
            result,
            question,
            { StructQuestionModel -> StructQuestionModel.hint }) { level, position, data, curQuestion, dataPicker ->
            if (deepCheck(curQuestion, dataPicker)) {
                // 1. 题目本身存在数据
                // 2. 如果题干本身没有，但是其子题有数据存在
                var stem = ""
                if (level >= 0) {
                    for (i in 0..level) {
                        stem += MINI_ANSWER_INTENT
                    }
                }
                val circleNumber = getNumberIndex(level, position)
                if (circleNumber.isNotEmpty() && !data.startsWith(circleNumber)) {
                    stem += circleNumber + data
                } else {
                    stem += data
                }
                stem
            } else {
                ""
            }
        }

        return result
    }

    /**
     * position is 0-based and the shown number is 1-based. Level 1 gives "(n)" and levels 2 and
     * deeper give a circled number, so level 2, position 0 gives "①".
     */
    internal fun getNumberIndex(level: Int, position: Int): String {
        val index = position + 1
        return when (level) {
            0 -> "" // 第一层题目暂时不处理
            1 -> {
                // 第二层
                "($index)"
            }

            2 -> {
                // 第三层
                getCircleNumber(index)
            }

            else -> {
                getCircleNumber(index)
            }
        }
    }

    /**
     * 此方法为通用层级处理方案，深度遍历题目层级，可以获取当前level，当前数据，可以操作数据的获取
     * 额外可以操作外部List数据中
     */
    private fun deepLoopAndProcessData(
        level: Int,
        indexId: Int,
        questionList: ArrayList<String>,
        question: StructQuestionModel,
        dataPicker: (StructQuestionModel) -> String,
        dataProcessor: (Int, Int, String, StructQuestionModel, (StructQuestionModel) -> String) -> String
    ) {
        // Pre-order: a node is processed before its children, so a parent's line precedes its
        // sub-questions in the list.
        val data = dataPicker(question)
        // dataPicker is passed on so the processor can run deepCheck on this node with the same
        // picker.
        val result = dataProcessor.invoke(level, indexId, data, question, dataPicker)
        if (result.isNotEmpty()) {
            questionList.add(result)
        }

        // Writes the level into the model as a side effect; every pass writes the same values
        // again.
        question.level = level

        question.questions?.run {
            for ((index, item) in this.withIndex()) {
                item.level = level + 1
                // index counts all siblings, including skipped ones, so numbering follows the
                // original position: if the first child has no data, the second still gets "(2)".
                deepLoopAndProcessData(
                    level + 1,
                    index,
                    questionList,
                    item,
                    dataPicker,
                    dataProcessor
                )
            }
        }
    }

    /**
     * 深度检测当前层级和子层级是否具有外部关心的数据
     * 比如子题存在题干数据的时候返回 true
     */
    internal fun deepCheck(
        question: StructQuestionModel,
        dataPicker: (StructQuestionModel) -> String
    ): Boolean {
        // Returns true as soon as this node or any descendant gives non-empty data, searched depth
        // first. The traversal calls this at every node, so each subtree is scanned again for each
        // of its ancestors.
        with(dataPicker.invoke(question)) {
            if (this.isNotEmpty()) {
                return true
            }
        }

        question.questions?.run {
            for (item in this) {
                val hasData = deepCheck(item, dataPicker)
                if (hasData) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Flattens nested questions into a pre-order list, filling answerString on a copy of each one,
     * clearing questions on the copy and setting its level to the parent level + 1.
     */
    private fun deepLoop(
        level: Int,
        questions: List<StructQuestionModel>,
        miniQuestionList: ArrayList<StructQuestionModel>
    ) {
        for (q in questions) {
            val miniQ = q.copy()
            miniQ.answerString = preParseAnswer(q)
            miniQ.questions = null
            miniQ.level = level + 1
            miniQuestionList.add(miniQ)
            q.questions?.run {
                deepLoop(level + 1, this, miniQuestionList)
            }
        }

    }

    /**
     * Numbers a flat list with running counters per level: level 1 gets "(n)" from its counter and
     * levels 2 and 3 get circled numbers from their counters minus one. Other levels get no label.
     */
    private fun addMiniLabelAndPlaceHolderString(
        arrayResult: ArrayList<String>,
        miniQuestionList: ArrayList<StructQuestionModel>
    ): ArrayList<String> {
        var level1Index = 0
        var level2Index = 0
        var level3Index = 0
        var lastLevel = -1
        for (item in miniQuestionList) {
            with(item.content) {
                val pos = item.level
                when (pos) {
                    1 -> level1Index++
                    2 -> level2Index++
                    3 -> level3Index++
                }

                var position = ""
                if (pos >= 0) {
                    for (i in 0..pos) {
                        position += MINI_ANSWER_INTENT
                    }
                }

                val index = when (pos) {
                    1 -> {
                        "($level1Index)"
                    }

                    2 -> {
                        // The level-2 counter restarts at 1 whenever the item before was at level
                        // 1, so each level-1 group starts its level-2 numbering again; the level-3
                        // counter never restarts.
                        if (lastLevel == 1) {
                            level2Index = 1
                        }
                        getCircleNumber(level2Index - 1)
                    }

                    3 -> {
                        getCircleNumber(level3Index - 1)
                    }

                    else -> {
                        ""
                    }
                }

                if (index.isNotEmpty() && !this.startsWith(index)) {
                    position = position + index + this
                } else {
                    position += this
                }
                lastLevel = pos
                // 检测选择题选项数据拼接
                val optionArray = parseOption(item)

                if (optionArray.isNotEmpty()) {
                    var optionString = ""
                    optionArray.forEach { optionString += it }

                    item.answers?.let {
                        // The options follow the label line after one <br>, and blanks are added
                        // over the combined text.
                        position = addAnswerPlaceHolder("$position$LINE_SEPARATOR$optionString", it)
                    }

                } else {
                    item.answers?.let {
                        position = addAnswerPlaceHolder(position, it)
                    }
                }

                arrayResult.add(position)
            }

        }

        return arrayResult
    }

    /**
     * Same counters and labels as above, applied to answerString with null read as "".
     */
    private fun addMiniLabelStringForAnswer(
        arrayResult: ArrayList<String>,
        miniQuestionList: ArrayList<StructQuestionModel>
    ): ArrayList<String> {

        var level1Index = 0
        var level2Index = 0
        var level3Index = 0
        var lastLevel = -1
        for (item in miniQuestionList) {
            // Every item adds a line here, even when its answer text is empty.
            with(item.answerString ?: "") {
                val pos = item.level
                when (pos) {
                    1 -> level1Index++
                    2 -> level2Index++
                    3 -> level3Index++
                }

                var position = ""
                if (pos >= 0) {
                    for (i in 0..pos) {
                        position += MINI_ANSWER_INTENT
                    }
                }

                val index = when (pos) {
                    1 -> {
                        "($level1Index)"
                    }

                    2 -> {
                        if (lastLevel == 1) {
                            level2Index = 1
                        }
                        getCircleNumber(level2Index - 1)
                    }

                    3 -> {
                        getCircleNumber(level3Index - 1)
                    }

                    else -> {
                        ""
                    }
                }

                var result = ""
                if (index.isNotEmpty() && !this.startsWith(index)) {
                    result = position + index + this
                } else {
                    result = position + this
                }

                lastLevel = pos
                arrayResult.add(result)
            }
        }

        return arrayResult

    }

    /**
     * Same numbering once more, applied to each item's hint.
     */
    private fun addMiniLabelStringForHint(
        arrayResult: ArrayList<String>,
        miniQuestionList: ArrayList<StructQuestionModel>
    ): ArrayList<String> {
        var level1Index = 0
        var level2Index = 0
        var level3Index = 0
        var lastLevel = -1
        for (item in miniQuestionList) {
            with(item.hint) {
                val pos = item.level
                if (pos == 1) {
                    level1Index++
                }

                if (pos == 2) {
                    level2Index++
                }

                if (pos == 3) {
                    level3Index++
                }

                var position = ""
                if (pos >= 0) {
                    for (i in 0..pos) {
                        position += MINI_ANSWER_INTENT
                    }
                }

                val index = when (pos) {
                    1 -> {
                        "($level1Index)"
                    }

                    2 -> {
                        if (lastLevel == 1) {
                            level2Index = 1
                        }
                        getCircleNumber(level2Index - 1)
                    }

                    3 -> {
                        getCircleNumber(level3Index - 1)
                    }

                    else -> {
                        ""
                    }
                }

                val result = if (index.isNotEmpty() && !this.startsWith(index)) {
                    position + index + this
                } else {
                    position + this
                }
                lastLevel = pos
                arrayResult.add(result)
            }
        }

        return arrayResult

    }

    /**
     * Runs the content through HtmlParser only to watch closing tags; the flag is set when an
     * img's class equals exactly "chip", so a class list such as "chip large" does not count.
     */
    private fun parseChip(target: String): Boolean {

        var hasChip = false

        val tagHandler = object : TagHandler {
            override fun handleTagStart(
                tag: String,
                attributes: HashMap<String, String>
            ): Boolean {
                return false
            }

            override fun handleTagEnd(
                tag: String,
                output: Editable,
                where: Int,
                attributes: HashMap<String, String>
            ) {
                if (tag == HTML_TAG_IMG) {
                    val value = attributes[HTML_TAG_CLASS]
                    if (!TextUtils.isEmpty(value) && value == HTML_VALUE_CHIP) {
                        hasChip = true
                    }
                }
            }

        }

        HtmlParser.fromHtml(target, tagHandler)


        return hasChip
    }


    /**
     * 处理plot图形填充answer
     */
    internal fun addAnswerPlaceHolder(
        questionString: String, answers: List<QuestionAnswerModel>
    ): String {
        // One entry per closing answer tag, in document order: the matched answer's type, or -1.
        val answerTypeSpy = arrayListOf<Int>()

        // Edits go to this variable while the parser reads the original questionString, so
        // rewrites never change what the parser sees.
        var newQuestionString = questionString

        val tagHandler = object : TagHandler {
            override fun handleTagStart(
                tag: String,
                attributes: HashMap<String, String>
            ): Boolean {
                return false
            }

            override fun handleTagEnd(
                tag: String,
                output: Editable,
                where: Int,
                attributes: HashMap<String, String>
            ) {
                when (tag) {
                    HTML_TAG_ANSWER -> {
                        // 处理答案type
                        val id = attributes["id"]
                        // Ids are compared as strings, answer_id's text against the attribute; a
                        // missing id attribute is null and matches no answer.
                        val answerModel = answers.firstOrNull { it.answer_id.toString() == id }

                        answerModel?.let { itModel ->
                            val oldAnswerString = "<answer\\s+id\\s*=\\s*[\"'](${id})[\"']\\s*>"
                            // The regex allows spaces around "=" and either quote style but no
                            // other attribute, so an opening tag with extra attributes is not
                            // rewritten, though its type is still recorded.
                            val newAnswerString =
                                "<answer id=\"${id}\" uid=\"${itModel.uid}\" type=\"${itModel.answer_type}\">"

                            // Regex.replace rewrites every opening tag with this id, not only the
                            // current one.
                            newQuestionString =  newQuestionString.replace(Regex(oldAnswerString),newAnswerString)
                            answerTypeSpy.add(itModel.answer_type)
                        } ?: answerTypeSpy.add(-1)

                    }

                    else -> {
                        // Tags that TagProcessor reports as supported are left alone, even when
                        // they carry data-answers.
                        if (TagProcessor.isTagSupported(tag, attributes)) {
                            return
                        }

                        val answersString = attributes["data-answers"]

                        if (answersString != null) {
                            // data-answers holds a JSON array of AnswerRegion; regions whose id
                            // matches no answer are left unchanged.
                            val answerList =
                                Gson().fromJson<ArrayList<AnswerRegion>>(
                                    answersString,
                                    object : TypeToken<ArrayList<AnswerRegion>>() {}.type
                                )

                            answerList?.forEach {
                                val id = it.id
                                val answerModel = answers.firstOrNull { item ->
                                    item.answer_id.toString() == id
                                }

                                // The raw markup holds the attribute with quotes written as
                                // &quot;, while the parsed attribute value is plain JSON. The
                                // search text therefore has to be the encoded form. It matches
                                // only when "id" is directly followed by "region" with no spaces.
                                // The result gets uId and type inserted between them.
                                answerModel?.let { it ->
                                    val oldPlotAnswerString = "{&quot;id&quot;:&quot;${id}&quot;,&quot;region&quot;:{&quot;"
                                    val newPlotAnswerString = "{&quot;id&quot;:&quot;${id}&quot;,&quot;uId&quot;:&quot;${it.uid}&quot;,&quot;type&quot;:&quot;${it.answer_type}&quot;,&quot;region&quot;:{&quot;"
                                    newQuestionString = newQuestionString.replace(oldPlotAnswerString, newPlotAnswerString)

                                }
                            }
                        }
                    }
                }
            }
        }

        // The returned text is not used; the parse runs only for the handler's side effects on
        // newQuestionString and answerTypeSpy.
        HtmlParser.fromHtml(questionString, tagHandler)
        // The pairing below is purely positional. The i-th piece before a closing answer tag gets
        // the placeholder for the i-th type recorded in answerTypeSpy. An unmatched id records a
        // type with no placeholder, so the pairing stays aligned. For
        // example, with `a<answer id="5">x</answer>b` and answer 5 of type 2, the split gives the
        // opening-tag piece and "b", and the result is `a<answer id="5" uid="…"
        // type="2">x_______</answer>b`.
        val answerStringList =
            newQuestionString.split(HTML_TAG_ANSWER_END)
                .toMutableList()

        var resultString = ""
        for ((index, item) in answerStringList.withIndex()) {
            // The last piece is never followed by a closing tag, so it is appended as is.
            if (index != answerStringList.size - 1) {
                // 此处作为附加条件，如果没有被分割，则不进行答题处理
                if (index < answerTypeSpy.size) {
                    // Types with no blank, including -1 for unmatched ids, give "", so the closing
                    // tag is put back with nothing before it.
                    val placeHolderString = getPlaceHolderString(answerTypeSpy[index])
                    answerStringList[index] = item + placeHolderString + HTML_TAG_ANSWER_END
                }
            }

            resultString += answerStringList[index]
        }

        return resultString
    }

    /**
     * 寻找对应的answer数据泛型，添加到列表中
     */
    private fun findAnswerType(
        answers: List<QuestionAnswerModel>,
        answerId: String, typeSpy: ArrayList<Int>
    ) {
        // Records only the first answer with a matching id; answerId.toInt() throws
        // NumberFormatException for a non-numeric id.
        answers.forEach {
            if (it.answer_id == answerId.toInt()) {
                typeSpy.add(it.answer_type)
                return
            }
        }
    }

    /**
     * 圆圈数字的 ①②③
     */
    private fun getCircleNumber(number: Int): String {
        // 1 to 19 give a circled digit and 0 gives ""; negatives and numbers above 19 come back as
        // decimal text, so 3 gives "③" and 25 gives "25".
        return if (number < 0 || 19 < number) {
            "$number"
        } else {
            sMiniNumberMap[number]
        }
    }

    // 术语：挖空替换题干数据---这个要区分一下 挖空答题和大题简答
    fun getPlaceHolderString(answerType: Int): String {
        // Types 1 and 7 give full-width parentheses, 2 and 43 an underscore blank, and 3, 4 and
        // every other type nothing.
        val string = ""
        return when (answerType) {
            1 -> "（ ）"
            2, 43 -> "_______"
            3, 4 -> string
            7 -> "（ ）"
            else -> string
        }
    }
}
