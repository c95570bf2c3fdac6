/*
 * Click listener that ignores every click it receives.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.view.View

internal object InitViewClickNoOp : View.OnClickListener {
    override fun onClick(v: View?) = Unit

}
