/*
 * Builds the settings screen as a vertical list of SettingItemData rows drawn by
 * SettingsRecyclerAdapter, with untitled bold-divider rows splitting the entries into groups. The
 * host's title bar is retitled here and handed on to AccountFragment and AboutPonyFragment. Those
 * fragments replace this one inside R.id.fragment_container and are pushed on the back stack, so
 * going back returns to this list. Each row's callback first records a SettingsHitPoint event,
 * then routes, toggles eye protection, uploads recent logs, or opens a logout dialog whose confirm
 * path logs out and opens the login route.
 */
package com.bytedance.edu.pony.mine.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.settings.eyeprotection.EyeProtectionMode
import com.bytedance.edu.pony.mine.statistics.SettingsHitPoint
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.SwitchButton
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.alog.ALogWrapper
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.router.SmartRouter
import org.json.JSONObject

/**
 * The title bar is shared with child fragments, so every screen opened from here writes its title
 * into the same bar.
 */
class SettingsFragment(private val mCommonTitleBar: CommonTitleBar) : BaseFragment() {

    /**
     * Tag used by the Logger calls in the logout callback.
     */
    private val TAG = SettingsFragment::class.java.simpleName
    /**
     * Assigned only in initView; any read before onViewCreated throws for an uninitialized
     * lateinit.
     */
    private lateinit var mRecyclerView: RecyclerView

