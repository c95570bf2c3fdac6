/*
 * Turns text mixing HTML-like tags and <tex> formulas into a SpannableStringBuilder carrying
 * style, image, formula and blank-filling spans, and can lay the result out in a StaticLayout.
 * parseTex first records the existing CharacterStyle spans by the text they cover. It then moves
 * every <tex> body into a map, leaving an empty tag with an id, and turns newlines into <br />.
 * The string then goes to HtmlParser.fromHtml, whose TagHandler adds spans tag by tag. Images and
 * formulas are shrunk by getScale against maxWidth and maxHeight. Image metadata comes from a
 * lazily built ImageParser that shares the same paint, so the textSize setter and
 * createStaticLayout both change state used by later parses.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BulletSpan
import android.text.style.CharacterStyle
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Log

import com.edu.ev.latex.android.span.AnswerBean
import com.edu.ev.latex.android.span.BlankFilingSpan
import com.edu.ev.latex.android.span.CommonClickSpan
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.ImageDrawable
import com.edu.ev.latex.android.span.LatexImageDrawable
import com.edu.ev.latex.android.span.NoUnderlineSpan
import com.edu.ev.latex.android.span.TagImageSpan
import com.edu.ev.latex.android.span.TeXIconSpan
import com.edu.ev.latex.android.span.tag.DashLine
import com.edu.ev.latex.android.span.tag.DotLine
import com.edu.ev.latex.android.span.tag.EmphasisDot
import com.edu.ev.latex.android.span.tag.HtmlTag
import com.edu.ev.latex.android.span.tag.UPoint
import com.edu.ev.latex.android.span.tag.UULine
import com.edu.ev.latex.android.tag.TagProcessor
import com.edu.ev.latex.common.TeXFont
import com.edu.ev.latex.common.TeXFormula
import com.edu.ev.latex.common.TeXIcon
import com.edu.ev.latex.common.exception.TeXParserListener
import com.edu.ev.latex.common.platform.LatexConfiguration

import java.net.URLDecoder
import java.util.regex.Pattern
import kotlin.math.min

/**
 * maxHeight of zero or less leaves height unbounded in getScale. When customTagParseHandler
 * returns true for a tag that reaches the fallback branch, the built-in answer and link handling
 * is skipped for that tag.
 */
