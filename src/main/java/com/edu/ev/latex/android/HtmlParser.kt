/*
 * Hooks into Html.fromHtml so that a TagHandler learns where each element starts and ends, with
 * its attributes and text offset. fromHtml prepends an <inject/> tag; when Html reports it as
 * unknown, handleTag swaps the XMLReader's content handler for this object. From then on, every
 * SAX event goes to the original handler first and is then tracked on a stack of TagState. If
 * handleTagStart returns true, the text produced inside that element is deleted when it closes,
 * and the tags nested in it are not reported.
 */
package com.edu.ev.latex.android

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import java.util.ArrayDeque
import java.util.HashMap
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.XMLReader

class HtmlParser private constructor(private val handler: TagHandler) : Html.TagHandler, ContentHandler {
    var parent: String? = null
    /**
     * Stack of open elements, each with the output length recorded when it started.
     */
    private val tagStatus = ArrayDeque<TagState>()
    private lateinit var text: Editable
    private var wrapped: ContentHandler? = null
    var first = true
    var index = 1
    /**
     * Only the first call, caused by the injected tag, does anything. Later calls for other
     * unknown tags are ignored because wrapped is already set.
     */
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (wrapped == null) {
            text = output
            wrapped = xmlReader.contentHandler
            xmlReader.contentHandler = this
            tagStatus.addLast(TagState(tag, output.length, HashMap()))
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        // Forwarding first means any text the built-in converter appends at the start of this tag
        // comes before the recorded offset.
        wrapped!!.startElement(uri, localName, qName, attributes)
        // Inside a skipped element, nested starts are neither pushed nor reported.
        if (isSkipContent) return
        val attributeMap = HashMap<String, String>(attributes.length)
        for (i in 0 until attributes.length) {
            attributeMap[attributes.getLocalName(i)] = attributes.getValue(i)
        }

        val skipContent = handler.handleTagStart(localName, attributeMap)
        tagStatus.addLast(TagState(localName, text.length, attributeMap, skipContent))

    }

    override fun endElement(uri: String, localName: String, qName: String) {
        wrapped!!.endElement(uri, localName, qName)
        // A skipped element's own closing tag still gets through, because nothing inside it was
        // pushed, so it matches the top of the stack.
        val parentName = if (tagStatus.isNotEmpty()) tagStatus.peekLast().localName else ""
        if (parentName != localName) if (isSkipContent) return //不是配对的关闭标签，直接跳过。
        // Pops unclosed elements down to the matching name. For example, with the stack [inject,
        // b, i], a closing </b> drops i and then takes b; with no match, the stack empties and
        // nothing is reported.
        while (tagStatus.isNotEmpty() && tagStatus.peekLast().localName != localName) {
            tagStatus.pollLast()
        }
        val state = tagStatus.pollLast()
        if (state != null) {
            if (state.skipContent) {
                //需要把标签内的所有内容都去除掉
                text.delete(state.where, text.length)
            }
            //给予自定义标签
            handler.handleTagEnd(localName, text, state.where, state.attributeMap)
        }
    }

    override fun setDocumentLocator(locator: Locator) {
        wrapped!!.setDocumentLocator(locator)
    }

    override fun startDocument() {
        wrapped!!.startDocument()
    }

    override fun endDocument() {
        wrapped!!.endDocument()
    }

    override fun startPrefixMapping(prefix: String, uri: String) {
        wrapped!!.startPrefixMapping(prefix, uri)
    }

    override fun endPrefixMapping(prefix: String) {
        wrapped!!.endPrefixMapping(prefix)
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        wrapped!!.characters(ch, start, length)
    }

    override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
        wrapped!!.ignorableWhitespace(ch, start, length)
    }

    override fun processingInstruction(target: String, data: String) {
        wrapped!!.processingInstruction(target, data)
    }

    override fun skippedEntity(name: String) {
        wrapped!!.skippedEntity(name)
    }

    /**
     * True when any open element asked to skip its content; the whole stack is scanned on each
     * call.
     */
    private val isSkipContent: Boolean
        get() {
            for (status in tagStatus) {
                if (status.skipContent) return true
            }
            return false
        }

    private class TagState(
        val localName: String, val where: Int,
        val attributeMap: HashMap<String, String>,
        val skipContent: Boolean = false
    )

    companion object {
        /**
         * With no handler, htmlParser is null, and Html parses without any callbacks, so the
         * injected tag is simply dropped.
         */
        fun fromHtml(html: String, handler: TagHandler? = null): Spanned {
            val htmlParser = if (handler != null) HtmlParser(handler) else null
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later, the div flag is passed, with no image getter.
                Html.fromHtml("<inject/>" + html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV, null, htmlParser)
            } else {
                Html.fromHtml("<inject/>" + html, null, htmlParser)
            }
        }
    }

}
