/*
 * A shared no-op () -> Unit that can fill a dismiss-callback slot.
 */
package com.bytedance.edu.pony.lesson.qav2

internal object NegativeOnDismissEmpty: (() -> Unit) {
    override fun invoke() {

    }
}
