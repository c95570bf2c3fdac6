package com.edu.ev.latex.android.span.tag

import android.text.style.ForegroundColorSpan

/**
 * Marks the base text of a ruby tag with a dot under each character. LaTeXtView gives the text the
 * view's upoint_color through the span it keeps here.
 */
class UPoint : EmphasisDot() {
    private var fontColorSpan: ForegroundColorSpan? = null

    fun getFontColorSpan(): ForegroundColorSpan? = fontColorSpan

    fun setFontColorSpan(span: ForegroundColorSpan?) {
        fontColorSpan = span
    }
}
