/*
 * Shows a web page in a fragment. It reads the url and display flags from the launching intent,
 * closes at once when there is no url, and either hides the title bar or sends its back button to
 * the activity's back handling. The fragment is looked up in the container first, so one restored
 * after recreation is reused; only when none exists is a new one created with the url and the
 * progress-bar flag. Back presses go to the fragment first, and the activity handles them only
 * when the fragment reports it did not go back.
 */
package com.bytedance.edu.pony.framework.webview

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.framework.BaseActivity
import com.bytedance.edu.pony.framework.utils.statusbar.CommonStatusBarAdjustUtils
import com.bytedance.edu.pony.framework.widgets.CommonTitleBar
import kotlinx.android.synthetic.main.activity_browser.*

class BrowserActivity : BaseActivity() {
    var mBrowserFragment: BrowserFragment? = null

    private fun initView() {
        val openUrl = intent.getStringExtra("open_url")
        val hideTitleBar = intent.getBooleanExtra("hide_title", false)

        // A null url and an empty url both finish the activity before any view or fragment setup.
        if (openUrl == null || openUrl.isEmpty()) {
            finish()
            return
        }

        if (hideTitleBar) {
            common_title_bar.visibility = View.GONE
            // With the title bar gone, the status bar adjustment is applied to the container
            // instead.
            CommonStatusBarAdjustUtils.adjustLightStatusBar(this, container)
        } else {
            common_title_bar.adjustStatusBar()
            common_title_bar.setBackClickListener { onBackPressed() }
        }

        mBrowserFragment = supportFragmentManager.findFragmentById(R.id.browser_container) as BrowserFragment?
        if (mBrowserFragment == null) {
            val bundle = Bundle()
            bundle.putString("open_url", openUrl)
            bundle.putBoolean("hide_progress_bar", intent.getBooleanExtra("hide_progress_bar", false))
            mBrowserFragment = Fragment.instantiate(this, BrowserFragment::class.java.name, bundle) as BrowserFragment
            mBrowserFragment!!.arguments = bundle

            supportFragmentManager.beginTransaction().replace(R.id.browser_container, mBrowserFragment!!).commit()
        }
    }

    override fun onBackPressed() {
        // The fragment consumes the back press while its web view can navigate back
        if (!(mBrowserFragment?.onBackPressed() ?: throw NullPointerException())) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)

        // initView must follow setContentView because it uses common_title_bar and container from
        // activity_browser.
        initView()
    }
}
