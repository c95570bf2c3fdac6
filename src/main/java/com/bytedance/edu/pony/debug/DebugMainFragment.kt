/*
 * Builds a debug panel that shows device, install, account, build and channel values, and lets a
 * developer switch the backend environment, toggle web and video flags, open routes, and reach an
 * input page or a memory page. onViewCreated runs four setup steps in order: it marks the current
 * environment, fills the info rows and wires the tools, attaches the environment listeners, and
 * binds the video switches. Flags are read from and written to PonySpWrapper or videoConfigKV.
 * Environment changes go through DebugViewModel, which is given a block that calls
 * EnvProvider.changeEnv.
 */
package com.bytedance.edu.pony.debug

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider

import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.debug.widgets.CustomDebugSwitch
import com.bytedance.edu.pony.debug.widgets.CustomDebugView
import com.bytedance.edu.pony.debug.widgets.DebugInputDialog
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.edu.pony.framework.widgets.CommonTitleBar
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.video.utils.videoConfigKV
import com.bytedance.router.SmartRouter

/**
 * The title bar comes from the host and is handed on to DebugInputFragment and
 * DebugMemoryFragment, so the sub-pages share it with this panel.
 */
class DebugMainFragment(private val titleBar: CommonTitleBar) : BaseFragment() {
    /**
     * The ViewModel is scoped to the host activity. The same instance outlives this fragment being
     * replaced, and other callers that use the same activity get that instance too.
     */
    private val mViewModel: DebugViewModel by lazy {
        ViewModelProvider(requireActivity()).get(DebugViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int = R.layout.fragment_debug_panel

    /**
     * All setup runs here because each step calls requireView(), which throws before the view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.setTitle("调试面板")
        initEnvConfig()
        initView()
        setSelectEnvOnClick()
        initVideoConfig()
    }

    private fun initEnvConfig() {
        // Maps the stored environment ordinal to its radio button; for example, ordId 2 checks
        // radio_test. A value outside 0..4 leaves no button checked.
        when (EnvProvider.getEnv().ordId) {
            0 -> this.requireView()
                .findViewById<RadioGroup>(R.id.rg_debug_env)
                .check(R.id.radio_production)
            1 -> this.requireView()
                .findViewById<RadioGroup>(R.id.rg_debug_env)
                .check(R.id.radio_pre_production)
            2 -> this.requireView()
                .findViewById<RadioGroup>(R.id.rg_debug_env)
                .check(R.id.radio_test)
            3 -> this.requireView()
                .findViewById<RadioGroup>(R.id.rg_debug_env)
                .check(R.id.radio_develop)
            4 -> this.requireView()
                .findViewById<RadioGroup>(R.id.rg_debug_env)
                .check(R.id.radio_custom)
        }
    }

    /**
     * Both video flags default to false when they were never stored. Each switch writes its new
     * state back under the same key it was read from.
     */
    private fun initVideoConfig() {

        val showVideoDebugToolsStatus =
            videoConfigKV.getBoolean("key_is_show_debug_tools", false)
        requireView().findViewById<CustomDebugSwitch>(R.id.videoDebugSwitch)
            .initStatusAndCheckListener(showVideoDebugToolsStatus) { buttonView, isChecked ->
                videoConfigKV.edit().putBoolean("key_is_show_debug_tools", isChecked).apply()
            }


        val needShowVideoLog =
            videoConfigKV.getBoolean("key_is_show_video_log", false)
        requireView().findViewById<CustomDebugSwitch>(R.id.videoLogSwitch)
            .initStatusAndCheckListener(needShowVideoLog) { buttonView, isChecked ->
                videoConfigKV.edit().putBoolean("key_is_show_video_log", isChecked).apply()
            }

    }

    /**
     * 初始化手机相关配置
     * */
    private fun initView() {
        requireView().findViewById<CustomDebugView>(R.id.debug_device_id)
            .setRightValueText(BDTracker.getDeviceId())
        requireView().findViewById<CustomDebugView>(R.id.debug_install_id)
            .setRightValueText(BDTracker.getIid())
        requireView().findViewById<CustomDebugView>(R.id.debug_user_id)
            .setRightValueText(AccountProvider.getUserId()?.toString() ?: "")
        requireView().findViewById<CustomDebugView>(R.id.debug_channel)
            .setRightValueText(PackageChannelUtil.getRuntimePackageChannel(requireContext()))
        requireView().findViewById<CustomDebugView>(R.id.debug_app_id)
            .setRightValueText("3366")
        requireView().findViewById<CustomDebugView>(R.id.debug_app_name)
            .setRightValueText("pony")
        requireView().findViewById<CustomDebugView>(R.id.debug_version_name)
            .setRightValueText(AppContext.getAppVersionName(requireContext()))
        requireView().findViewById<CustomDebugView>(R.id.debug_version_code)
            .setRightValueText(AppContext.getAppVersionCode(requireContext()).toString())
        requireView().findViewById<CustomDebugView>(R.id.debug_git_branch)
            .setRightValueText(AppContext.getGitBranch(requireContext()))
        requireView().findViewById<CustomDebugView>(R.id.debug_git_commit_id)
            .setRightValueText(AppContext.getGitCommitId(requireContext()))


        // The TTWebView flag defaults to true. The new value is stored first, and
        // ProcessUtil.killSelf is called after it.
        requireView().findViewById<CustomDebugSwitch>(R.id.switch_ttwebview)
            .initStatusAndCheckListener(PonySpWrapper.getBoolean(TTWEBVIEW_STATUS, true)) { buttonView, isChecked ->
                PonySpWrapper.putBoolean(TTWEBVIEW_STATUS, isChecked)
                ProcessUtil.killSelf(requireContext())
            }

        // The offline-web flag is read under "web_offline_status" with a default of true. The
        // listener below stores changes under that same key before calling ProcessUtil.killSelf.
        val openWebOfflineSwitch = requireView().findViewById<SwitchCompat>(R.id.switch_gecko)

        openWebOfflineSwitch.isChecked = PonySpWrapper.getBoolean(
            "web_offline_status",
            true
        )

        requireView().findViewById<SwitchCompat>(R.id.switch_gecko)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                PonySpWrapper.putBoolean("web_offline_status", isChecked)
                ProcessUtil.killSelf(requireContext())
            }


        requireView().findViewById<CustomDebugView>(R.id.debug_course_webview).setOnClickListener {
            // Replaces the panel in R.id.fragment_container and adds the step to the back stack,
            // so back returns here. commitAllowingStateLoss lets the commit go through even after
            // the activity has saved its state.
            parentFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    DebugInputFragment(titleBar)
                )
                .addToBackStack(DebugMainFragment::class.simpleName)
                .commitAllowingStateLoss()
        }

        requireView().findViewById<CustomDebugView>(R.id.debug_route_webview).setOnClickListener {
            // The first callback gets the text the user entered. It is opened as the "url"
            // parameter of the "//webview" route. The second callback does nothing.
            DebugInputDialog(requireActivity(),
                "请输入落地页URL",
                "https://pages.example/ug/privacy_policy",
                { url ->
                    SmartRouter.buildRoute(requireContext(), URL_WEB)
                        .withParam(EXTRA_OPEN_URL, url)
                        .open()
                },
                {},
                "跳转")
                .show()
        }

        requireView().findViewById<CustomDebugView>(R.id.debug_route_native).setOnClickListener {
            // Unlike the web entry, the entered text is used as the route itself, with no
            // parameters.
            DebugInputDialog(requireActivity(),
                "请输入schema路由",
                "snssdk3366://order_detail?orderId=4625805422501061459",
                { url ->
                    SmartRouter.buildRoute(requireContext(), url)
                        .open()
                },
                {},
                "跳转")
                .show()
        }

        requireView().findViewById<CustomDebugView>(R.id.debug_route_gecko_debug)
            .setOnClickListener {
                val intent = Intent()
                // Starting an activity from the application context, which is not an activity,
                // needs FLAG_ACTIVITY_NEW_TASK. The target class is named only by a string in this
                // app's package. If no such activity is declared, startActivity throws
                // ActivityNotFoundException.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setClassName(
                    AppContext.applicationContext.packageName,
                    "com.bytedance.geckox.debugtool.ui.GeckoDebugMenuActivity"
                )
                AppContext.applicationContext.startActivity(intent)
            }

