/*
 * Empty function object that does nothing when invoked, for optional callbacks.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

internal object GetAnimatorNoOp : () -> Unit {
    override fun invoke() = Unit

}
