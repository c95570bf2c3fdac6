/*
 * Singleton no-op function object; invoking it has no effect or state.
 */
package com.bytedance.edu.pony.lesson.video.widgets

internal object VideoExplainFeedbackLayoutGetAnimatorAction : () -> Unit {
    // 默认不做任何操作
    override fun invoke() {
    }
}
