/*
 * Defines an action that takes no arguments and does nothing when invoked.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

object RetryAction : () -> Unit{
    override fun invoke() {
    }
}
