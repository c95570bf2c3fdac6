/*
 * Reacts to a tap on the avatar row: it hides the cursor of the edit_content_text field, then asks
 * the activity to show the avatar edit dialog for the user's avatar.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.widget.EditText
import com.bytedance.edu.pony.mine.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.pony.xspace.network.rpc.common.User

class AvatarItemObserver(private val user: User, private val observer: UserInfoObserver<*>) : (UserInfoItemData) -> Unit {
    override fun invoke(it: UserInfoItemData) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 10848).isSupported) {
            return
        }
        observer.activity.findViewById<EditText>(R.id.edit_content_text).setCursorVisible(false)
        // A missing avatar or URL becomes an empty string.
        observer.activity.avatarEditDialogPop(observer.activity, user.avatar?.url ?: "")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
