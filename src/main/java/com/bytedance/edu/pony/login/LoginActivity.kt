/*
 * Hosts the login navigation host in a container that slides up on open and down on finish, and
 * hides the keyboard when the container is tapped. Back presses are offered to the current
 * navigation fragment before the activity closes.
 */
package com.bytedance.edu.pony.login

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.bytedance.edu.pony.login.userprotect.UserProtectProvider
import com.bytedance.edu.pony.utils.KeyboardUtil
import com.bytedance.pony.guix.statusbar.CommonStatusBarAdjustUtils
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.tracker.AutoReportMode
import com.bytedance.pony.xspace.update.UpdateProvider
import kotlinx.android.synthetic.main.login_container.*

/**
 * @description 登录Activity
 */
class LoginActivity : BaseActivity() {

    override fun provideAutoReportMode(): AutoReportMode {
        return AutoReportMode.None
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed right after super.onCreate so the slide-up transition applies to this launch.
        overridePendingTransition(
            R.anim.login_activity_slide_up,
            R.anim.login_activity_slide_noop
        )
        setContentView(R.layout.login_container)
        CommonStatusBarAdjustUtils.adjustLightStatusBar(this, container)
        container.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                KeyboardUtil.hideKeyboard(this@LoginActivity)
            }
        })
    }

    override fun onBackPressed() {
        // The primary navigation fragment must be a BaseFragment for this cast; when its
        // onBackPressed returns false the activity finishes.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val fragment =
            navHostFragment.childFragmentManager.primaryNavigationFragment as BaseFragment
        if (!fragment.onBackPressed()) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // The update listener is removed only after the privacy agreement has been accepted.
        if (UserProtectProvider.isAgreePrivacy()) {
            UpdateProvider.removeListener()
        }
    }

    override fun finish() {
        super.finish()

        // Every finish, the back-press path included, reports a possible login cancellation, and
        // the exit transition then replaces the default one with a slide down.
        AccountProvider.checkLoginCancel()
        overridePendingTransition(
            R.anim.login_activity_slide_noop,
            R.anim.login_activity_slide_down
        )
    }
}
