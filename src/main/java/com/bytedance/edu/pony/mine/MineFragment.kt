/*
 * Builds the "mine" tab as a RecyclerView list and keeps it in step with an activity-scoped
 * MineTabViewModel. At view creation a fixed local list of entries (avatar, orders, coupons,
 * teacher page, settings) is shown, and both view-model requests are fired. When myTabData
 * arrives, the list is rebuilt from the server's groups, or falls back to the local entries when
 * no groups come back. When tabResources arrives, the badge counts are stored and pushed into the
 * question and community rows already shown. The same two requests run again on resume and
 * whenever the tab becomes visible while resumed.
 */
package com.bytedance.edu.pony.mine

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.mine.statistics.MineHitPoints
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.student.TabItemDataType
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.router.SmartRouter
import kotlinx.android.synthetic.main.mine_fragment_main.*

class MineFragment : BaseFragment() {
    // Created with the fragment instance rather than the view, so it outlives onDestroyView;
    // initView registers the six row binders on it each time a view is built.
    private val rvAdapter = MultiTypeAdapter()
    // The list handed to withDataSet: the myTabData observer clears and refills it in place.
    private var itemList = mutableListOf<MineItemData>()
    // Index 0 must stay the avatar entry, because the myTabData observer overwrites localList[0]
    // with the fresh avatar before any fallback to this list.
    private var localList = mutableListOf<MineItemData>()
    // -1 until a tabResources value carries a HistoryQa num; rows built before that receive -1 and
    // are patched later by the resources observer.
    private var historyQaBadgeNum: Int = -1
    private var communityBadgeNum: Int = -1

