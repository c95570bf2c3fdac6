/*
 * Adapts a no-argument Kotlin function into a Runnable and discards its return value.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

class Function0Runnable(private val function: Function0<Any?>) : Runnable {
    override fun run() {
        function.invoke()
    }
}
