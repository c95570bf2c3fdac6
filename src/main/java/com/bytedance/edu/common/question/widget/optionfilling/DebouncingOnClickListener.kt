/*
 * Runs clickBlock on a click, then ignores further clicks until a runnable posted on the clicked
 * view re-enables them after disableDuration milliseconds. A single instance shared by several
 * views blocks all of them together.
 */
package com.bytedance.edu.common.question.widget.optionfilling

import android.view.View

/**
 * @className: DebouncingOnClickListener
 **/
class DebouncingOnClickListener(
    private val disableDuration: Long,
    private val clickBlock: View.() -> Unit
) :
    View.OnClickListener {

    private var enabled = true

    private val runnable = Runnable { enabled = true }

    override fun onClick(v: View) {
        if (enabled) {
            enabled = false
            // Re-enable clicks after the given duration
            v.postDelayed(disableDuration, runnable)
            clickBlock(v)
        }
    }

}
