/*
 * Builds the settings "about" screen. It sets the host's title bar text, shows the app version,
 * and fills a vertical list of rows; most rows log a statistics event and open a web page through
 * the router. onViewCreated runs initView and then asks UpdateProvider to show its dialog. The
 * last row is chosen by UpdateProvider.isCanUpdate() at the moment the list is built. Lifecycle
 * callbacks log enter and back events, and back pops the parent fragment manager's stack.
 */
package com.bytedance.edu.pony.mine.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.statistics.SettingsHitPoint
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.update.UpdateProvider
import com.bytedance.router.SmartRouter

/**
 * The title bar is handed in by the host, and this fragment only sets its title text.
 */
class AboutPonyFragment(private val mCommonTitleBar: CommonTitleBar) : BaseFragment() {

    override fun fragmentLayoutId(): Int {
        return R.layout.settings_fragment_about_pony
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        // This runs on every view creation, so a view rebuilt when the fragment returns from the
        // back stack asks for the dialog again.
        UpdateProvider.showDialog(requireContext())
    }

    private fun initView() {
        mCommonTitleBar.setTitle(UiUtil.getString(requireContext(), R.string.settings_about_pony))
        // The version name is prefixed as is; for example, "1.2.0" is shown as "Version 1.2.0".
        requireView().findViewById<AppCompatTextView>(R.id.version).text =
            "Version ${AppContext.getAppVersionName(requireContext())}"

        // Double-tapping the logo or the version copies the device id and user id to the clipboard
        val doubleClickListener = DoubleClickListener(object : DoubleClickListener.DoubleClickCallBack {
            override fun doubleClick(v: View?) {
                // A null view skips the copy and the toast, so nothing happens.
                if (v != null) {
                    val cm = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip is labelled "did_info" and holds two lines, "did:" plus the device
                    // id and "uid:" plus the user id.
                    val mClipData = ClipData.newPlainText(
                        "did_info", "did:" + BDTracker.getDeviceId() + "\nuid:" + AccountProvider.getUserId()
                    )
                    cm.setPrimaryClip(mClipData)
                    ToastUtil.showToast("已复制设备信息")
                }
            }
        })
        // The logo and the version text share this one listener instance.
        requireView().findViewById<AppCompatImageView>(R.id.logo).setOnClickListener(doubleClickListener)
        requireView().findViewById<AppCompatTextView>(R.id.version).setOnClickListener(doubleClickListener)


        requireView().findViewById<RecyclerView>(R.id.rv_items).layoutManager = LinearLayoutManager(context)
        // Rows appear in the order they are added below, and the list is built only once per view
        // creation.
        requireView().findViewById<RecyclerView>(R.id.rv_items).adapter = SettingsRecyclerAdapter(
            requireContext(), mutableListOf<SettingItemData>().apply {
                // Each web row reads its "url" from string resources when it is clicked, not when
                // it is built, through the fragment's resources and requireContext().
                add(
                    SettingItemData(
                        title = "用户协议",
                        isHideRightArrow = true,
                        onClick = {
                            SettingsHitPoint.clickAgreement()
                            SmartRouter.buildRoute(requireContext(), "//webview")
                                .withParam("url", resources.getString(R.string.pony_contract_url)).open()
                        },
                    )
                )
                add(
                    SettingItemData(
                        title = "隐私政策",
                        isHideRightArrow = true,
                        onClick = {
                            SettingsHitPoint.clickPrivacyPolicy()
                            SmartRouter.buildRoute(requireContext(), "//webview")
                                .withParam("url", resources.getString(R.string.pony_privacy_policy_url)).open()
                        },
                    )
                )
                add(
                    SettingItemData(
                        title = "隐私保护指引",
                        isHideRightArrow = true,
                        onClick = {
                            SettingsHitPoint.clickPrivacyGuide()
                            SmartRouter.buildRoute(requireContext(), "//webview")
                                .withParam("url", resources.getString(R.string.pony_privacy_protect_url)).open()
                        },
                    )
                )
                add(
                    SettingItemData(
                        title = "SDK列表",
                        isHideRightArrow = true,
                        onClick = {
                            SettingsHitPoint.clickThirdSDK()
                            SmartRouter.buildRoute(requireContext(), "//webview")
                                .withParam("url", resources.getString(R.string.pony_third_sdk_url)).open()
                        },
                    )
                )
                add(
                    SettingItemData(
                        title = "申请使用权限",
                        isHideRightArrow = true,
                        onClick = {
                            SettingsHitPoint.clickApplyPermission()
                            SmartRouter.buildRoute(requireContext(), "//webview")
                                .withParam("url", resources.getString(R.string.pony_permission_url)).open()
                        },
                    )
                )
                // This is the only web row that also passes a "title" parameter, and the only one
                // that logs no statistics event.
                add(
                    SettingItemData(
                        title = "资质证照公示",
                        isHideRightArrow = true,
                        onClick = {
                            SmartRouter.buildRoute(requireContext(), "//webview")
                                .withParam("url", resources.getString(R.string.pony_business_license_url))
                                .withParam("title", UiUtil.getString(requireContext(),
                                    R.string.settings_title_business_license)).open()
                        },
                    )
                )
                // Update availability is checked once, while the list is built. This code never
                // rebuilds the list, so a later change shows only after the view is created again.
                if (UpdateProvider.isCanUpdate()) {
                    // Clicking this row starts the download directly and opens no page. It sets
                    // needUpdate, which the other update row leaves at its default.
                    add(
                        SettingItemData(
                            title = "版本升级",
                            isHideRightArrow = true,
                            onClick = {
                                UpdateProvider.startDownload()
                            },
                            isShowDivider = true,
                            isUpdateItem = true,
                            needUpdate = true,
                        )
                    )
                } else {
                    // This row passes no onClick, unlike every other row in the list.
                    add(
                        SettingItemData(
                            title = "暂无新版",
                            isHideRightArrow = true,
                            isUpdateItem = true,
                            isShowDivider = true,
                        )
                    )
                }

            }
        )
    }

    /**
     * The enter event is logged on attach, which comes before the view and its list exist.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        SettingsHitPoint.enterAboutSystem()
    }

    /**
     * The back stack is popped here, and returning true reports the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        SettingsHitPoint.clickAboutBack()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onDestroyView() {
        // This only calls the base implementation, so no view state is released here.
        super.onDestroyView()
    }
}
