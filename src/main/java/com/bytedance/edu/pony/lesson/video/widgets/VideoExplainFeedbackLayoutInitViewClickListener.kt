/*
 * Shared singleton click listener whose onClick ignores the view it receives.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.view.View

internal object VideoExplainFeedbackLayoutInitViewClickListener : View.OnClickListener {
    // 仅拦截点击，不做任何操作
    override fun onClick(view: View?) {
    }
}