        requireView().findViewById<CustomDebugView>(R.id.debug_show_memory).setOnClickListener {
            parentFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    DebugMemoryFragment(titleBar)
                )
                .addToBackStack(DebugMainFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }
        // The cache clearing itself happens in DebugViewModel; this row only passes the context.
        requireView().findViewById<CustomDebugView>(R.id.debug_clear_cache)
            .setOnClickListener { mViewModel.clearCache(requireContext()) }
        requireView().findViewById<CustomDebugView>(R.id.debug_clear_img_cache)
            .setOnClickListener { mViewModel.clearImgCache(requireContext()) }

    }

    private fun setSelectEnvOnClick() {
        // Read once when the listeners are attached. Every click compares against the environment
        // that was active when this view was built.
        val oldEnvId = EnvProvider.getEnv().ordId

        this.requireView().findViewById<RadioButton>(R.id.radio_production)
            .setOnClickListener {
                // Clicking the button of the current environment does nothing. Any other choice
                // goes through logoutAndChangeEnv with a block that sets the new ordinal. It keeps
                // the existing custom env name, or "test" if there is none, so a later switch to
                // custom can reuse it.
                if (oldEnvId != 0) {
                    mViewModel.logoutAndChangeEnv(requireContext()) {
                        EnvProvider.changeEnv(
                            0,
                            EnvProvider.getEnv().customEnv ?: "test"
                        )
                    }
                }

            }

        this.requireView().findViewById<RadioButton>(R.id.radio_pre_production)
            .setOnClickListener {
                if (1 != oldEnvId) {
                    mViewModel.logoutAndChangeEnv(requireContext()) {
                        EnvProvider.changeEnv(
                            1,
                            EnvProvider.getEnv().customEnv ?: "test"
                        )
                    }

                }

            }

        this.requireView().findViewById<RadioButton>(R.id.radio_test).setOnClickListener {
            if (2 != oldEnvId) {
                mViewModel.logoutAndChangeEnv(requireContext()) {
                    EnvProvider.changeEnv(2, EnvProvider.getEnv().customEnv ?: "test")
                }

            }

        }
        this.requireView().findViewById<RadioButton>(R.id.radio_develop).setOnClickListener {
            if (3 != oldEnvId) {
                mViewModel.logoutAndChangeEnv(requireContext()) {
                    EnvProvider.changeEnv(3, EnvProvider.getEnv().customEnv ?: "test")
                }

            }
        }
        this.requireView().findViewById<RadioButton>(R.id.radio_custom).setOnClickListener {
            // The dialog is prefilled with the current custom env name, falling back to "test".
            val tempCustomEnv = EnvProvider.getEnv().customEnv ?: "test"
            DebugInputDialog(requireActivity(),
                "请输入ENV",
                tempCustomEnv,
                { customEnv ->
                    //如果不是自定义或者自定义环境有变
                    if (customEnv != tempCustomEnv || oldEnvId != 4) {
                        // The change runs if the typed name differs or the app is not yet on
                        // custom. For example, typing "test" again while on environment 2 still
                        // switches to 4.
                        mViewModel.logoutAndChangeEnv(requireContext()) {
                            EnvProvider.changeEnv(4, customEnv)
                        }
                    }
                },
                {
                    // The second dialog callback also switches to custom, using the previous name,
                    // unless the app was already on custom.
                    if (oldEnvId != 4) {
                        mViewModel.logoutAndChangeEnv(requireContext()) {
                            EnvProvider.changeEnv(4, tempCustomEnv)
                        }
                    }
                })
                .show()
        }

        // Opens the "//lesson" route directly, without logging out or changing the environment.
        requireView().findViewById<CustomDebugView>(R.id.routeToLessonNative).onClick {
            SmartRouter.buildRoute(requireContext(), "//lesson").open();
        }
    }

    /**
     * TTWEBVIEW_STATUS is the preference key for the TTWebView switch. URL_WEB and EXTRA_OPEN_URL
     * are the route and parameter name used by the web route entry.
     */
    companion object {
        const val URL_WEB = "//webview"
        const val EXTRA_OPEN_URL = "url"
        const val TTWEBVIEW_STATUS = "ttwebview_status"
    }

}
