/*
 * Weakly held view with size; isWrapContent is computed once, from zero width or height.
 */
package com.edu.ev.latex.android.data

import android.view.View
import java.lang.ref.WeakReference

data class AnswerViewData(var view: WeakReference<View>, var width: Int = 0, var height: Int = 0) {
    var isWrapContent = width == 0 || height == 0
    var marginTop: Int = 0
}
