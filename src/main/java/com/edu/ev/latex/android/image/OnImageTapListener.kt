package com.edu.ev.latex.android.image

import com.edu.ev.latex.android.span.CustomImageSpan

/**
 * Told when a loaded image in a LaTeXtView is tapped.
 */
interface OnImageTapListener {
    fun onImageTap(span: CustomImageSpan, imageUrl: String)
}
