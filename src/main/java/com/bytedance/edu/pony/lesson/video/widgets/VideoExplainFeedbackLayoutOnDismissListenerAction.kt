/*
 * Stateless no-op function object that can be shared as an empty callback.
 */
package com.bytedance.edu.pony.lesson.video.widgets

internal object VideoExplainFeedbackLayoutOnDismissListenerAction : () -> Unit {
    // 默认不做任何操作
    override fun invoke() {
    }
}
