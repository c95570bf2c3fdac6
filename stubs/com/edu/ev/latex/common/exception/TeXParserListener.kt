// Stand-in for the LaTeX formula engine's error listener (com.edu.ev.latex.common.exception).
package com.edu.ev.latex.common.exception

interface TeXParserListener {
    fun onError(throwable: Throwable)
}
