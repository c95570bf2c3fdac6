/*
 * A no-argument action that does nothing when invoked.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

internal object OpenMapBlockAction : Function0<Unit>{
    override fun invoke() {

    }
}
