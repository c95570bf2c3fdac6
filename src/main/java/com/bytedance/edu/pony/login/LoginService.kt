/*
 * Implements ILoginService by forwarding each call unchanged to UserProtectProvider, exposing the
 * privacy-agreement state, the user-protection dialog with its agree and read-only callbacks, and
 * listener registration to callers of the interface.
 */
package com.bytedance.edu.pony.login

import android.app.Activity
import com.bytedance.edu.pony.login.userprotect.UserProtectProvider
import com.bytedance.pony.module.service.ILoginService

class LoginService : ILoginService {
    override fun isAgreePrivacy(): Boolean {
        return UserProtectProvider.isAgreePrivacy()
    }

    override fun showUserProtectDialog(activity: Activity, agreeCallback: () -> Unit, readOnlyCallback: () -> Unit) {
        UserProtectProvider.showUserProtectDialog(activity, agreeCallback, readOnlyCallback)
    }

    override fun registerListener(listener: () -> Unit) {
        UserProtectProvider.registerListener(listener)
    }

    override fun unRegister() {
        UserProtectProvider.unRegister()
    }
}
