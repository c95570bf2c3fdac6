package com.bytedance.edu.pony.study.widgets

import android.view.View

// Consumes the click without any action
object FeedsRobotTipsViewBindDataNoopClickListener : ((View) -> Unit) {

    /**
     * Installed for type 2 robots so that tapping content_text_ll performs no action.
     */
    override fun invoke(view: View) {

    }

}
