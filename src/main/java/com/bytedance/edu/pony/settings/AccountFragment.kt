/*
 * Shows the account and safety page. The host activity passes in its shared title bar, and this
 * fragment retitles it and fills a RecyclerView with a user ID row, a phone row and a bold
 * divider, read from AccountProvider. Entering the page and pressing back are both reported to
 * SettingsHitPoint. Back pops the parent back stack and returns true, so PonySettingsActivity does
 * not finish.
 */
package com.bytedance.edu.pony.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.framework.BaseFragment
import com.bytedance.edu.pony.framework.utils.UiUtil
import com.bytedance.edu.pony.framework.widgets.CommonTitleBar
import com.bytedance.edu.pony.settings.statistics.SettingsHitPoint

/**
 * The title bar belongs to the host activity, and this fragment only changes its title.
 */
class AccountFragment(private val mCommonTitleBar: CommonTitleBar) : BaseFragment() {

    override fun fragmentLayoutId(): Int {
        return R.layout.settings_fragment_account_safe
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mCommonTitleBar.setTitle(UiUtil.getString(requireContext(), R.string.settings_account_safe))
        // `view` is non-null here because initView runs only from onViewCreated.
        view!!.findViewById<RecyclerView>(R.id.rv_account).layoutManager = LinearLayoutManager(context)
        // Either value can be null when AccountProvider has none, and the empty onClick lambdas
        // make both rows do nothing when tapped.
        view!!.findViewById<RecyclerView>(R.id.rv_account).adapter = SettingsRecyclerAdapter(requireContext(),
            mutableListOf(*arrayOf(
            SettingItemData("账号ID", AccountProvider.getUserId()?.toString(), onClick = {}),
            SettingItemData("手机号", AccountProvider.getPhone()?.toString(), onClick = {}),
            SettingItemData(isBoldDivider = true)
        ))
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SettingsHitPoint.enterAccountSafety()
    }

    override fun onBackPressed(): Boolean {
        SettingsHitPoint.clickAccountAndSafetyBack()
        parentFragmentManager.popBackStack()
        // Returning true tells the activity that back was handled, so it skips finish().
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
