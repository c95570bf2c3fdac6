/*
 * Builds the settings screen as a RecyclerView whose rows are SettingItemData objects handed to
 * SettingsRecyclerAdapter. The constructor receives a shared title bar, which is retitled here and
 * passed on to the account and about fragments when they replace this one in
 * R.id.fragment_container. onViewCreated must run first, because initView assigns mRecyclerView
 * and builds the rows. Each row carries its own click or switch callback: some log a hit point and
 * navigate, one toggles eye protection, one uploads logs and one opens a logout dialog. Every
 * method first asks PatchProxy.proxy and returns early, skipping its body, when the result reports
 * isSupported.
 */
package com.bytedance.edu.pony.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.framework.BaseDialog
import com.bytedance.edu.pony.framework.BaseFragment
import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.edu.pony.framework.utils.UiUtil
import com.bytedance.edu.pony.framework.widgets.CommonTitleBar
import com.bytedance.edu.pony.launch.ALogWrapper
import com.bytedance.edu.pony.settings.eyeprotection.EyeProtectionMode
import com.bytedance.edu.pony.settings.statistics.SettingsHitPoint
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import org.json.JSONObject

/**
 * The title bar is owned by the host and shared, so child fragments opened from here reuse the
 * same instance.
 */
class SettingsFragment(private val mCommonTitleBar: CommonTitleBar) : BaseFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val TAG = SettingsFragment::class.java.simpleName
    /**
     * Assigned only in initView; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView: RecyclerView

    override fun fragmentLayoutId(): Int {
        return R.layout.settings_fragment_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 12518)
        if (patchProxy.isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 12512).isSupported) {
            return
        }
        // requireContext() and requireView() throw if the fragment is detached or has no view, so
        // this runs only from onViewCreated.
        mCommonTitleBar.setTitle(UiUtil.getString(requireContext(), R.string.settings_title))
        mRecyclerView = requireView().findViewById(R.id.rv_main)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // Row order in this list is the on-screen order: account, spacer, eye protection, spacer,
        // upload log, about, spacer, logout.
        mRecyclerView.adapter =
            SettingsRecyclerAdapter(requireContext(), mutableListOf<SettingItemData>().apply {
                // backgroundColor receives a color resource id such as R.color.white, not a
                // resolved ARGB value.
                add(SettingItemData(
                    title = UiUtil.getString(requireContext(), R.string.settings_account_safe),
                    isShowDivider = false,
                    onClick = {
                        SettingsHitPoint.clickAccountSafety()
                        //点击账号与安全
                        parentFragmentManager.beginTransaction().replace(R.id.fragment_container, AccountFragment(mCommonTitleBar)).addToBackStack(SettingsFragment::class.java.simpleName).commitAllowingStateLoss()
                    },
                    backgroundColor = R.color.white
                ))
                // A spacer row with no title or callback. isBoldDivider plus the R.color.BG
                // background visually separate the groups.
                add(SettingItemData(isBoldDivider = true, backgroundColor = R.color.BG))
                add(SettingItemData(
                    title = UiUtil.getString(requireContext(), R.string.settings_eye_protection),
                    isHideRightArrow = true,
                    isHiddenRightSwitch = false,
                    isRightSwitchChecked = EyeProtectionMode.isEyeProtectionMode(),
                    backgroundColor = R.color.white,
                    onCheckedChangeListener = object : SwitchButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                            val patchProxy = PatchProxy.proxy(arrayOf<Any>(view, isChecked), this, changeQuickRedirect, false, 12505)
                            if (patchProxy.isSupported) {
                                return
                            }
                            SettingsHitPoint.clickEyeProtectionLog(isChecked) // 护眼模式开关
                            // activity may be null if the fragment was detached before the switch
                            // event; it is passed through unchanged.
                            EyeProtectionMode.setEyeProtectionMode(isChecked, activity)
                        }
                    }
                ))

                add(SettingItemData(isBoldDivider = true, backgroundColor = R.color.BG))
                add(SettingItemData(
                    title = UiUtil.getString(requireContext(), R.string.settings_upload_log),
                    onClick = {
                        SettingsHitPoint.clickUploadLog() // 上传日志
                        ToastUtil.showToast("开始上传日志")
                        ALogWrapper.uploadRecentALog { isSuccess: Boolean, msg: JSONObject? ->
                            val patchProxy = PatchProxy.proxy(arrayOf<Any?>(isSuccess, msg), this, changeQuickRedirect, false, 12506)
                            if (patchProxy.isSupported) {
                                return@uploadRecentALog
                            }
                            if (isSuccess) {
                                ToastUtil.showToast("上传成功")
                            } else if (msg != null) {
                                ToastUtil.showToast(msg.toString())
                            }
                        }
                    },
                    backgroundColor = R.color.white
                ))
                // isShowDivider = false on this last row of its group leaves the following spacer
                // as the only separator.
                add(SettingItemData(
                    title = UiUtil.getString(requireContext(), R.string.settings_about_pony),
                    isShowDivider = false,
                    onClick = {
                        SettingsHitPoint.clickAboutSystem() //点击关于
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container,
                            AboutPonyFragment(mCommonTitleBar))
                            .addToBackStack(SettingsFragment::class.java.simpleName)
                            .commitAllowingStateLoss()
                    },
                    backgroundColor = R.color.white
                ))

                add(SettingItemData(isBoldDivider = true, backgroundColor = R.color.BG))
                // middleTitle is used instead of title so the text is drawn in the centered style.
                // The right arrow is hidden for this action row.
                add(SettingItemData(
                    middleTitle = UiUtil.getString(requireContext(), R.string.settings_log_out),
                    onClick = {
                        SettingsHitPoint.clickLogOut() // 退出登录
                        LogoutBottomDialog(requireActivity(),
                            object : OnClickItemListener {
                                override fun onItemClick(dialog: BaseDialog, which: Int) {
                                    val patchProxy = PatchProxy.proxy(arrayOf<Any?>(dialog, which), this, changeQuickRedirect, false, 12510)
                                    if (patchProxy.isSupported) {
                                        return
                                    }
                                    // which is the id of the dialog view that was clicked,
                                    // compared against R.id.log_out and R.id.cancel.
                                    if (which == R.id.log_out) { // 退出登录
                                        SettingsHitPoint.clickLogoutAgree()
                                        // The logout result arrives through this callback, after
                                        // the dialog click has returned.
                                        AccountProvider.userLogOut { isSuccess: Boolean, msg: String ->
                                            val patchProxy = PatchProxy.proxy(arrayOf<Any>(isSuccess, msg), this, changeQuickRedirect, false, 12509)
                                            if (patchProxy.isSupported) {
                                                return@userLogOut
                                            }
                                            if (isSuccess) {
                                                // The callback can run after the fragment lost its
                                                // activity or while the activity is finishing. In
                                                // that case the login route is not opened and only a
                                                // log line is written.
                                                if (activity != null && !activity!!.isFinishing) {
                                                    SmartRouter.buildRoute(requireActivity(), "//login").open()
                                                    // Finishing the current activity after opening
                                                    // //login removes the settings screen from the task.
                                                    requireActivity().finish()
                                                } else {
                                                    Logger.i(TAG, "activity is null")
                                                }
                                            } else {
                                                // On failure msg is shown to the user and also
                                                // logged with TAG.
                                                showToast(msg)
                                                Logger.i(TAG, "logout fail:$msg")
                                            }
                                        }
                                    } else if (which == R.id.cancel) { // 取消
                                        SettingsHitPoint.clickCancel()
                                        dialog.dismiss()
                                    } else {
                                        // Any other id simply closes the dialog, without the
                                        // cancel hit point.
                                        dialog.dismiss()
                                    }
                                }
                            })
                            .show()
                    },
                    isHideRightArrow = true,
                    backgroundColor = R.color.white
                ))
            })
    }

    /**
     * When the proxy reports isSupported, its result is used as the return value. Otherwise the
     * back hit point is logged and false is returned.
     */
    override fun onBackPressed(): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 12514)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        SettingsHitPoint.clickSettingBack() // 设置界面返回
        return false
    }

    /**
     * This is a thin wrapper around ToastUtil.showToast, used for the logout failure message.
     */
    private fun showToast(msg: String) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, 12516)
        if (patchProxy.isSupported) {
            return
        }
        ToastUtil.showToast(msg)
    }

    /**
     * The only added behavior is the proxy check; otherwise it just delegates to BaseFragment.
     */
    override fun onDestroyView() {
        val patchProxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 12519)
        if (patchProxy.isSupported) {
            return
        }
        super.onDestroyView()
    }
}