class TextParserHelper(private val context: Context,
                       textSizeInPx: Float,
                       textStyle: Int = Typeface.NORMAL,
                       private val maxWidth: Int, private val maxHeight: Int = 0,
                       private var parserListener: TeXParserListener? = null,
                       private val customTagParseHandler: ((
                           tag: String,
                           output: Editable,
                           opening: Int,
                           attributes: HashMap<String, String>
                       ) -> Boolean
                       )? = null
) {
    /**
     * Read only once, when imageParser is first created; changing it after the first image has
     * been parsed does not reach the existing ImageParser.
     */
    var snapshotImageSizeStrategy = SnapshotImageSizeStrategy.DPI_NEAREST

    /**
     * The setter keeps paint in step. Formulas and sup/sub sizes read this value at parse time, so
     * spans built earlier keep the old size.
     */
    var textSize = textSizeInPx
        set(value) {
            field = value
            paint.textSize = value
        }

    val paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Lazy, so the strategy and paint are captured on first image use, not at construction.
     */
    private val imageParser by lazy {
        ImageParser(context, paint, snapshotImageSizeStrategy)
    }

    /**
     * Blank width of 60 dp converted to pixels, e.g. 120 px at density 2.0.
     */
    private val defaultBlankWidth: Int = (60 * context.resources.displayMetrics.density).toInt()

    /**
     * TeXFont style flags derived from textStyle in init and passed to every
     * TeXFormula.createTeXIcon call.
     */
    private var latexTextType: Int

    companion object {
        /**
         * Case-insensitive and non-greedy, with (.|\n) so a formula may span lines; group 1 is the
         * body. Only a bare <tex> opening tag matches, not one that carries attributes.
         */
        private val FORMULA_REG = Pattern.compile("(?i)<tex>((.|\\n)*?)</tex>")
        private const val ATTR_CLASS = "class"
        private const val ATTR_SRC = "src"
        private const val ATTR_TEX = "data-tex"
        private const val ATTR_VALUE_LATEX = "latex"
        private const val ATTR_TAG_IMG = "data-img"
        private const val ATTR_TAG_IMG_STYLE = "data-imgstyle"
    }

    /**
     * The base font follows LatexConfiguration.isSansSerifFont. BOLD and ITALIC add one flag each,
     * BOLD_ITALIC adds both, and any other style keeps the plain font. Without a supplied
     * listener, errors are forwarded to LatexConfiguration.laTeXtViewListener when one is set.
     */
    init {
        paint.density = context.resources.displayMetrics.density
        paint.textSize = textSize
        var mathTextType = if (LatexConfiguration.isSansSerifFont) {
            TeXFont.SANSSERIF
        } else {
            TeXFont.SERIF
        }
        when (textStyle) {
            Typeface.BOLD -> mathTextType = mathTextType or TeXFont.BOLD
            Typeface.ITALIC -> mathTextType = mathTextType or TeXFont.ITALIC
            Typeface.BOLD_ITALIC -> {
                mathTextType = mathTextType or TeXFont.BOLD
                mathTextType = mathTextType or TeXFont.ITALIC
            }
        }
        latexTextType = mathTextType
        if (parserListener == null) {
            parserListener = object : TeXParserListener {
                override fun onError(throwable: Throwable) {
                    val listener = LatexConfiguration.laTeXtViewListener
                    listener?.onError(throwable)
                }
            }
        }
    }

    fun parseTex(charSequence: CharSequence): SpannableStringBuilder {

        LatexConfiguration.checkImageHost()

        val spann = SpannableStringBuilder(charSequence)

        // 保存原始的CharacterStyle，解析完成后按文本内容重新设置
        val characterStyles = spann.getSpans(0, spann.length, CharacterStyle::class.java)
        // Keyed by the covered text, so spans over identical text share one list and are later
        // reapplied together at a single position.
        val noUnderlineSpanStyles = HashMap<String, ArrayList<CharacterStyle>>()


        characterStyles.forEach {
            val spanStart = spann.getSpanStart(it)
            val spanEnd = spann.getSpanEnd(it)
            val characterSpan =
                spann.subSequence(spanStart, spanEnd).toString()
            val spanList = noUnderlineSpanStyles[characterSpan]
            // Creates the list on first sight of a text; later spans over the same text append to
            // it.
            if (spanList == null || spanList.isEmpty()) {
                noUnderlineSpanStyles[characterSpan] = ArrayList()
            }
            noUnderlineSpanStyles[characterSpan]!!.add(it)
        }

        // Keys are "0", "1", … in match order, the same numbers written into each replacement
        // tag's id.
        val formulaMap = HashMap<String, String>()
        // 把<tex>标签内的公式内容放到map里，原位置替换为带id的空<tex>标签
        if (spann.contains("<tex")) {
            val formulaMatcher = FORMULA_REG.matcher(spann.toString())
            // The matcher runs on a fixed copy of the string while spann changes length, so
            // positions are corrected by the running size difference. Example: "<tex>x+y</tex>"
            // (14 chars) becomes "<tex id=0></tex>" (16 chars), so the value drops to -2 and the
            // next match is shifted 2 places to the right in spann.
            var formulaRemoved = 0

            while (formulaMatcher.find()) {
                val formula = formulaMatcher.group(1)
                val start = formulaMatcher.start() - formulaRemoved
                val end = formulaMatcher.end() - formulaRemoved
                val replaceTex = "<tex id=${formulaMap.size}></tex>"
                // The body came from HTML-escaped text, so &lt; and &gt; are turned back into the
                // operators TeX expects.
                val newFormula = formula.replace("&lt;", "<").replace("&gt;", ">")
                formulaMap["${formulaMap.size}"] = newFormula
                formulaRemoved += formulaMatcher.group().length - replaceTex.length
                spann.replace(start, end, replaceTex)
            }
        }

        var newData = spann.toString()

        // Runs after formula extraction, so newlines inside formulas stay in formulaMap and are
        // never converted to <br />.
        if (newData.contains("\n")) {
            newData = newData.replace("\n", "<br />")
        }

        // In handleTagEnd, `where` is used as the start of the tag's content, and spans run from
        // there to the current end of output.
        val spanned = HtmlParser.fromHtml(newData, object : TagHandler {

            override fun handleTagEnd(
                tag: String,
                output: Editable,
                where: Int,
                attributes: HashMap<String, String>
            ) {
                when (tag) {
                    HtmlTag.DIV.tag -> {
                        // where beyond lastIndex means the element produced no text, so no span is
                        // added.
                        if (where > output.lastIndex) {
                            // illegal index
                            return
                        }
                        val style = attributes["style"] ?: ""
                        // A plain substring test on the whole style, with "center" checked before
                        // "right"; e.g. "text-align:right" gives ALIGN_OPPOSITE, and a style
                        // naming neither gives ALIGN_NORMAL.
                        val alignment = when {
                            style.contains("center") -> Layout.Alignment.ALIGN_CENTER
                            style.contains("right") -> Layout.Alignment.ALIGN_OPPOSITE
                            else -> Layout.Alignment.ALIGN_NORMAL
                        }
                        // Inner divs close first, so this removes their alignment and the
                        // enclosing div's alignment wins over the whole range.
                        val alignmentSpans = output.getSpans(where, output.length, AlignmentSpan::class.java)
                        alignmentSpans.forEach { span ->
                            output.removeSpan(span)
                        }
                        // Only a positive indent from the style is applied, and only to the first
                        // line, since the rest-lines margin is 0.
                        val intendSpanByPadding = imageParser.parseDivIndent(style)
                        if (intendSpanByPadding > 0) {
                            output.setSpan(
                                LeadingMarginSpan.Standard(intendSpanByPadding, 0),
                                where,
                                output.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        output.setSpan(AlignmentSpan.Standard(alignment), where, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    //删除线
                    HtmlTag.SOUT.tag -> {
                        if (where > output.lastIndex) {
                            // illegal index
                            return
                        }
                        output.setSpan(StrikethroughSpan(), where, output.length, Spanned.SPAN_MARK_MARK)
                    }
                    // 下划线
                    HtmlTag.ULINE.tag -> {
                        if (where > output.lastIndex) {
                            // illegal index
                            return
                        }
                        output.setSpan(UnderlineSpan(), where, output.length, Spanned.SPAN_MARK_MARK)
                    }
                    // 图片处理
                    HtmlTag.IMG.tag -> {
                        // 渲染前先清理原有的ImageSpan
                        val imageSpans = output.getSpans(where, output.length, ImageSpan::class.java)
                        imageSpans.forEach { span ->
                            output.removeSpan(span)
                        }
                        //图片加载
                        val span = getImageSpan(output, attributes)
                        // A null result or a non-CustomImageSpan sets nothing; the formula path
                        // adds its own TeXIconSpan and returns null. The image and its click span
                        // both cover only the last character of output.
                        if (span is CustomImageSpan) {
                            output.setSpan(span, output.length - 1, output.length, Spannable.SPAN_MARK_MARK)
                            output.setSpan(span.clickableSpan, output.length - 1, output.length, Spannable.SPAN_MARK_MARK)
                        }
                    }
                    //自定义tex标签会转LaTex图片
                    HtmlTag.TEX.tag -> {
                        // The id points into formulaMap, filled by the extraction step above; a
                        // missing id or entry throws a NullPointerException here.
                        val texId = attributes["id"]!!
                        val formula = formulaMap[texId]!!
                        val icon = TeXFormula.createTeXIcon(formula, textSize, parserListener, latexTextType)
                        createTeXIconSpan(output, icon)
                    }

                    HtmlTag.UULINE.tag -> {
                        if (where > output.lastIndex) {
                            // illegal index
                            return
                        }
                        // This case and the three below end at length - 1 with INCLUSIVE_INCLUSIVE
                        // flags, unlike the other tags, which end at length.
                        output.setSpan(UULine(), where, output.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }

                    HtmlTag.DOTLINE.tag -> {
                        if (where > output.lastIndex) {
                            // illegal index
                            return
                        }
                        output.setSpan(DotLine(), where, output.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }

                    HtmlTag.DASHLINE.tag -> {
                        if (where > output.lastIndex) {
                            // illegal index
                            return
                        }
                        output.setSpan(DashLine(), where, output.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }

                    HtmlTag.EmphasisDot.tag -> {
                        if (where > output.lastIndex) {
                            // illegal index
                            return
                        }
                        output.setSpan(EmphasisDot(), where, output.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }

                    //update sup or sub tag span
                    HtmlTag.SUP.tag,
                    HtmlTag.SUB.tag -> {
                        if (where > output.lastIndex) {
                            // illegal index
                            return
                        }
                        // Sup and sub only shrink the text to 70 percent, e.g. 40 px becomes 28
                        // px; no baseline shift is added here.
                        output.setSpan(
                            AbsoluteSizeSpan((textSize * 0.7).toInt()),
                            where,
                            output.length,
                            Spanned.SPAN_MARK_MARK
                        )
                    }

                    "ruby" -> {
                        // Ruby text is marked with UPoint, and the "rt" case below deletes the
                        // annotation text itself.
                        output.setSpan(UPoint(), where, output.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }

                    "rt" -> {
                        //隐藏掉不展示
                        output.delete(where, output.length)
                    }

                    "li" -> {
                        //li自带圆点符号
                        val bulletSpans = output.getSpans(where, output.length, BulletSpan::class.java)
                        bulletSpans.forEach { span ->
                            output.removeSpan(span)
                        }
                        // Inserting at where shifts every later character in output by one.
                        output.insert(where, "·")
                    }

                    else -> {
                        // An unsupported tag gets a tag image appended before the custom handler
                        // runs, so the handler sees the output with that image already added.
                        if (!TagProcessor.isTagSupported(tag, attributes)) {
                            //处理自定义标签或者未支持的标签
                            setTagImageSpan(output, attributes)
                        }

                        // A handler result of null or false falls through to the built-in handling
                        // of answer and a tags.
                        if (customTagParseHandler?.invoke(tag, output, where, attributes) != true) {
                            if (tag == "answer") {//填空题部分
                                setAnswerSpan(output, where, attributes)
                            } else if (tag == "a") {
                                setUrlSpan(tag, where, output, attributes)
                            }
                        }
                    }
                }
            }

            // Returns true exactly when TagProcessor rejects the tag, the same test handleTagEnd
            // uses before appending a tag image.
            override fun handleTagStart(tag: String, attributes: HashMap<String, String>): Boolean {
                return !TagProcessor.isTagSupported(tag, attributes)
            }
        })

        // Span positions in the original text no longer hold once tags are stripped, so saved
        // styles are placed again by searching for their text.
        val tempSpannableStringBuilder = SpannableStringBuilder(spanned)
        noUnderlineSpanStyles.entries.forEach {
            // Only the first occurrence is styled. A text that no longer appears, for example one
            // inside an extracted formula, is skipped.
            val spanNoUnderlineStartIndex = tempSpannableStringBuilder.indexOf(it.key)
            if (spanNoUnderlineStartIndex < 0) {
                return@forEach
            }
            val spanNoUnderlineEndIndex = spanNoUnderlineStartIndex + it.key.length
            val spans = it.value
            spans.forEach { span ->
                tempSpannableStringBuilder.setSpan(
                    span,
                    spanNoUnderlineStartIndex,
                    spanNoUnderlineEndIndex,
                    Spanned.SPAN_MARK_MARK
                )
            }
        }
        return tempSpannableStringBuilder
    }

    fun createStaticLayout(text: Spanned, textColor: Int, spacingAdd: Float): StaticLayout {
        // Changes the shared paint's color, which stays in effect for later layouts.
        paint.color = textColor
        val layout: StaticLayout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Wraps at maxWidth with spacingAdd extra spacing and a multiplier of 1; the pre-M
            // constructor below uses the same spacing with includePad false.
            layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, maxWidth)
                .setLineSpacing(spacingAdd, 1f)
                .build()
        } else {
            layout = StaticLayout(
                text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, spacingAdd, false
            )
        }

        return layout
    }

    private fun setUrlSpan(tag: String, where: Int, output: Editable, attributes: HashMap<String, String>) {
        // Existing URLSpans in the range are removed first. With an empty href the method returns
        // after that removal and adds no link.
        if (tag == "a") {
            val spans = output.getSpans(where, output.length, URLSpan::class.java)
            spans.forEach {
                output.removeSpan(it)
            }
        }
        val href = attributes["href"] ?: ""
        if (TextUtils.isEmpty(href)) {
            return
        }

        val color: String?
        val style = attributes["style"] ?: ""
        var colorText: String

        // Example: style "color:#ff0000;font-size:12px" gives the part "color:#ff0000", and the
        // first piece of that part without "color" is "#ff0000".
        val colorSpan = style.split(";").firstOrNull {
            it.contains("color")
        }
        if (colorSpan != null) {
            colorText = colorSpan.split(":").firstOrNull {
                !it.contains("color")
            } ?: ""
            color = colorText
        } else {
            color = null
        }
        // The click and no-underline spans are set before the color is parsed, so the link keeps
        // working when the color is invalid.
        val noUnderlineSpan = NoUnderlineSpan()
        //添加自定义超链接実装
        output.setSpan(
            CommonClickSpan(href),
            where,
            output.length,
            Spanned.SPAN_MARK_MARK
        )
        output.setSpan(
            noUnderlineSpan,
            where,
            output.length,
            Spanned.SPAN_MARK_MARK
        )
        try {
            if (TextUtils.isEmpty(color)) {
                return
            }
            // Color.parseColor throws IllegalArgumentException on an unknown color; the error is
            // reported and no color span is set.
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
            output.setSpan(foregroundColorSpan, where, output.length, Spanned.SPAN_MARK_MARK)
        } catch (e: Exception) {
            parserListener?.onError(e)
            Log.e("foregroundColorSpan", e.toString())
        }
    }

    /**
     * A class of "latex" takes the formula-or-LaTeX-image path; any other class, or none, is
     * treated as a common image. Exceptions are reported and give null.
     */
    private fun getImageSpan(output: Editable, attributes: HashMap<String, String>): ReplacementSpan? = try {
        if (ATTR_VALUE_LATEX != attributes[ATTR_CLASS]) {
            getCommonImageSpan(attributes)
        } else {
            getLatexOrImageSpan(output, attributes)
        }
    } catch (e: Exception) {
        parserListener?.onError(e)
        Log.e("QuestionRender", "getImageSpan", e)
        null
    }


    private fun getCommonImageSpan(attributes: HashMap<String, String>): ReplacementSpan {
        Log.i("QuestionRender", "getCommonImageSpan: $attributes")
        // If parsing fails, imageInfo keeps its defaults and the raw src stays the path.
        var imagePath: String = attributes[ATTR_SRC] ?: ""
        var imageInfo = ImageInfo()
        var imageType = ImageType.COMMON
        try {
            imageType = judgeImageType(attributes)
            imageInfo = imageParser.parseImage(attributes, maxWidth, imageType, imagePath)
            imagePath = imageInfo.imgUrl
        } catch (e: Exception) {
            parserListener?.onError(e)
            Log.e("QuestionRender", "getCommonImageSpan", e)
        }
        Log.i("QuestionRender", "getCommonImageSpan: imageType $imageType")
        Log.i("QuestionRender", "getCommonImageSpan: imageInfo $imageInfo")
        Log.i("QuestionRender", "getCommonImageSpan: imagePath $imagePath")
        // first is the main URL and second the backup URLs, as in parseTagImage.
        val urls = LatexConfiguration.getImageUrls(imagePath)
        val scale = getScale(imageInfo.width, imageInfo.height)
        Log.i("QuestionRender", "getCommonImageSpan: scale $scale")
        var alignment = DynamicDrawableSpan.ALIGN_CENTER
        var verticalOffset = 0
        // A value of -1 marks the field as unset. If any field is set, the image moves to baseline
        // alignment, shifted by the scaled sum of vertical and marginBottom. Example: vertical 4,
        // marginBottom 2, scale 0.5 gives an offset of -3.
        if (imageInfo.vertical != -1 || imageInfo.marginTop != -1 || imageInfo.marginBottom != -1) {
            verticalOffset = -((imageInfo.vertical + imageInfo.marginBottom) * scale).toInt()
            alignment = DynamicDrawableSpan.ALIGN_BASELINE
        }
        val drawable = ImageDrawable(
            context.resources, imageInfo.width * scale,
            imageInfo.height * scale, verticalOffset
        )
        return CustomImageSpan(drawable, urls.first, urls.second, imageType, alignment)

    }

    /**解析标签图片的信息**/
    private fun parseTagImage(
        attributes: HashMap<String, String>
    ): ImageInfo {
        var imageInfo = ImageInfo()
        // Without data-img, a default ImageInfo is returned and no URLs are resolved.
        var imagePath = attributes[ATTR_TAG_IMG] ?: return imageInfo
        try {
            imageInfo = imageParser.parseImage(attributes, maxWidth, ImageType.TAG, imagePath)
            imagePath = imageInfo.imgUrl
        } catch (e: Exception) {
            parserListener?.onError(e)
        }
        val urls = LatexConfiguration.getImageUrls(imagePath)
        imageInfo.imgUrl = urls.first
        imageInfo.backupImgUrls = urls.second
        return imageInfo
    }

    /**
     * 设置标签图片的span
     */
    private fun setTagImageSpan(
        output: Editable, attributes: HashMap<String, String>
    ) {
        // Every call appends one placeholder character, and the span covers only that character. A
        // block image is wrapped in newlines: for output of length 10, it grows to 13 and the span
        // covers 11..12.
        val imageInfo = parseTagImage(attributes)
        val scale = getScale(imageInfo.width, imageInfo.height)
        val drawable = ImageDrawable(
            context.resources, imageInfo.width * scale,
            imageInfo.height * scale
        )
        // The lambda lets TagImageSpan convert sizes through the shared imageParser.
        val imageSpan = TagImageSpan(
            drawable, imageInfo.imgUrl, imageInfo.backupImgUrls, attributes,
            { unit ->
                imageParser.getSizeByUnit(unit)
            }
        )
        val start: Int
        val end: Int
        if (imageInfo.display == DisplayType.BLOCK) {
            // only block element has newline character
            output.append("\n")
            output.append("\uFFFC")
            output.append("\n")
            start = output.length - 2
            end = output.length - 1
        } else {
            output.append("\uFFFC")
            start = output.length - 1
            end = output.length
        }
        output.setSpan(
            imageSpan, start, end,
            Spannable.SPAN_MARK_MARK
        )
        output.setSpan(
            imageSpan.clickableSpan, start, end,
            Spannable.SPAN_MARK_MARK
        )
    }


    /**对填空题的处理**/
    private fun setAnswerSpan(output: Editable, where: Int, attributes: HashMap<String, String>) {
        // A missing id gives "0". A missing or non-numeric uid or type falls back to 0, and the
        // parse exception is swallowed.
        var opening1 = where
        val id = attributes["id"] ?: "0"
        var uid = 0L
        try {
            uid = attributes["uid"]?.toLong() ?: 0L
        } catch (e: Exception) {
        }
        var answerType = 0
        try {
            answerType = attributes["type"]?.toInt() ?: 0
        } catch (e: Exception) {
        }
        val bean = AnswerBean(id, uid, answerType)
        val defaultWidth = defaultBlankWidth
        val blankSpan = BlankFilingSpan(bean, defaultWidth, {
            maxWidth
        })
        // 标签内没有内容时补一个占位字符
        if (opening1 == output.length) {
            output.append("\uFFFC")
        }
        var end = output.length

        // Android 9 和 10 上在填空两侧各补一个制表符
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            output.insert(opening1, "\t")
            output.append("\t")
            opening1++
            end = output.length - 1
        }

        //span实现
        output.setSpan(blankSpan, opening1, end, Spanned.SPAN_MARK_MARK)
    }

    private fun getLatexOrImageSpan(output: Editable, attributes: HashMap<String, String>): ReplacementSpan? {
        Log.i("QuestionRender", "getLatexOrImageSpan")
        // The presence of data-tex decides between rendering locally and loading the formula as an
        // image.
        return if (attributes[ATTR_TEX] != null) {
            loadLaTex(output, attributes)
        } else {
            loadLaTexImage(attributes)
        }
    }

    /**
     * A class of snapshot or chip overrides the SLICE type set by coordinate_width. Any other
     * class keeps SLICE or COMMON.
     */
    private fun judgeImageType(attributes: HashMap<String, String>): ImageType {
        //判断是不是chip类型和挖空类型
        val imgClass = attributes[ATTR_CLASS]
        var type = ImageType.COMMON

        // 带coordinate_width属性的为切片图片
        if (!TextUtils.isEmpty(attributes["coordinate_width"])) {
            type = ImageType.SLICE
        }
        if (imgClass != null) {
            when (imgClass) {
                "snapshot" -> {
                    type = ImageType.SNAPSHOT
                }

                "chip" -> type = ImageType.CHIP
            }
        }
        return type
    }

    /**
     * 解析data-tex中的公式，失败时回退为latex图片
     */
    private fun loadLaTex(output: Editable, attributes: HashMap<String, String>): ReplacementSpan? {

        // When the configuration forces images, data-tex is ignored entirely.
        if (LatexConfiguration.isForceLatexImage) {
            // 强制使用latex图片
            return loadLaTexImage(attributes)
        }
        val tex = attributes[ATTR_TEX]
        val newFormula: String
        newFormula = try {
            // A URL-decode failure falls back to the image. The decoded text is then unescaped for
            // &lt; and &gt;.
            URLDecoder.decode(tex, "utf-8")
        } catch (e: Exception) {
            parserListener?.onError(e)
            return loadLaTexImage(attributes)
        }.replace("&lt;", "<").replace("&gt;", ">")

        // Set by the listener during createTeXIcon and checked as soon as that call returns. Only
        // errors reported during the call switch to the image fallback.
        var hasError = false

        val icon =
            TeXFormula.createTeXIcon(
                newFormula,
                textSize,
                object : TeXParserListener {
                    override fun onError(throwable: Throwable) {
                        hasError = true
                        parserListener?.onError(throwable)
                    }
                },
                latexTextType
            )
        if (hasError) {
            return loadLaTexImage(attributes)
        }
        // Drops a trailing placeholder character so the formula icons stand in its place instead
        // of after it.
        if (output.last() == '\uFFFC') {
            output.delete(output.length - 1, output.length)
        }

        createTeXIconSpan(output, icon)
        // Returns null so getImageSpan's caller sets no image span; the formula spans are already
        // in output.
        return null
    }


    /**对内部公式的处理**/
    private fun createTeXIconSpan(output: Editable, texIcon: TeXIcon) {
        // Each piece from split gets its own placeholder character, span and scale.
        val splitTexIcon = texIcon.split()
        for (eachTexIcon in splitTexIcon) {
            val scale = getScale(eachTexIcon.iconWidth, eachTexIcon.iconHeight)

            val mathSpan = TeXIconSpan(eachTexIcon, scale)
            output.append("\uFFFC")
            output.setSpan(mathSpan, output.length - 1, output.length, Spannable.SPAN_MARK_MARK)
        }
    }

    /**
     * 这种latex是通过获取网络图片的方式来展示的
     */
    private fun loadLaTexImage(attributes: HashMap<String, String>): CustomImageSpan {
        //图片加载
        val src = attributes[ATTR_SRC] ?: ""
        val urls = LatexConfiguration.getImageUrls(src)

        var imageInfo = ImageInfo()
        try {
            // Sized with the main URL. On failure the default ImageInfo is used, with the error
            // reported.
            imageInfo = imageParser.parseImage(attributes, maxWidth, ImageType.LATEX, urls.first)
        } catch (e: Exception) {
            parserListener?.onError(e)
        }
        val scale = getScale(imageInfo.width, imageInfo.height)
        var verticalOffset = 0
        if (imageInfo.vertical != -1 || imageInfo.marginTop != -1 || imageInfo.marginBottom != -1) {
            verticalOffset = -((imageInfo.vertical + imageInfo.marginBottom) * scale).toInt()
        }
        val drawable = LatexImageDrawable(
            context.resources, imageInfo.width * scale,
            imageInfo.height * scale, verticalOffset
        )

        // LaTeX images are always aligned to the baseline, unlike common images, which only switch
        // to baseline when an offset field is set.
        return CustomImageSpan(
            drawable,
            urls.first,
            urls.second,
            ImageType.LATEX,
            DynamicDrawableSpan.ALIGN_BASELINE
        )
    }

    /**
     * Only ever shrinks, never enlarges. Example: 800x600 with maxWidth 400 gives 0.5, and adding
     * maxHeight 200 gives min(0.5, 0.333) = 0.333.
     */
    private fun getScale(imgWidth: Int, imgHeight: Int): Float = if (maxHeight <= 0) {
        min(imgWidth, maxWidth).toFloat() / imgWidth
    } else {
        min(
            min(imgWidth, maxWidth).toFloat() / imgWidth,
            min(imgHeight, maxHeight).toFloat() / imgHeight
        )
    }
}
