package com.edu.ev.latex.android.text

/**
 * Told when a link in a LaTeXtView is tapped, with the link's href.
 */
interface OnTextTapListener {
    fun onTextTap(url: String)
}
