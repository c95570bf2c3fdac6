/*
 * Callback that option views use to report a click or a reset.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.view.View

interface OnOptionItemClickListener {

    fun onOptionClick(view: View)

    fun onReset()
}
