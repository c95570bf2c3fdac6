/*
 * Wraps a click handler so that after one click, further clicks are ignored until disableDuration
 * elapses and a runnable posted on the clicked view re-enables it.
 */
package com.bytedance.edu.pony.utils

import android.view.View

/*
click防抖动
 */
class DebouncingOnClickListener(private val disableDuration: Long, private val clickBlock: (View) -> Unit) :
    View.OnClickListener {

    private val runnable = object : Runnable {
        override fun run() {
            enabled = true
        }
    }

    override fun onClick(v: View) {
        if (enabled) {
            // Cleared before running clickBlock, so a repeat click during the handler is dropped
            // too.
            enabled = false
            v.postDelayed(disableDuration, runnable)
            clickBlock(v)
        }
    }

    private var enabled = true

}
