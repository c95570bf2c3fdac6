/*
 * Callbacks for a clicked option view and for a reset.
 */
package com.bytedance.edu.common.question.widget.optionfilling

import android.view.View

interface OnOptionItemClickListener {
    fun onOptionClick(view: View)
    fun onReset()
}
