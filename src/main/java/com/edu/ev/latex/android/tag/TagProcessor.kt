package com.edu.ev.latex.android.tag

/**
 * Tells which tags of question HTML are rendered as text, or handed to the question's own tag
 * handler (answer, and the empty local marker of the question-type icon). Any other tag, and any
 * tag that brings its own picture (data-img), is drawn as that picture in place of its content.
 */
object TagProcessor {
    private const val ATTR_TAG_IMG = "data-img"

    private val supportedTags = hashSetOf(
        "inject", "html", "body", "head", "br", "p", "div", "span", "strong", "b", "em", "cite",
        "dfn", "i", "big", "small", "font", "blockquote", "tt", "a", "u", "del", "s", "strike",
        "sup", "sub", "h1", "h2", "h3", "h4", "h5", "h6", "ul", "ol", "li", "img", "tex", "sout",
        "uline", "uuline", "dotline", "dashline", "emphasisdot", "ruby", "rt", "rp", "answer", "local",
        "table", "thead", "tbody", "tr", "td", "th", "pre", "code", "label"
    )

    fun isTagSupported(tag: String, attributes: Map<String, String>?): Boolean {
        if (attributes?.get(ATTR_TAG_IMG) != null) {
            return false
        }
        return supportedTags.contains(tag.lowercase())
    }
}
