/*
 * Shows a web page in a fragment under a title bar that the caller sets up through intent extras
 * and URL query flags. initView reads those inputs, styles or hides the bar, then finds or creates
 * the BrowserFragment and gives it a JsHandlerCallback. Through that callback the page can change
 * the title, bar visibility, nav style, share button and back handling, or close the screen. Back
 * presses, foreground and background changes and activity results go back to the page as JS events
 * through JsBridgeProvider. The enableBack, hasShareButton and rightShareImageView fields carry
 * state between the callback and the title bar helpers.
 */
package com.bytedance.edu.pony.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Space
import androidx.fragment.app.Fragment
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.guix.statusbar.CommonStatusBarAdjustUtils
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.web.jsbridge.AppGlobalJsHandler
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import com.bytedance.pony.xspace.web.jsbridge.JsHandlerCallback
import org.json.JSONObject

class BrowserActivity : BaseActivity() {

    /**
     * Keeps the share icon made by addRightShare, so replaceRightShare can remove it before adding
     * a restyled one.
     */
    private var rightShareImageView: ImageView? = null

    /**
     * The payload that onActivityResult sends to the page; JsonUtils turns it into JSON.
     */
    data class ResultData(
        val type: String?,
        val data: Any?
    )

    /**
     * Set to true by addRightShare, and nothing in this class sets it back to false. It stops a
     * second share icon from being added and tells replaceRightShare whether to add one again.
     */
    private var hasShareButton: Boolean = false
    private var mBrowserFragment: BrowserFragment? = null
    /**
     * When the page sets this to false, a back press is sent to the page as app.onBack and neither
     * the fragment nor the activity handles it.
     */
    private var enableBack = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_activity_browser)
        initView()
    }

    private fun initView() {
        val url = intent.getStringExtra("url")
        val hideTitle = intent.getBooleanExtra("hide_title", false)
        var title = intent.getStringExtra("title")
        // shared with the JS callback, which may change the nav style later
        var backArrowStyle = false
        var navStyle = false
        // With no URL the activity finishes at once, and no fragment or callback is set up.
        if (url.isNullOrEmpty()) {
            finish()
            return
        } else {
            var hideNavBar = false
            var removeNavBar = false
            var needShareButton = false
            try {
                // Each flag is true only when its parameter is exactly "1", except navStyle, which
                // needs nav_style to be "0". For example, "?hide_nav_bar=1&nav_style=0" makes
                // hideNavBar and navStyle true and leaves the rest false. The title query
                // parameter is used only when the intent has no title extra. A parse exception
                // leaves every flag false.
                val uri = Uri.parse(url)
                hideNavBar = "1" == uri.getQueryParameter("hide_nav_bar")
                backArrowStyle = "1" == uri.getQueryParameter("back_arrow_style")
                removeNavBar = "1" == uri.getQueryParameter("remove_nav_bar")
                if (title == null)
                    title = uri.getQueryParameter("title")
                navStyle = "0" == uri.getQueryParameter("nav_style")
                needShareButton = "1" == uri.getQueryParameter("need_share_button")
            } catch (e: Exception) {
            }
            // hide_nav_bar keeps the bar visible but makes it transparent and drops the extra
            // spacing.
            if (hideNavBar) {
                findViewById<Space>(R.id.extra_space).visibility = View.GONE
                findViewById<CommonTitleBar>(R.id.common_title_bar).setBackgroundColorInt(R.color.transparent)
            }
            // Both back_arrow_style and nav_style pick ic_back, and either one makes the share
            // icon use its white drawable.
            if (backArrowStyle) {
                findViewById<CommonTitleBar>(R.id.common_title_bar).setBackDrawable(R.drawable.ic_back)
            }
            if (navStyle) {
                findViewById<CommonTitleBar>(R.id.common_title_bar).setBackDrawable(R.drawable.ic_back)
            }
            if (needShareButton && !hasShareButton) {
                addRightShare(backArrowStyle || navStyle)
            }
            // With hide_title the status bar is adjusted on the container; otherwise the title bar
            // adjusts it itself.
            if (hideTitle) {
                findViewById<Space>(R.id.extra_space).visibility = View.GONE
                findViewById<CommonTitleBar>(R.id.common_title_bar).visibility = View.GONE
                CommonStatusBarAdjustUtils.adjustLightStatusBar(this, findViewById(R.id.container))
            } else {
                findViewById<CommonTitleBar>(R.id.common_title_bar).adjustStatusBar()
                findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleTextSize(16f)
                findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleStyle(1)
                findViewById<CommonTitleBar>(R.id.common_title_bar).setBackClickListener { onBackPressed() }
                if (!title.isNullOrEmpty()) {
                    // set page title
                    findViewById<CommonTitleBar>(R.id.common_title_bar).setTitle(title)
                }
            }
            // This runs after the hide_title branch, so remove_nav_bar hides the bar even when a
            // title was just set on it.
            if (removeNavBar) {
                findViewById<Space>(R.id.extra_space).visibility = View.GONE
                findViewById<CommonTitleBar>(R.id.common_title_bar).visibility = View.GONE
            }
        }
        // A fragment already in the container is reused, so a recreated activity does not add a
        // second one. Only a newly created fragment gets the arguments below; the JS callback is
        // set on a reused fragment too.
        mBrowserFragment = supportFragmentManager.findFragmentById(R.id.browser_container) as BrowserFragment?
        val isNewFragment = mBrowserFragment == null
        val bundle = Bundle().apply {
            putString("url", url)
            putBoolean("hide_progress_bar", intent.getBooleanExtra("hide_progress_bar", false))
        }
        if (isNewFragment) {
            // The fragment_class_name extra lets the caller choose another class, but it must
            // still cast to BrowserFragment.
            mBrowserFragment = Fragment.instantiate(this, intent.getStringExtra("fragment_class_name")
                    ?: BrowserFragment::class.java.name, bundle) as BrowserFragment
        }
        if (mBrowserFragment != null) {
            mBrowserFragment?.setJsCallback(object : JsHandlerCallback {

                // All sizes are sent in dp, converted from pixels by getNavBarInfo.
                override fun getBarInfo(): JSONObject {
                    return getNavBarInfo()
                }

                override fun setNavTitle(title: String) {
                    findViewById<CommonTitleBar>(R.id.common_title_bar).setTitle(title)
                }

                // INVISIBLE keeps the bar's space in the layout, unlike the GONE used elsewhere in
                // this class.
                override fun showHideNav(show: Boolean) {
                    findViewById<CommonTitleBar>(R.id.common_title_bar).visibility = if (show) View.VISIBLE else View.INVISIBLE
                }

                override fun enableBackPress(enable: Boolean) {
                    this@BrowserActivity.enableBack = enable
                }

                // Finishes only this activity, whatever closeAll is.
                override fun closeWeb(closeAll: Boolean) {
                    finish()
                }

                // Style 0 gives ic_back and a white share icon, and style 1 gives ic_back_press
                // and a black one. Other values leave navStyle as it was but still rebuild the
                // share icon. navStyle is the local variable captured from initView, so later
                // hideShareButton calls use the new value.
                override fun setNavStyle(style: Int) {
                    when (style) {
                        0 -> {
                            navStyle = true
                            findViewById<CommonTitleBar>(R.id.common_title_bar).setBackDrawable(R.drawable.ic_back)
                        }
                        1 -> {
                            navStyle = false
                            findViewById<CommonTitleBar>(R.id.common_title_bar).setBackDrawable(R.drawable.ic_back_press)
                        }
                    }
                    replaceRightShare(navStyle)
                }

                // true adds an icon only if none has been added yet. false hides the whole right
                // layout, not just the icon, and leaves hasShareButton set, so a later true call
                // neither adds an icon nor shows the layout again.
                override fun hideShareButton(needShareButton: Boolean) {
                    if (needShareButton) {
                        if (!hasShareButton) {
                            addRightShare(backArrowStyle || navStyle)
                        }
                    } else {
                        findViewById<CommonTitleBar>(R.id.common_title_bar).getRightLayout()?.visibility = View.GONE
                    }
                }
            })
        }
        // The arguments and the commit come after the callback is attached, and only for a
        // fragment created here.
        if (isNewFragment) {
            mBrowserFragment?.arguments = bundle
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.browser_container, mBrowserFragment!!)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * The fragment gets the back press first; the default back action runs only when it returns
     * false.
     */
    override fun onBackPressed() {
        if (enableBackPress()) {
            val handled = mBrowserFragment?.onBackPressed()!!
            if (!handled) {
                super.onBackPressed()
            }
        }
    }

    /**
     * nav_bar_height comes from the title bar's layout params, so it is the declared layout
     * height, not a measured one.
     */
    private fun getNavBarInfo(): JSONObject {
        val navBarInfo = JSONObject()
        navBarInfo.put("status_bar_height", UiUtil.px2dp(this, UiUtil.getStatusBarHeight(this).toFloat()))
        val height = findViewById<CommonTitleBar>(R.id.common_title_bar).let {
            UiUtil.px2dp(this, it.layoutParams.height.toFloat())
        }
        navBarInfo.put("nav_bar_height", height)
        navBarInfo.put("tab_bar_height", UiUtil.px2dp(this, UiUtil.getNavigationBarHeight(this).toFloat()))
        navBarInfo.put("safe_bottom_height", 10)
        return navBarInfo
    }

    /**
     * The icon goes in at index 0 of the right layout, and a click hands the share action to the
     * fragment.
     */
    private fun addRightShare(whiteStyle: Boolean) {
        val commonTitleBar = findViewById<CommonTitleBar>(R.id.common_title_bar)
        val iv = ImageView(this)
        val drawableId = if (whiteStyle) R.drawable.webview_share_iv_white else R.drawable.webview_share_iv_black
        iv.setImageResource(drawableId)
        iv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mBrowserFragment?.clickShare()
            }
        })
        rightShareImageView = iv
        commonTitleBar.addViewInRightLayout(iv, 0)
        hasShareButton = true
    }

    /**
     * The old icon is removed even when hasShareButton is false, but a new one is added only when
     * it is true.
     */
    private fun replaceRightShare(whiteStyle: Boolean) {
        if (rightShareImageView != null) {
            findViewById<CommonTitleBar>(R.id.common_title_bar).removeViewInRightLayout(rightShareImageView!!)
        }
        if (hasShareButton) {
            addRightShare(whiteStyle)
        }
    }

    /**
     * Sends app.onBack as a side effect when back is disabled, so onBackPressed needs no extra
     * branch for that case.
     */
    private fun enableBackPress(): Boolean {
        val enable = enableBack
        if (!enable) {
            mBrowserFragment?.webview?.let { webView ->
                JsBridgeProvider.fireJsEvent("app.onBack", null, webView)
            }
        }
        return enable
    }

    override fun activityOnForeground() {
        super.activityOnForeground()
        // No app.becomeActive event is sent when isFastClick() returns true.
        if (isFastClick()) return
        mBrowserFragment?.webview?.let { webView ->
            JsBridgeProvider.fireJsEvent("app.becomeActive", null, webView)
        }
    }

    override fun activityOnBackground() {
        super.activityOnBackground()
        // No app.enterBackground event is sent when isFastClick() returns true.
        if (isFastClick()) return
        mBrowserFragment?.webview?.let { webView ->
            JsBridgeProvider.fireJsEvent("app.enterBackground", null, webView)
        }
    }

    override fun finish() {
        // With need_transparent, the bar and spacing are hidden just before the activity finishes.
        if (intent.getBooleanExtra("need_transparent", false)) {
            findViewById<Space>(R.id.extra_space).visibility = View.GONE
            findViewById<CommonTitleBar>(R.id.common_title_bar).visibility = View.GONE
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for WEB_REQUEST_CODE are forwarded to the page, as "app.getChangeData".
        if (resultCode == Activity.RESULT_OK && requestCode == AppGlobalJsHandler.WEB_REQUEST_CODE) {
            // No event is sent when the result Intent is null. If JsonUtils fails to serialize the
            // ResultData, app.getChangeData is still sent, with a null payload.
            mBrowserFragment?.webview?.let { webView ->
                data?.let {
                    val type = it.getStringExtra("type")
                    val extraData = it.getSerializableExtra("data")
                    val value = ResultData(type, extraData)
                    var s: String?
                    try {
                        s = JsonUtils.toJson(value)
                    } catch (e: Exception) {
                        s = null
                        e.printStackTrace()
                    }
                    // The JSON string is parsed again into a JSONObject, because fireJsEvent takes
                    // that type as its payload.
                    val result = s?.let { json -> JSONObject(json) }
                    JsBridgeProvider.fireJsEvent("app.getChangeData", result, webView)
                }
            }
        }
    }
}
