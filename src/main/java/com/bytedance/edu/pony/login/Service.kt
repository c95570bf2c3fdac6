/*
 * Shows a dialog with the device-limit login hint and an OK button that closes it without further
 * action.
 */
package com.bytedance.edu.pony.login

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun showLimitDialog(context: Context) {
    val patch = PatchProxy.proxy(arrayOf(context), null, changeQuickRedirect, true, 9980)
    if (patch.isSupported) {
        return
    }
    AlertDialog.Builder(context)
        .setMessage(R.string.login_hint_limit_device)
        .setPositiveButton(R.string.common_ok) { dialog, which -> }
        .show()
}
