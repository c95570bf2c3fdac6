/*
 * Handles the album choice in the avatar edit dialog. It closes the dialog, then opens the album
 * picker route with request code 17 if album permission is already granted, or asks for that
 * permission otherwise. A LiveData observer on hasPermission, bound to fragmentActivity's
 * lifecycle, also opens the picker when true arrives, so a grant that comes later still leads to
 * the picker.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.bytedance.edu.pony.mine.settings.MineAvatarEditDialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.router.SmartRouter

class AvatarEditAlbumClick(private val dialog: MineAvatarEditDialog, private val activity: ImproveUserInfoActivity, private val fragmentActivity: FragmentActivity, private val avatarUrl: String) : (View) -> Unit {
    override fun invoke(view: View) {
        // When the patch proxy reports the call as handled, the whole body is skipped, including
        // the dismiss.
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 10832).isSupported) {
            return
        }
        dialog.dismiss()

        activity.userInfoViewModel.hasPermission.observe(fragmentActivity, Observer {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 10831).isSupported) {
                return@Observer
            }


            // Only a true value opens the picker; false does nothing.
            if (it) {
                SmartRouter.buildRoute(fragmentActivity, "//album")
                        .withParam("max_selected_num", activity.maxSelectNum)
                        .withParam("mine_center_image_pick", true)
                        .withParam("mine_center_need_upload", false)
                        .open(17)
            }
        })

        if (activity.userInfoViewModel.isAlbumPermissionsGranted(fragmentActivity)) {
            SmartRouter.buildRoute(fragmentActivity, "//album")
                    .withParam("max_selected_num", activity.maxSelectNum)
                    .withParam("mine_center_image_pick", true)
                    .withParam("mine_center_need_upload", false)
                    .open(17)
        } else {
            activity.userInfoViewModel.requestAlbumPermissions(fragmentActivity)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
