/*
 * Handles the view-image choice in the avatar edit dialog: it always closes the dialog first, then
 * opens the image viewer route, passing the avatar URL as avatar_url.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.mine.settings.MineAvatarEditDialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.router.SmartRouter

class AvatarEditCheckImageClick(private val dialog: MineAvatarEditDialog, private val activity: ImproveUserInfoActivity, private val fragmentActivity: FragmentActivity, private val avatarUrl: String) : (View) -> Unit {
    override fun invoke(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 10833).isSupported) {
            return
        }
        dialog.dismiss()
        // An empty URL means there is nothing to show, so the tap only closes the dialog.
        if (avatarUrl != "") {
            SmartRouter.buildRoute(fragmentActivity, "//check_img")
                    .withParam("avatar_url", avatarUrl)
                    .open()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
