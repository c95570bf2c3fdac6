/*
 * Runs the privacy-consent flow: a protection dialog whose refusal opens a persuade dialog, which
 * can in turn reopen the first dialog. Agreeing from either dialog stores the
 * "key_is_shown_user_protect" flag that isAgreePrivacy reads, and runs the registered listener
 * plus any caller callback.
 */
package com.bytedance.edu.pony.login.userprotect

import android.app.Activity
import com.bytedance.edu.pony.login.statistics.LoginHitPoint
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.edu.pony.utils.keva.PonySpWrapper

object UserProtectProvider {
  fun isAgreePrivacy(): Boolean {
    return PonySpWrapper.getBoolean("key_is_shown_user_protect", false)
  }

  /**
   * A single slot, so each registerListener call replaces the previous listener.
   */
  private var mOnAgreePrivacyListener: (() -> Unit)? = null

  fun registerListener(listener: () -> Unit) {
    mOnAgreePrivacyListener = listener
  }

  fun unRegister() {
    mOnAgreePrivacyListener = null
  }

  fun showUserProtectDialog(activity: Activity, agreeCallback: (() -> Unit)? = null, readOnlyCallback: (() -> Unit)? = null) {
    LoginHitPoint.popUserProtect()
    // Runs the registered listener first, then the caller's callback; both dialogs share this
    // lambda so agreement has the same effect wherever it happens.
    val agreeClick: () -> Unit = {
      mOnAgreePrivacyListener?.invoke()
      agreeCallback?.invoke()
    }
    val readOnlyClick: () -> Unit = {
      readOnlyCallback?.invoke()
    }
    // Forwards agreeClick and readOnlyClick so the persuade dialog can still complete agreement or
    // the read-only path.
    val refuseClick = { dialog: UserProtectBaseDialog ->
      dialog.dismiss()
      showPersuadeDialog(activity, agreeClick, readOnlyClick)
      LoginHitPoint.disagreeOnUserProtect()
    }
    val agreeAndJumpClick = { dialog: UserProtectBaseDialog ->
      agreeClick()
      dialog.dismiss()
      PonySpWrapper.putBoolean("key_is_shown_user_protect", true)
      LoginHitPoint.agreeOnUserProtect()
    }

    val userPrivacyDialog = UserProtectBaseDialog(activity, refuseClick, agreeAndJumpClick)
    userPrivacyDialog.show()
  }

  private fun showPersuadeDialog(activity: Activity, agreeClick: (() -> Unit)?, readOnlyCallback: (() -> Unit)? = null) {
    LoginHitPoint.popPersuadeProtect()

    // Finishes the activity and then kills the process.
    val exitAppCallback = { dialog: UserProtectBaseDialog ->
      dialog.dismiss()
      activity.finish()
      LoginHitPoint.disagreeOnPersuade()
      ProcessUtil.killSelf(activity)
    }
    val returnPolicyClick = { dialog: UserProtectBaseDialog ->
      agreeClick?.invoke()
      PonySpWrapper.putBoolean("key_is_shown_user_protect", true)
      LoginHitPoint.agreeOnPersuade()
      dialog.dismiss()
    }

    // Reopens the user protection dialog from the hyperlink in the persuade dialog
    val looklookClick = { dialog: UserProtectBaseDialog ->
      showUserProtectDialog(activity, agreeClick, readOnlyCallback)
      dialog.dismiss()
    }

    // Leaves the flag unset, so isAgreePrivacy still returns false afterwards.
    val readOnlyClick = { dialog: UserProtectBaseDialog ->
      readOnlyCallback?.invoke()
      dialog.dismiss()
    }

    val persuadeDialog = PersuadeDialog(activity, exitAppCallback, returnPolicyClick, looklookClick, readOnlyClick)
    persuadeDialog.show()
  }
}
