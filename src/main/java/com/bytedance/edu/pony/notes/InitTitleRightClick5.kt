/*
 * Stateless singleton View callback; every call returns without any effect.
 */
package com.bytedance.edu.pony.notes

import android.view.View

object InitTitleRightClick5: Function1<View, Unit> {

    // No-op click handler.
    override fun invoke(it: View) {
        return
    }
}
