/*
 * Shows the account and safety settings screen. Once the view exists it sets the host's title bar
 * text and fills a vertical list with two rows and a bold divider; the row subtitles are the user
 * id and phone number from AccountProvider. Attaching reports an entry event. Back press reports a
 * back event and pops the parent back stack.
 */
package com.bytedance.edu.pony.mine.settings

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.statistics.SettingsHitPoint
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.BaseFragment

/**
 * The title bar comes in through the constructor rather than from this layout, so the fragment
 * writes into a bar that its host owns.
 */
class AccountFragment(private val mCommonTitleBar: CommonTitleBar) : BaseFragment() {

    override fun fragmentLayoutId(): Int {
        return R.layout.settings_fragment_account_safe
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * This is called from onViewCreated, so requireView() and requireContext() succeed here;
     * calling it before the view exists would throw IllegalStateException.
     */
    private fun initView() {
        mCommonTitleBar.setTitle(UiUtil.getString(requireContext(), R.string.settings_account_safe))
        requireView().findViewById<RecyclerView>(R.id.rv_account).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_account).adapter =
                SettingsRecyclerAdapter(
                        requireContext(),
                        listOf(
                                SettingItemData(
                                        title = "账号ID",
                                        subTitle = AccountProvider.getUserId()?.toString(),
                                        onClick = { }
                                ),
                                SettingItemData(
                                        title = "手机号",
                                        subTitle = AccountProvider.getPhone()?.toString(),
                                        onClick = { }
                                ),
                                SettingItemData(
                                        isBoldDivider = true
                                )
                        ).toMutableList()
                )
    }

    /**
     * The entry event fires once per attach, not on each view recreation.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        SettingsHitPoint.enterAccountSafety()
    }

    /**
     * Returns true after popping this fragment from the parent manager's stack.
     */
    override fun onBackPressed(): Boolean {
        SettingsHitPoint.clickAccountAndSafetyBack()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
