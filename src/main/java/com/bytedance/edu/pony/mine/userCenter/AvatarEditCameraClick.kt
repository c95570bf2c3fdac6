/*
 * Handles the camera choice in the avatar edit dialog. It closes the dialog, then opens the camera
 * route with request code 0 when the view model reports permissions granted, and otherwise only
 * requests them; this class registers nothing that reopens the camera after a grant.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.mine.settings.MineAvatarEditDialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.router.SmartRouter

class AvatarEditCameraClick(private val dialog: MineAvatarEditDialog, private val activity: ImproveUserInfoActivity, private val fragmentActivity: FragmentActivity, private val avatarUrl: String) : (View) -> Unit {


    override fun invoke(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 10830).isSupported) {
            return
        }
        dialog.dismiss()

        if (activity.userInfoViewModel.isPermissionsGranted(fragmentActivity)) {
            SmartRouter.buildRoute(fragmentActivity, "//avatar/camera").open(0)
        } else {
            activity.userInfoViewModel.requestPermissions(fragmentActivity)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
