package com.edu.ev.latex.android.span.tag

/**
 * Tags of question HTML that TextParserHelper styles itself, by their name in the markup.
 */
enum class HtmlTag(val tag: String) {
    DIV("div"),
    SOUT("sout"),
    ULINE("uline"),
    IMG("img"),
    TEX("tex"),
    UULINE("uuline"),
    DOTLINE("dotline"),
    DASHLINE("dashline"),
    EmphasisDot("emphasisdot"),
    SUP("sup"),
    SUB("sub")
}
