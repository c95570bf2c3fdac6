/*
 * Stateless singleton View callback that ignores the view it receives.
 */
package com.bytedance.edu.pony.notes

import android.view.View

object InitObserverClick3:Function1<View, Unit> {

    // No-op click handler.
    override fun invoke(it: View) {
        return
    }
}