    override fun fragmentLayoutId(): Int = R.layout.settings_fragment_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so that requireView() returns the layout inflated from
        // fragmentLayoutId.
        initView()
    }

    private fun initView() {
        mCommonTitleBar.setTitle(UiUtil.getString(requireContext(), R.string.settings_title))
        mRecyclerView = requireView().findViewById(R.id.rv_main)
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        // List order is display order. The rows carrying only isBoldDivider and the BG colour act
        // as spacers between white entry rows.
        mRecyclerView.adapter =
            SettingsRecyclerAdapter(
                requireContext(),
                mutableListOf(
                    SettingItemData(UiUtil.getString(requireContext(), R.string.settings_address_manager),
                        isShowDivider = false,
                        onClick = {
                            SettingsHitPoint.clickAddressManage()
                            SmartRouter.buildRoute(requireContext(), "//address_manager").open()
                        },
                        backgroundColor = R.color.white
                    ),
                    SettingItemData(isBoldDivider = true, backgroundColor = R.color.BG),
                    SettingItemData(UiUtil.getString(requireContext(), R.string.settings_account_safe),
                        isShowDivider = false,
                        onClick = {
                            SettingsHitPoint.clickAccountSafety()
                            parentFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container, AccountFragment(mCommonTitleBar))
                                .addToBackStack(SettingsFragment::class.java.simpleName)
                                .commitAllowingStateLoss()
                        },
                        backgroundColor = R.color.white
                    ),
                    SettingItemData(isBoldDivider = true, backgroundColor = R.color.BG),
                    SettingItemData(UiUtil.getString(requireContext(), R.string.settings_eye_protection),
                        isShowDivider = false,
                        isHideRightArrow = true,
                        isHiddenRightSwitch = false,
                        isRightSwitchChecked = EyeProtectionMode.isEyeProtectionMode(),
                        onCheckedChangeListener = object : SwitchButton.OnCheckedChangeListener {
                            // Fires on every toggle. The new state is logged first, then applied
                            // through EyeProtectionMode together with the nullable activity. The
                            // switch's initial state comes from isEyeProtectionMode() when the
                            // list is built.
                            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                                SettingsHitPoint.clickEyeProtectionLog(isChecked)
                                EyeProtectionMode.setEyeProtectionMode(isChecked, activity)
                            }
                        },
                        backgroundColor = R.color.white
                    ),
                    SettingItemData(isBoldDivider = true, backgroundColor = R.color.BG),
                    SettingItemData(UiUtil.getString(requireContext(), R.string.settings_upload_log),
                        onClick = {
                            SettingsHitPoint.clickUploadLog()
                            ToastUtil.showToast("开始上传日志")
                            ALogWrapper.uploadRecentALog(object : Function2<Boolean, JSONObject?, Unit> {
                                // Completion callback of the log upload. On failure a toast
                                // appears only when a response object exists, so a failure with a
                                // null response shows nothing after the start toast.
                                override fun invoke(success: Boolean, response: JSONObject?) {
                                    if (success) {
                                        ToastUtil.showToast("上传成功")
                                    } else {
                                        response?.let {
                                            ToastUtil.showToast(it.toString())
                                        }
                                    }
                                }
                            })
                        },
                        backgroundColor = R.color.white
                    ),
                    SettingItemData(UiUtil.getString(requireContext(), R.string.settings_about_pony),
                        isShowDivider = false,
                        onClick = {
                            SettingsHitPoint.clickAboutSystem()
                            parentFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container, AboutPonyFragment(mCommonTitleBar))
                                .addToBackStack(SettingsFragment::class.java.simpleName)
                                .commitAllowingStateLoss()
                        },
                        backgroundColor = R.color.white
                        ),
                    SettingItemData(isBoldDivider = true, backgroundColor = R.color.BG),
                    SettingItemData(middleTitle = UiUtil.getString(requireContext(),R.string.settings_log_out),
                        onClick = {
                            SettingsHitPoint.clickLogOut()
                            LogoutBottomDialog(activity = requireActivity(), mOnClickItemListener = object : OnClickItemListener {
                                // which is the view id of the tapped dialog entry, and it selects
                                // one of three branches.
                                override fun onItemClick(dialog: BaseDialog, which: Int) {
                                    when (which) {
                                        R.id.log_out -> {
                                            SettingsHitPoint.clickLogoutAgree()
                                            // Logout reports back through a callback, and success
                                            // is nullable, so only an explicit true counts as
                                            // success; null is treated as failure.
                                            AccountProvider.userLogOut(object : Function2<Boolean?, String?, Unit> {
                                                override fun invoke(success: Boolean?, errorMsg: String?) {
                                                    if (success == true) {
                                                        // The activity is read again inside the callback
                                                        // because the fragment may have been detached or the
                                                        // activity closed while logout ran. Routing to login
                                                        // and finishing happen only when it is still alive.
                                                        if (activity != null && !activity!!.isFinishing) {
                                                            SmartRouter.buildRoute(activity!!, "//login").open()
                                                            activity!!.finish()
                                                            return
                                                        }
                                                        // Reached only when logout succeeded but the
                                                        // activity was null or finishing, so no navigation
                                                        // happens.
                                                        Logger.i(TAG, "activity is null")
                                                    } else {
                                                        // On failure the error text, possibly null, goes to
                                                        // the toast and to the log.
                                                        showToast(errorMsg)
                                                        Logger.i(TAG, "logout fail:$errorMsg")
                                                    }
                                                }

                                            })
                                        }
                                        // Cancel records its own hit event before closing the
                                        // dialog; any other id just closes it.
                                        R.id.cancel -> {
                                            SettingsHitPoint.clickCancel()
                                            dialog.dismiss()
                                        }
                                        else -> {
                                            dialog.dismiss()
                                        }
                                    }
                                }
                            }).show()
                        },
                        isHideRightArrow = true,
                        backgroundColor = R.color.white
                    )
                )
            )
    }

    /**
     * Records the back-press event and returns false without doing any other back handling here.
     */
    override fun onBackPressed(): Boolean {
        SettingsHitPoint.clickSettingBack()
        return false
    }

    /**
     * Helper so the anonymous logout callback can show a toast through the fragment.
     */
    private fun showToast(msg: String?) {
        ToastUtil.showToast(msg)
    }

    /**
     * Only delegates to super; the adapter and the lateinit list view are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