    private val tabViewModelLazy: MineTabViewModel by lazy {
        // Scoped to the activity, so the view model and its LiveData survive view recreation and
        // are shared with anything else in the same activity that asks for this class; needs the
        // fragment to be attached on first access.
        ViewModelProvider(requireActivity()).get(MineTabViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int = R.layout.mine_fragment_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views must exist before the observers post notifications to rv_items, so this runs
        // ahead of initObserver and the requests.
        initView(view.context)
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are registered again for each new view.
        initObserver()

        tabViewModel.getTabInfo()
        tabViewModel.getMyTabResourceRequest()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes both the item groups and the badge counts every time the fragment resumes, so
        // returning from a pushed page shows current data.
        tabViewModel.getTabInfo()
        tabViewModel.getMyTabResourceRequest()
    }

    private fun initView(context: Context) {
        // Rebuilt on each view creation because the entries capture this view's context in their
        // click lambdas.
        localList.clear()
        localList.addAll(mutableListOf(MineAvatarItemData {
            SmartRouter.buildRoute(context, "//my_user_info")
                .withParam("need_login", 1)
                    .open()
        }, MineDividerItemData(), MineItemData(
                R.drawable.mine_ic_order.toString(),
                UiUtil.getString(context, R.string.mine_item_order),false
        ) {
            // Each local entry logs its click under "mine_tab" before routing; all but the teacher
            // page ask for login through need_login=1.
            MineHitPoints.clickButton("mine_tab", "orders")
            SmartRouter.buildRoute(context, "//my_order_list")
                    .withParam("need_login", 1)
                    .open()
        }, MineItemData(
                R.drawable.mine_ic_coupon.toString(),
                UiUtil.getString(context, R.string.mine_item_coupon),false
        ) {
            MineHitPoints.clickButton("mine_tab", "coupon")
            SmartRouter.buildRoute(context, "//my_coupon_list")
                    .withParam("need_login", 1)
                    .open()
        }, MineItemData(
                R.drawable.mine_ic_teacher.toString(),
                UiUtil.getString(context, R.string.mine_item_teacher),false
        ) {
            MineHitPoints.clickButton("mine_tab", "teacher_qualification")
            SmartRouter.buildRoute(context, "//webview")
                    .withParam("url", resources.getString(R.string.pony_teachers_url))
                    .withParam("title", getString(R.string.mine_teacher_qualification))
                    .open()
        }, MineDividerItemData(), MineItemData(
                R.drawable.mine_ic_settings.toString(),
                UiUtil.getString(context, R.string.settings_title),false
        ) {
            MineHitPoints.clickButton("mine_tab", "settings")
            SmartRouter.buildRoute(context, "//setting")
                    .withParam("need_login", 1)
                    .open()
        }))

        // The first frame shows the local entries until myTabData delivers server groups.
        itemList.clear()
        itemList.addAll(localList)

        rv_items.initRecyclerView {
            withLinearLayout()
            withDataSet(itemList)
            withAdapter {
                rvAdapter.apply {
                    register(MineItemData::class.java, MineItemBinder())
                    register(MineCoinItemData::class.java, MineCoinItemBinder())
                    register(MineQuestionItemData::class.java, MineHistoricalQuestionsItemBinder())
                    register(MineDividerItemData::class.java, MineDividerItemBinder())
                    register(MineAvatarItemData::class.java, MineAvatarItemBinder())
                    register(MineCommunityItemData::class.java, MineCommunityItemBinder())
                }
            }
        }
    }

    private fun initObserver() {
        tabViewModel.tabResources.observe(viewLifecycleOwner, Observer {
            // A missing MyTab, HistoryQa or num leaves the previous count untouched, so one
            // partial response does not reset a badge to -1.
            it.resources["MyTab"]?.childResources?.get("HistoryQa")?.num?.let {
                historyQaBadgeNum = it.toInt()
            }
            it.resources["MyTab"]?.childResources?.get("Community")?.num?.let {
                communityBadgeNum = it.toInt()
            }

            // Only rows whose stored count differs from the new one are touched, so unchanged
            // badges cause no rebind.
            rvAdapter.items.forEachIndexed { index, item ->
                if (item is MineQuestionItemData && (item.data == null || item.data != historyQaBadgeNum)) {
                    item.data = historyQaBadgeNum
                    // The change notification is posted to the view's message queue rather than
                    // issued inside the observer callback, and each changed row is notified by its
                    // own index.
                    rv_items.post {
                        rvAdapter.notifyItemChanged(index)
                    }
                }
                if (item is MineCommunityItemData && (item.badgeNum == null || item.badgeNum != communityBadgeNum)) {
                    item.badgeNum = communityBadgeNum
                    rv_items.post {
                        rvAdapter.notifyItemChanged(index)
                    }
                }
            }
        })
        tabViewModel.myTabData.observe(viewLifecycleOwner, Observer {
            rvAdapter.apply {
                itemList.clear()
                val list = mutableListOf<MineItemData>()
                // With no nickname the avatar row uses the plain form holding only the click
                // action; otherwise it carries true, the avatar URL and the nickname, and both
                // forms open the same user-info route.
                var data: MineAvatarItemData = if (it.userCenter?.nickname == null)
                    MineAvatarItemData {
                        SmartRouter.buildRoute(context, "//my_user_info")
                            .withParam("need_login", 1)
                            .open()
                    }
                else
                    MineAvatarItemData(
                        true,
                        it.userCenter?.avatar?.url,
                        it.userCenter?.nickname
                    ) {
                        SmartRouter.buildRoute(context, "//my_user_info")
                            .withParam("need_login", 1)
                            .open()
                    }
                localList[0] = data

                // Without server groups the local default entries are shown
                if (it.tabGroupList != null) {
                    // The avatar always leads the server-built list, ahead of the first group.
                    list.add(data)
                    it.tabGroupList!!.forEach { group ->
                        group.itemDataList.forEach data@{ data ->
                            when {
                                // Branches are tried top to bottom, so an item whose id matches
                                // here never reaches the Coin check or the default, even when it
                                // is skipped for a logged-out or visitor account.
                                data.itemId == "scan_lesson" -> {
                                    if (AccountProvider.isLogin() && !AccountProvider.isVisitorAccount())
                                        list.add(
                                            MineItemData(
                                                data.iconImage,
                                                data.itemName,
                                                true
                                            ) {
                                                // The format call prefixes the scan route with a
                                                // scheme before routing; the click event is logged
                                                // only after open() is called.
                                                SmartRouter.buildRoute(context, String.format("snssdk3366:%s", "//qr_code_scan"))
                                                    .withParam("QR_CODE_PERMISSION_REQUEST_TIPS", getString(R.string.request_scan_permission_tips))
                                                    .withParam("QR_CODE_SCAN_TIPS", getString(R.string.scan_qr_code_tips))
                                                        .withParam("need_login", if (data.needLogin) 1 else 0)
                                                        .open()

                                                MineHitPoints.clickButton("mine_tab", "scan_lesson")
                                            }
                                        )
                                }

                                // Matched by data type rather than id, so any Coin item not
                                // already caught by scan_lesson lands here, with its route taken
                                // from coin.coinUrl.
                                data.dataType == TabItemDataType.Coin -> {
                                    list.add(
                                        MineCoinItemData(
                                            data.iconImage,
                                            data.itemName,
                                            true,
                                            data.coin
                                        ) {
                                            MineHitPoints.clickButton(
                                                "mine_tab",
                                                data.itemId,
                                                hashMapOf(Pair("coin_balance", data.coin?.money.toString()), Pair("task_status", if (data.coin?.pending == true) "available" else "unavailable"))
                                            )

                                            SmartRouter.buildRoute(context, data.coin?.coinUrl)
                                                    .withParam("need_login", if (data.needLogin) 1 else 0)
                                                    .open()
                                        }
                                    )
                                }

                                // Receives the badge count held when the list is built; later
                                // changes arrive through the tabResources observer, which matches
                                // this row by type.
                                data.itemId == "ask_history" -> {
                                    list.add(
                                        MineQuestionItemData(
                                            data.iconImage,
                                            data.itemName,
                                            data.needLogin,
                                            this@MineFragment.historyQaBadgeNum
                                        ) {
                                            MineHitPoints.clickButton("mine_tab", data.itemId)

                                            SmartRouter.buildRoute(context, data.schema)
                                                    .withParam("need_login", if (data.needLogin) 1 else 0)
                                                    .open()
                                        }
                                    )
                                }

                                data.itemId == "online_service" -> {
                                    list.add(
                                        MineItemData(
                                            data.iconImage,
                                            data.itemName,
                                            true
                                        ) {
                                            SmartRouter.buildRoute(context, data.schema)
                                                    .withParam("title", getString(R.string.mine_customer_service))
                                                    .withParam("need_login", if (data.needLogin) 1 else 0)
                                                    .open()
                                        }
                                    )
                                }

                                // The community row carries the community badge and, when present,
                                // the hot post's author avatar URL and text; either may be null.
                                data.itemId == "want_feedback" -> {
                                    list.add(
                                        MineCommunityItemData(
                                            data.iconImage,
                                            data.itemName,
                                            this@MineFragment.communityBadgeNum,
                                            data.hotPost?.basePost?.author?.avatar?.url,
                                            data.hotPost?.notePost?.text?.text
                                        ) {
                                            MineHitPoints.clickButton("mine_tab", data.itemId)

                                            SmartRouter.buildRoute(context, data.schema)
                                                    .withParam("need_login", if (data.needLogin) 1 else 0)
                                                    .open()
                                        }
                                    )
                                }
                                else -> {
                                    list.add(
                                        MineItemData(
                                            data.iconImage,
                                            data.itemName,
                                            true
                                        ) {
                                            MineHitPoints.clickButton("mine_tab", data.itemId)

                                            // Only teacher_qualification and note set a parameter;
                                            // for any other id both strings stay empty and are
                                            // still passed to withParam.
                                            var title: String = ""
                                            var titleField: String = ""

                                            when {
                                                data.itemId == "teacher_qualification" -> {
                                                    title = getString(R.string.mine_teacher_qualification)
                                                    titleField = "title"
                                                }
                                                data.itemId == "note" -> {
                                                    title = "my_tab"
                                                    titleField = "enter_from"
                                                }
                                            }

                                            SmartRouter.buildRoute(context, data.schema)
                                                    .withParam(titleField, title)
                                                    .withParam("need_login", if (data.needLogin) 1 else 0)
                                                    .open()
                                        }
                                    )
                                }
                            }
                        }
                        // Adds a divider after every group but the last, so three groups yield two
                        // dividers and a single group none.
                        if (it.tabGroupList!!.indexOf(group) != it.tabGroupList!!.size - 1)
                            list.add(MineDividerItemData())
                    }
                    // itemList was cleared above, so the server list replaces the old rows rather
                    // than adding to them.
                    itemList.addAll(list)
                } else {
                    // Fallback path: the local entries, whose first element now holds the avatar
                    // just built from userCenter.
                    itemList.addAll(localList)
                }
            }
            // A full rebind follows every myTabData update because the whole list may have changed
            // shape.
            rvAdapter.notifyDataSetChanged()
        })
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        // Visibility changes come from the host pager; the refresh is skipped before resume
        // because onResume already issues both requests, but the page-enter event is logged on
        // every show.
        if (menuVisible) {
            if (isResumed) {
                tabViewModel.getTabInfo()
                tabViewModel.getMyTabResourceRequest()
            }
            MineHitPoints.onEnterPage("mine")
        }
    }

    // Named access to the lazy view model; first use happens in initObserver, after the fragment
    // is attached.
    private val tabViewModel get() = tabViewModelLazy

    // Keeps only the base behaviour; the adapter and both item lists stay alive on the fragment
    // beyond the view.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
