/*
 * Lets a UI layer show an update prompt and report confirm, cancel and dismiss through callbacks.
 */
package com.bytedance.pony.xspace.update

import android.content.Context

interface UpdateUIAdapter {
    fun showDialog(
        context: Context,
        updateTitle: String? = null,
        updateMsg: String? = null,
        isForceUpdate: Boolean = false,
        confirm: () -> Unit,
        cancel: () -> Unit,
        dismiss: () -> Unit
    )
}
