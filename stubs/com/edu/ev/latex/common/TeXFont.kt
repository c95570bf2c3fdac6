// Stand-in for the LaTeX formula engine's font style flags (com.edu.ev.latex.common.TeXFont).
package com.edu.ev.latex.common

object TeXFont {
    const val SERIF = 0
    const val SANSSERIF = 1
    const val BOLD = 2
    const val ITALIC = 4
}
