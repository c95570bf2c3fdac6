// Stand-in for the LaTeX formula engine's font configuration (com.edu.ev.latex.common.Configuration).
// Each font is the TrueType file of its name in the app's assets (fonts/<name>.ttf), loaded on first use.
package com.edu.ev.latex.common

import android.graphics.Typeface
import com.edu.ev.latex.common.platform.LatexConfiguration

object Configuration {
    class FontInfo(private val name: String) {
        /** The typeface is made on first use, like the engine loading a font file. */
        val font: FontInfo
            get() = this

        val typeface: Typeface by lazy { Typeface.createFromAsset(LatexConfiguration.context.assets, "fonts/$name.ttf") }
    }

    class Fonts {
        val cmr10 = FontInfo("cmr10")
        val cmsy10 = FontInfo("cmsy10")
        val cmmi10 = FontInfo("cmmi10")
        val cmex10 = FontInfo("cmex10")
        val msam10 = FontInfo("msam10")
        val stmary10 = FontInfo("stmary10")
        val cmbsy10 = FontInfo("cmbsy10")
        val cmmib10 = FontInfo("cmmib10")
        val cmbx10 = FontInfo("cmbx10")
        val msbm10 = FontInfo("msbm10")
    }

    val fonts = Fonts()
}
