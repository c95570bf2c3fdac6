/*
 * Declares a lesson-map fragment contract with a settable WebView and listener, plus close.
 */
package com.bytedance.edu.pony.service

import android.webkit.WebView

interface ILessonMapFragment {

    var webView: WebView?

    var listener: LessonMapListener?

    fun close()
}
