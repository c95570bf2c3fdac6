/*
 * Callbacks a question view sends about scroll position, bottom reach and whether its content can
 * scroll.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.view.View

interface QuestionActionListener {
    fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int, scrollBottom: Boolean)
    fun canScroll(scrollable: Boolean)
}
