// Stand-in for the LaTeX formula engine's font configuration (com.edu.ev.latex.common.Configuration).
// The engine's math fonts are not available: each font hands out one of the platform's typefaces.
package com.edu.ev.latex.common

import android.graphics.Typeface

object Configuration {
    class FontInfo(private val family: Typeface, private val style: Int) {
        /** The typeface is made on first use, like the engine loading a font file. */
        val font: FontInfo
            get() = this

        val typeface: Typeface by lazy { Typeface.create(family, style) }
    }

    class Fonts {
        val cmr10 = FontInfo(Typeface.SERIF, Typeface.NORMAL)
        val cmsy10 = FontInfo(Typeface.SERIF, Typeface.NORMAL)
        val cmmi10 = FontInfo(Typeface.SERIF, Typeface.ITALIC)
        val cmex10 = FontInfo(Typeface.SERIF, Typeface.NORMAL)
        val msam10 = FontInfo(Typeface.SERIF, Typeface.NORMAL)
        val stmary10 = FontInfo(Typeface.SERIF, Typeface.NORMAL)
        val cmbsy10 = FontInfo(Typeface.SERIF, Typeface.BOLD)
        val cmmib10 = FontInfo(Typeface.SERIF, Typeface.BOLD_ITALIC)
        val cmbx10 = FontInfo(Typeface.SERIF, Typeface.BOLD)
        val msbm10 = FontInfo(Typeface.SERIF, Typeface.NORMAL)
    }

    val fonts = Fonts()
}
