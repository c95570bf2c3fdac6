/*
 * A click listener whose onClick does nothing, used to consume taps.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }

}
