/*
 * No-op zero-argument callback; invoking it does nothing and returns Unit.
 */
package com.bytedance.edu.pony.notes

internal object EmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
