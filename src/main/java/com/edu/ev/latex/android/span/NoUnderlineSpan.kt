package com.edu.ev.latex.android.span

import android.text.TextPaint
import android.text.style.UnderlineSpan

/**
 * Keeps a link's text without the underline that a clickable span draws.
 */
class NoUnderlineSpan : UnderlineSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
