/*
 * Rewrites plain HTML img tags in a hint so each stands on its own line with a size fitted to the
 * screen, then passes the result to the LaTeX text parser. splitImage scans the hint with a regex
 * and runs each tag through HtmlParser to read its src, width and height. It records pairs of
 * original and new tag text in a map, which is applied only after the scan ends. parseExplain
 * converts the pixel width before calling it.
 */
package com.bytedance.edu.pony.lesson.common.question

import android.content.Context
import android.text.Editable
import android.text.Spannable
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.ev.latex.android.HtmlParser
import com.edu.ev.latex.android.TagHandler
import com.edu.ev.latex.android.TextParserHelper
import com.edu.ev.latex.android.span.tag.HtmlTag
import java.util.HashMap
import java.util.regex.Pattern

object LatexFormatUtils {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Null or empty input returns an empty string, and a tag without a src stays unchanged.
     */
    fun splitImage(hint: String?, screenWidth: Int): String {
        if (hint == null || hint.isEmpty()) {
            return ""
        }
        val array = hashMapOf<String, String>()
        val pattern = "<(img|IMG)(.*?)>"
        val patternImg = Pattern.compile(pattern)
        val matcher = patternImg.matcher(hint)
        while (matcher.find()) {
            val img = matcher.group()
            // A tag that contains class or data-tex anywhere in its text is kept as written.
            if (img.contains("class") || img.contains("data-tex")) {
                continue
            }
            HtmlParser.fromHtml(img, object : TagHandler{
                override fun handleTagStart(
                    tag: String,
                    attributes: HashMap<String, String>
                ) = false

                override fun handleTagEnd(
                    tag: String,
                    output: Editable,
                    where: Int,
                    attributes: HashMap<String, String>
                ) {
                    if(tag == HtmlTag.IMG.tag){
                        val src = attributes["src"]
                        // A missing or unreadable width or height counts as 1; "300px" or
                        // "300.5" count as 300.
                        val imgWidth = attributes["width"]?.trim()?.takeWhile { it.isDigit() || it == '.' }?.toFloatOrNull()?.toInt() ?: 1
                        val imgHeight = attributes["height"]?.trim()?.takeWhile { it.isDigit() || it == '.' }?.toFloatOrNull()?.toInt() ?: 1
                        if (src != null) {
                            // Example: width 600 and height 200 give a ratio of 3.0 and a scale of
                            // 2.0; with screenWidth 360, maxWidth is 180 and maxHeight is 200 /
                            // (600 * 2 / 360) = 60, so the aspect ratio is kept.
                            val radio = (imgWidth / imgHeight.toFloat())
                            // narrower images get a smaller share of the screen width
                            val scale = when{
                                radio <= 2.0f -> 3.0
                                radio <= 3.0f && radio > 2.0f-> 2.0
                                else -> 1.0
                            }
                            val maxWidth = (screenWidth / scale).toInt()
                            val maxHeight = (imgHeight / (imgWidth * scale / screenWidth)).toInt()
                            val formatImg = "<br/><img src=\"${src}\" width=\"${maxWidth}\" height=\"${maxHeight}\"><br/>"
                            // Widens the key to take in any <br/> already touching the tag in the
                            // hint, so the new tag's own breaks replace them instead of adding
                            // blank lines.
                            val originImg = StringBuilder(img)
                            while(hint.contains("<br/>${originImg}")){
                                originImg.insert(0,"<br/>")
                            }
                            while(hint.contains("${originImg}<br/>")){
                                originImg.append("<br/>")
                            }
                            // An identical tag that appears twice gives one key, and the replace
                            // below rewrites every copy.
                            array[originImg.toString()] = formatImg
                        }
                    }
                }
            })
        }

        var formatted = hint.trim()
        val iterator = array.iterator()
        while (iterator.hasNext()) {
            val (k, v) = iterator.next()
            formatted = formatted.replace(k, v)
        }
        // Drops trailing breaks, including the one the last image adds.
        while (formatted.endsWith("<br/>")) {
            formatted = formatted.removeSuffix("<br/>")
        }
        return formatted
    }

    fun parseExplain(context: Context, hint: String?, maxWidth: Int, textSize: Float) : Spannable {
        val textParserHelper = TextParserHelper(context, textSize, 0, maxWidth, 0, null)
        // Images are sized against the width converted by UiUtil.px2dp, while TextParserHelper
        // gets maxWidth unconverted.
        val splitText = splitImage(hint, UiUtil.px2dp(context, maxWidth.toFloat()))
        return textParserHelper.parseTex(splitText)
    }
}
