/*
 * Empty function object that does nothing when invoked, for optional dismiss callbacks.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

internal object OnDismissNoOp : () -> Unit {
    override fun invoke() = Unit

}
