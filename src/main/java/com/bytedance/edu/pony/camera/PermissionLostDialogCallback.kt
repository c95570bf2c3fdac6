/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.bytedance.edu.pony.camera

internal object PermissionLostDialogCallback : () -> Unit {
    override fun invoke() {

    }
}
