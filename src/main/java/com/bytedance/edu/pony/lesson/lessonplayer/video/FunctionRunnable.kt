/*
 * Wraps a Kotlin lambda as a Runnable and discards whatever value it returns.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

class FunctionRunnable(private val function: () -> Any) : Runnable {

    override fun run() {
        function.invoke()
    }

}
