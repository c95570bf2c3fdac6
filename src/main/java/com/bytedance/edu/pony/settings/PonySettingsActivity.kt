/*
 * Hosts the settings screens. One title bar is shared by every fragment placed in
 * fragment_container, starting with SettingsFragment. Back presses from the system or from the
 * title bar's back text go to the current fragment first, and the activity finishes only when that
 * fragment returns false.
 */
package com.bytedance.edu.pony.settings

import android.graphics.Typeface
import android.os.Bundle
import com.bytedance.edu.pony.framework.BaseActivity
import com.bytedance.edu.pony.framework.widgets.CommonTitleBar
import com.bytedance.edu.pony.framework.widgets.ICommonTitleBar

class PonySettingsActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_main)

        findViewById<CommonTitleBar>(R.id.common_title_bar).adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleTextSize(16F)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleStyle(Typeface.BOLD)

        // Only the back text is handled, while title and right-text clicks are ignored.
        findViewById<CommonTitleBar>(R.id.common_title_bar).setListener(object: ICommonTitleBar {
            override fun onBackTextClick() {
                onBackPressed()
            }

            override fun onTitleClick() {
            }

            override fun onRightTextClick() {
            }
        })

        // commitNow adds the first fragment synchronously, so the container is filled before
        // onCreate returns. Allowing state loss skips the saved-state check.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, SettingsFragment(findViewById<CommonTitleBar>(R.id.common_title_bar)))
            .commitNowAllowingStateLoss()
    }

    override fun onBackPressed() {
        // The container must hold a BaseFragment at this point, because the unchecked cast throws
        // otherwise.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as com.bytedance.edu.pony.framework.BaseFragment

        if(!fragment.onBackPressed()){
            finish()
        }
    }

    override fun providePageName() = "setting"
}
