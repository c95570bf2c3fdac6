/*
 * Does nothing when invoked, so it can fill any () -> Unit parameter.
 */
package com.bytedance.edu.pony.mine.userCenter

internal object PermissionNoOpCallbackTwo: () -> Unit {
    override fun invoke() {

    }
}
