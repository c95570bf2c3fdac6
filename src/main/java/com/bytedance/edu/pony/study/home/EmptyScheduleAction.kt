package com.bytedance.edu.pony.study.home

/**
 * A single stateless instance that callers can pass wherever a () -> Unit is required.
 */
internal object EmptyScheduleAction : () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {
    }
}
