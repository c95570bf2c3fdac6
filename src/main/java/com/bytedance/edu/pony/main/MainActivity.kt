/*
 * Hosts the app's three-tab bottom navigation. It binds a BottomNavigationView to a Navigation
 * controller that uses KeepStateNavigator, and shows a badge on the third tab driven by
 * MineTabViewModel.tabResources. That badge is refetched whenever the websocket service delivers a
 * Notification or QaAnswer message. The launch intent, and later ones through onNewIntent, fill
 * jumpRouterTab, fromTab and arguments: onResume turns jumpRouterTab into a simulated tab click,
 * and the selection listener hands arguments to the chosen destination once. The websocket
 * connects after login success and on every resume, and onDestroy unregisters the listeners and
 * disconnects.
 */
package com.bytedance.edu.pony.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController

import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.login.userprotect.UserProtectProvider
import com.bytedance.edu.pony.mine.MineTabViewModel
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.account.IAccountListener
import com.bytedance.pony.xspace.froniter.IReceiveMsgListener
import com.bytedance.pony.xspace.froniter.WsMessageServiceImpl
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.CommandType
import com.bytedance.pony.xspace.update.UpdateProvider
import com.bytedance.router.SmartRouter
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : BaseActivity() {
    /**
     * Last tab accepted by the selection listener; it is reported as the previous tab for click
     * tracking, and onResume checks it before forcing the home tab.
     */
    private var mCurrentTabId = R.id.navigation_elective

    // 底部tab列表
    private val tabIndex = listOf("home", "learn", "mine")
    /**
     * One-shot tab name from the "index" extra, consumed and reset to null in onResume.
     */
    private var jumpRouterTab: String? = null
    /**
     * Replaces the current tab as the "from" value for the next tracked click only, then is set
     * back to null.
     */
    private var fromTab: String? = null
    /**
     * Set when onCreate gets saved state, so the following onResume switches to "home"; reset
     * after that resume.
     */
    private var isRecreate = false

    /**
     * Extras for the next selected destination; the bundle is cleared after each selection so they
     * are delivered once.
     */
    private var arguments: Bundle? = null
    private val mBadgeInfoViewModel: MineTabViewModel by viewModels(factoryProducer = {
        ViewModelProvider.AndroidViewModelFactory(application)
    })

    /**
     * Registered through registerAccount in onCreate and removed in onDestroy; init is called
     * before connect.
     */
    val mAccountListener: IAccountListener = object : IAccountListener {
        override fun onLoginSuccess() {
            // 登录后创建长链
            WsMessageServiceImpl.get().init(application)
            WsMessageServiceImpl.get().connect()
        }
    }

    /**
     * Tracking names per menu id; the first tab is reported as "course" here while switchTabManual
     * knows it as "home".
     */
    private val mTabMap = hashMapOf(
        R.id.navigation_elective to "course",
        R.id.navigation_learn to "learn",
        R.id.navigation_mine to "mine"
    )

    /**
     * The payload and type are ignored: any message on a registered command type simply refetches
     * the tab badge data.
     */
    private val listener = object : IReceiveMsgListener {
        override fun onReceiveMsg(wsType: Int, connectJson: String) {
            mBadgeInfoViewModel.getMyTabResourceRequest()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        initBottomNav()
        initData()
        // A non-null state means the activity is being recreated, which makes onResume reset to
        // the home tab.
        if (savedInstanceState != null) {
            isRecreate = true
        }

        // These extras are applied later, jumpRouterTab in onResume and fromTab/arguments in the
        // selection listener.
        jumpRouterTab = intent?.getStringExtra("index")
        fromTab = intent?.getStringExtra("key_from_tab")
        arguments = getArguments(intent)

        registerAccount()
    }

    //获取小红点信息
    fun initData() {
        // Fetch first, then observe; the observer also fires on refetches triggered by websocket
        // messages.
        mBadgeInfoViewModel.getMyTabResourceRequest()
        mBadgeInfoViewModel.tabResources.observe(this, Observer {
            if (it?.resources != null) {
                val myTabResource = it.resources["MyTab"]
                if (myTabResource != null) {
                    if (myTabResource.num!! >= 0) {
                        val realNum = myTabResource.num
                        // A count of 0 hides the badge and a positive count (e.g. 3) shows it; a
                        // negative count leaves visibility unchanged.
                        if (realNum == 0) {
                            findViewById<TextView>(R.id.mytab_badge).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.mytab_badge).visibility = View.VISIBLE
                        }
                    }
                }
            }
        })

        // The same listener object is unregistered for both types in onDestroy.
        WsMessageServiceImpl.get().registerMessageEvent(CommandType.Notification.value, listener)
        WsMessageServiceImpl.get().registerMessageEvent(CommandType.QaAnswer.value, listener)
    }

    private fun initBottomBadge(navView: BottomNavigationView) {
        // Relies on the view's internal layout: child 0 is the menu view and its child 2 is the
        // third tab; if either cast fails no badge is added.
        val rootTabView: BottomNavigationMenuView = navView.getChildAt(0) as? BottomNavigationMenuView
                ?: return
        val tabView: BottomNavigationItemView =
            rootTabView.getChildAt(2) as? BottomNavigationItemView ?: return
        val badgeView = LayoutInflater.from(this).inflate(R.layout.main_badge, navView, false)

        val paramsLP = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The badge overlay fills the tab, so this 70dp left margin is what moves it right of the
        // icon.
        paramsLP.leftMargin = UiUtil.dp2px(70f)
        tabView.addView(badgeView, paramsLP)
    }

    private fun clearToast(bottomView: BottomNavigationView, ids: List<Int>) {
        val len = ids.size
        // Each id is searched inside the menu view; a long-click listener returning true consumes
        // the press so no tooltip appears, and ids not found are skipped.
        for (i in 0 until len) {
            val itemView = bottomView.getChildAt(0)
            itemView?.findViewById<View>(ids[i])?.setOnLongClickListener {
                true
            }
        }
    }

    private fun initBottomNav() {
        val navView: BottomNavigationView = findViewById(R.id.bottom_nav)
        val ids = mutableListOf(
            R.id.navigation_elective,
            R.id.navigation_learn,
            R.id.navigation_mine
        )
        //底部导航长按不用显示toast
        clearToast(navView, ids)
        // Runs before navigation setup so the badge exists before any badge update.
        initBottomBadge(navView)
        val navController = findNavController(R.id.nav_host_fragment)
        navView.setupWithNavController(navController)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (navHostFragment != null) {
            // The custom navigator must be registered before setGraph so destinations in the graph
            // that use it can be resolved.
            KeepStateNavigator(this, navHostFragment.childFragmentManager, R.id.nav_host_fragment).apply {
                navController.navigatorProvider.addNavigator(this)
                //在设置底部导航时用自定义的 Navigator
                navController.setGraph(R.navigation.main_navigation_graph)
            }
        }

        // Replaces the selection listener installed by setupWithNavController, so every tab change
        // goes through NavigationUIUtil with the pending arguments.
        navView.setOnNavigationItemSelectedListener(object :
                BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                if (fromTab.isNullOrEmpty()) {
                    HomeHitPoints.onClickTab(mTabMap[item.itemId], mTabMap[mCurrentTabId])
                } else {
                    HomeHitPoints.onClickTab(mTabMap[item.itemId], fromTab)
                    fromTab = null
                }
                // Returning false keeps the old tab selected and mCurrentTabId unchanged; the
                // route reopens the tab screen with need_login=1 and index "learn".
                if (item.itemId == R.id.navigation_learn && !AccountProvider.isLogin()) {
                    SmartRouter.buildRoute(this@MainActivity, "//tab").addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ).withParam("need_login", 1).withParam("index", "learn").open()
                    return false
                }
                mCurrentTabId = item.itemId
                NavigationUIUtil.onNavDestinationSelected(item, navController, arguments)
                arguments?.clear()
                return true
            }
        })
        //保留图标原本的颜色
        navView.itemIconTintList = null
    }

    /**
     * Copies a fixed set of extras; absent ones are still stored with defaults (-1 for ids and
     * diagnosis_skip_from, false, 0, or null), so a destination sees course_id -1 rather than no
     * key.
     */
    private fun getArguments(intent: Intent?): Bundle? {
        intent?.let {
            return Bundle().apply {
                putLong(
                    "course_id",
                    intent.getLongExtra("course_id", -1)
                )
                putLong(
                    "lesson_group_id",
                    intent.getLongExtra("lesson_group_id", -1)
                )
                putLong(
                    "lesson_id",
                    intent.getLongExtra("lesson_id", -1)
                )
                putInt(
                    "diagnosis_skip_from",
                    intent.getIntExtra("diagnosis_skip_from", -1)
                )
                putBoolean(
                    "diagnosis_skip",
                    intent.getBooleanExtra("diagnosis_skip", false)
                )
                putString("enter_from", intent.getStringExtra("enter_from"))
                putInt(
                    "need_check_schedule",
                    intent.getIntExtra("need_check_schedule", 0)
                )
                putString(
                    "gen_schedule_source",
                    intent.getStringExtra("gen_schedule_source")
                )
            }
        }

        return null
    }

    override fun onResume() {
        super.onResume()
        // Update checks run only after the privacy agreement.
        if (UserProtectProvider.isAgreePrivacy()) {
            UpdateProvider.checkUpdateIfNeed(this)
        }
        // A local copy lets the nullable field be used after the null check.
        val jumpRouterTab = this.jumpRouterTab
        if (jumpRouterTab != null) {
            switchTabManual(jumpRouterTab)
            this.jumpRouterTab = null
        } else if (!AccountProvider.isLogin() && mCurrentTabId != R.id.navigation_mine || isRecreate) {
            switchTabManual("home")
        }
        isRecreate = false
        //重连长连
        WsMessageServiceImpl.get().connect()
    }

    override fun onPause() {
        super.onPause()
        if (UserProtectProvider.isAgreePrivacy()) {
            // Removes the update listener only when the privacy check allowed it to be set up on
            // resume.
            UpdateProvider.removeListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UpdateProvider.cancelUpdate()

        JacocoUtils.uploadCoverageFileNow()
        // Unregistering must match the two registrations in initData.
        WsMessageServiceImpl.get()
                .unregisterMessageEvent(CommandType.Notification.value, listener)
        WsMessageServiceImpl.get()
                .unregisterMessageEvent(CommandType.QaAnswer.value, listener)
        //断开长连
        WsMessageServiceImpl.get().disConnect()
        AccountProvider.removeAccountListener(mAccountListener)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }

        // Values are only stored here; the tab switch happens in the onResume that follows.
        val bundleIntent = SmartRouter.smartIntent(intent)
        if (bundleIntent != null) {
            jumpRouterTab = bundleIntent.getStringExtra("index")
            fromTab = bundleIntent.getStringExtra("key_from_tab")
            arguments = getArguments(bundleIntent)
        }
    }

    private fun switchTabManual(indexStr: String?) {
        // Maps the name to its position in the menu view ("home" gives 0); unknown names or null
        // do nothing.
        if (indexStr != null && tabIndex.contains(indexStr)) {
            val tabPos = tabIndex.indexOf(indexStr)
            if (tabPos in 0..2) {
                val navMenu =
                    (findViewById<BottomNavigationView>(R.id.bottom_nav).getChildAt(0) as BottomNavigationMenuView).getChildAt(
                        tabPos
                    ) as BottomNavigationItemView
                navMenu.itemData?.let {
                    navMenu.setChecked(it.isChecked)
                }
                // Clicking the item view runs the normal selection listener, including the login
                // check and argument handoff.
                navMenu.callOnClick()
            }
        }
    }

    override fun onBackPressed() {
        // Back finishes the activity and runs its exit transition.
        finishAfterTransition()
    }

    fun registerAccount() {
        AccountProvider.addAccountListener(mAccountListener)
    }
}
