/*
 * Three states, disabled, over and normal, carrying the same redirect field that the binder,
 * service and view model declare.
 */
package com.bytedance.edu.pony.mine

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class State {
    DISABLESTATE,
    OVERSTATE,
    NORMALSTATE;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
