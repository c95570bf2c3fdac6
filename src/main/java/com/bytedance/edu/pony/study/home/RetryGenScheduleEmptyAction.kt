/*
 * Does nothing when invoked and serves as an empty no-argument callback.
 */
package com.bytedance.edu.pony.study.home

import kotlin.jvm.functions.Function0

internal object RetryGenScheduleEmptyAction : Function0<Unit> {
    override fun invoke() {
    }

}
