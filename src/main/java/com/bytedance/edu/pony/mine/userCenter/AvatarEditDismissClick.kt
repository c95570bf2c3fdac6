/*
 * Click handler that only closes the avatar edit dialog, unless the patch proxy reports the click
 * as handled, in which case nothing happens.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.view.View
import com.bytedance.edu.pony.mine.settings.MineAvatarEditDialog
import com.bytedance.hotfix.PatchProxy

class AvatarEditDismissClick(private val dialog: MineAvatarEditDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 10834).isSupported) {
            return
        }
        dialog.dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
