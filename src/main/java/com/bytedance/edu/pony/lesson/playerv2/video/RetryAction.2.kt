package com.bytedance.edu.pony.lesson.playerv2.video

/**
 * No-op action. Invoking it has no effect.
 */
internal object RetryAction : Function0<Unit> {
    override fun invoke() {

    }
}
