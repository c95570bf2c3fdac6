/*
 * Contract for a lesson map fragment that holds a WebView and a LessonMapListener, and that can be
 * closed.
 */
package com.bytedance.pony.module.service

import android.webkit.WebView

interface ILessonMapFragment{

    fun setWebView(webview: WebView?)

    fun getWebView(): WebView

    fun setListener(listener: LessonMapListener?)

    fun getListener(): LessonMapListener?

    fun close()
}
