/*
 * Shows the about screen. It sets the title on a title bar that the host passes in, prints the app
 * version, and fills a list whose rows each open a web page. Each row routes to "//webview" with a
 * url taken from string resources. onViewCreated calls initView, which depends on the view already
 * existing because it reads it through requireView. Analytics go through SettingsHitPoint when the
 * fragment attaches, on back, and on most row taps.
 */
package com.bytedance.edu.pony.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.framework.BaseFragment
import com.bytedance.edu.pony.framework.utils.DoubleClickListener
import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.edu.pony.framework.utils.UiUtil
import com.bytedance.edu.pony.framework.widgets.CommonTitleBar
import com.bytedance.edu.pony.settings.statistics.SettingsHitPoint
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.router.SmartRouter

/**
 * The title bar belongs to the hosting screen; this fragment only changes its title.
 */
class AboutPonyFragment(private val mCommonTitleBar: CommonTitleBar) : BaseFragment() {

    /**
     * This layout must contain the version, logo and rv_items views that initView looks up.
     */
    override fun fragmentLayoutId(): Int {
        return R.layout.settings_fragment_about_pony
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after super so that requireView returns the view just created.
        initView()
    }

    private fun initView() {
        // The host's title bar is retitled each time the view is created.
        mCommonTitleBar.setTitle(UiUtil.getString(requireContext(), R.string.settings_about_pony))
        // The version name is prefixed with "Version ", so a version name of 2.3.0 shows as
        // "Version 2.3.0".
        requireView().findViewById<AppCompatTextView>(R.id.version).text =
            "Version ${AppContext.getAppVersionName(requireContext())}"
        // Double click on logo or version copies device id and user id to the clipboard
        val doubleClickListener = DoubleClickListener(object : DoubleClickListener.DoubleClickCallBack {
            // The listener may pass a null view; in that case nothing is copied and no toast is
            // shown.
            override fun doubleClick(view: View?) {
                if (view != null) {
                    // The clipboard service is fetched from the clicked view's context.
                    val manager = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip text has two lines, "did:<device id>" and "uid:<user id>", under
                    // the label "did_info".
                    val clipData = ClipData.newPlainText("did_info", "did:${BDTracker.getDeviceId()}\nuid:${AccountProvider.getUserId()}")
                    // This replaces whatever primary clip the system held before.
                    manager.setPrimaryClip(clipData)
                    // A toast confirms that the device info was copied.
                    ToastUtil.showToast("已复制设备信息")
                }
            }
        })
        // The logo and the version text share one listener instance, so either one triggers the
        // copy.
        requireView().findViewById<AppCompatImageView>(R.id.logo)
            .setOnClickListener(doubleClickListener)
        requireView().findViewById<AppCompatTextView>(R.id.version)
                .setOnClickListener(doubleClickListener)
        // Rows are laid out in a single vertical list.
        requireView().findViewById<RecyclerView>(R.id.rv_items).layoutManager = LinearLayoutManager(context)
        // There are six rows. Every row except the business-license one logs a SettingsHitPoint
        // click before routing. The business-license row also passes a "title" param to the web
        // page.
        requireView().findViewById<RecyclerView>(R.id.rv_items).adapter = SettingsRecyclerAdapter(
            requireContext(), mutableListOf(
                SettingItemData(title = "用户协议", onClick = {
                    SettingsHitPoint.clickAgreement()
                    SmartRouter.buildRoute(requireContext(), "//webview")
                        .withParam(
                            "url",
                            resources.getString(R.string.pony_contract_url)
                        ).open()
                }),
                SettingItemData(title = "隐私政策", onClick = {
                    SettingsHitPoint.clickPrivacyPolicy()
                    SmartRouter.buildRoute(requireContext(), "//webview")
                        .withParam(
                            "url",
                            resources.getString(R.string.pony_privacy_policy_url)
                        ).open()
                }),
                SettingItemData(title = "隐私保护指引", onClick = {
                    SettingsHitPoint.clickPrivacyGuide()
                    SmartRouter.buildRoute(requireContext(), "//webview")
                        .withParam(
                            "url",
                            resources.getString(R.string.pony_privacy_protect_url)
                        ).open()
                }),
                SettingItemData(title = "第三方SDK列表", onClick = {
                    SettingsHitPoint.clickThirdSDK()
                    SmartRouter.buildRoute(requireContext(), "//webview")
                        .withParam(
                            "url",
                            resources.getString(R.string.pony_third_sdk_url)
                        ).open()
                }),
                SettingItemData(title = "申请使用权限", onClick = {
                    SettingsHitPoint.clickApplyPermission()
                    SmartRouter.buildRoute(requireContext(), "//webview")
                        .withParam(
                            "url",
                            resources.getString(R.string.pony_permission_url)
                        ).open()
                }),
                SettingItemData(title = "资质证照公示", onClick = {
                    SmartRouter.buildRoute(requireContext(), "//webview")
                        .withParam(
                            "url",
                            resources.getString(R.string.pony_business_license_url)
                        ).withParam("title",UiUtil.getString(requireContext(),R.string.settings_title_business_license)).open()
                }),
            )
        )
    }

    /**
     * The enter event fires when the fragment attaches, not each time its view is rebuilt.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        SettingsHitPoint.enterAboutSystem()
    }

    override fun onBackPressed(): Boolean {
        SettingsHitPoint.clickAboutBack()

        // This returns to the previous entry in the parent manager's back stack.
        parentFragmentManager.popBackStack()

        // Returning true reports the back press as handled by this fragment.
        return true
    }

    /**
     * Only the superclass cleanup runs, since the fragment keeps no view fields to clear.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
