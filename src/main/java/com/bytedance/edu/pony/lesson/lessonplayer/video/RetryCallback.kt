/*
 * Defines a private callback that takes nothing and does nothing.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

private object RetryCallback : () -> Unit {

    override fun invoke() {

    }

}
