// Stand-in for the LaTeX formula engine's parser (com.edu.ev.latex.common.TeXFormula). Only the
// braces are checked: an unbalanced formula is reported to the listener, and every formula gets a
// TeXIcon sized to its text.
package com.edu.ev.latex.common

import com.edu.ev.latex.common.exception.TeXParserListener

object TeXFormula {
    @JvmStatic
    fun createTeXIcon(formula: String, size: Float, listener: TeXParserListener?, type: Int): TeXIcon {
        var depth = 0
        var escaped = false
        for (c in formula) {
            when {
                escaped -> escaped = false
                c == '\\' -> escaped = true
                c == '{' -> depth++
                c == '}' -> depth--
            }
            if (depth < 0) break
        }
        if (depth != 0) {
            listener?.onError(IllegalArgumentException("Unbalanced braces in formula: $formula"))
        }
        return TeXIcon(formula, size, type)
    }

    @JvmStatic
    fun createTeXIcon(formula: String, size: Double, listener: TeXParserListener?): TeXIcon =
        createTeXIcon(formula, size.toFloat(), listener, TeXFont.SERIF)
}
