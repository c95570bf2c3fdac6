/*
 * Clickable span that passes its url to listener when tapped, and does nothing while listener is
 * null.
 */
package com.edu.ev.latex.android.span

import android.text.style.ClickableSpan
import android.view.View

import com.edu.ev.latex.android.text.OnTextTapListener

class CommonClickSpan(private val url: String) : ClickableSpan() {
    var listener: OnTextTapListener? = null
    override fun onClick(widget: View) {
        listener?.onTextTap(url)
    }
}
