/*
 * Builds a debug panel of Flutter engine and dynamic-package information as a vertical list of
 * rows, all added to one container during onCreate. Each row is an ExpandItem, SwitchItem or
 * ArrowItem turned into a view by makeItemView. getEngineInfo supplies the first row and also sets
 * mIsDynamic, which decides whether the scan, list and log rows from addDynamicInfo appear, so it
 * must run first. Items registered on VesselManager are appended last. Lifecycle callbacks are
 * bracketed by trace calls, and onRestoreInstanceState and onStop go through companion hooks that
 * wrap the super calls in crash guards.
 */
package com.bytedance.flutter.vessel.panel

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.flutter.pack.R
import com.bytedance.flutter.vessel.VesselEnvironment
import com.bytedance.flutter.vessel.VesselManager
import com.bytedance.flutter.vessel.host.VesselServiceRegistry
import com.bytedance.flutter.vessel.host.api.IHostDynamicService
import com.bytedance.flutter.vessel.host.api.business.IHostScanCodeService
import com.bytedance.flutter.vessel.utils.FlutterHelper
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.bytedance.transbridgefluimpl.util.Calls
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class FlutterInfoPanelActivity : Activity() {
    /**
     * Set only by getEngineInfo and false until then, so onCreate reads it only after the Engine
     * row has been built.
     */
    private var mIsDynamic = false
    /**
     * Holds every row; assigned in onCreate right after setContentView, so touching it before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContainer: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        // This start trace and the end trace on the last line of onCreate bracket the whole
        // method.
        ActivityAgent.onTrace("com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flutter_info_panel)
        mContainer = findViewById(R.id.info_container)
        // engine信息面板
        mContainer.addView(ExpandItem("Engine信息", getEngineInfo()).makeItemView(this))
        // Private preferences for the debug switch; the flag reads as true when it has never been
        // written.
        val sp = getSharedPreferences("flutter_config", Context.MODE_PRIVATE)
        // debug开关和删除替换产物
        if (VesselEnvironment.isTestChannel()) {
            mContainer.addView(SwitchItem("Flutter调试模式", sp.getBoolean("flutter_debug_enable", true),
                    object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                            // apply writes asynchronously; the switch only stores the flag, and
                            // nothing in this class reacts to it.
                            sp.edit().putBoolean("flutter_debug_enable", isChecked).apply()
                        }
                    }).makeItemView(this))

            mContainer.addView(ArrowItem("删除替换产物", object : View.OnClickListener {
                override fun onClick(view: View) {
                    FlutterHelper.deleteDebugFiles(this@FlutterInfoPanelActivity)
                }
            }).makeItemView(this))
        }

        if (mIsDynamic) {
            // Scanning prefers the host scan service when it reports hasBdpManager, otherwise
            // falls back to VesselManager's qrScanner; when neither is available no scan row is
            // added.
            if (VesselServiceRegistry.getService(IHostScanCodeService::class.java).hasBdpManager()) {
                mContainer.addView(ArrowItem("动态包扫码下载", object : View.OnClickListener {
                    override fun onClick(view: View) {

                        // The scanned path, which may be null, is passed unchanged to
                        // startQRCodeTest.
                        VesselServiceRegistry.getService(IHostScanCodeService::class.java).openScanCode(this@FlutterInfoPanelActivity, object : Calls.RCallBack<String?> {
                            override fun onResult(path: String?) {
                                VesselServiceRegistry.getService(IHostDynamicService::class.java).startQRCodeTest(this@FlutterInfoPanelActivity, path)
                            }

                            override fun onError(throwable: Throwable) {}
                        })
                    }
                }).makeItemView(this))
            } else if (VesselManager.getInstance().qrScanner != null) {
                mContainer.addView(ArrowItem("动态包扫码下载", object : View.OnClickListener {
                    override fun onClick(view: View) {
                        VesselManager.getInstance().qrScanner.scan(this@FlutterInfoPanelActivity, object : QRScanner.ScanResultCallBack {
                            override fun result(path: String) {
                                VesselServiceRegistry.getService(IHostDynamicService::class.java).startQRCodeTest(this@FlutterInfoPanelActivity, path)
                            }

                        })
                    }
                }).makeItemView(this))
            }
            // The package list row and the four log rows are added whenever the engine is dynamic,
            // even when no scan row was.
            mContainer.addView(ArrowItem("动态包列表", object : View.OnClickListener {
                override fun onClick(view: View) {
                    VesselServiceRegistry.getService(IHostDynamicService::class.java).openHomePage(this@FlutterInfoPanelActivity)
                }
            }).makeItemView(this))
            addDynamicInfo()
        }
        // Custom rows are skipped when the list is null or empty; otherwise they follow all
        // built-in rows in list order.
        if (VesselManager.getInstance().customItemInfo != null && !VesselManager.getInstance().customItemInfo.isEmpty()) {
            for (item in VesselManager.getInstance().customItemInfo) {
                mContainer.addView(item.makeItemView(this))
            }
        }
        ActivityAgent.onTrace("com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity", "onCreate", false)
    }

    /**
     * Returns three label lines such as "isDynamic: true", "revision: <value>", "isAot: false",
     * and stores the dynamic flag in mIsDynamic on the way.
     */
    private fun getEngineInfo(): List<String> {
        val engineInfo = ArrayList<String>()
        mIsDynamic = FlutterHelper.isDynamicEngine()
        engineInfo.add("isDynamic: $mIsDynamic")
        engineInfo.add("revision: ${FlutterHelper.getEngineRevision()}")
        engineInfo.add("isAot: ${FlutterHelper.isPrecompiledEngine()}")
        return engineInfo
    }

    /**
     * Adds four expandable rows from IHostDynamicService: install failure reasons, execution logs,
     * state listener output and the combined info. Each source list is copied, and an empty source
     * is replaced by a single placeholder line, so no row expands to nothing; for example, an
     * empty installFailReason yields one line saying there is no failure reason yet.
     */
    private fun addDynamicInfo() {
        //安装失败原因
        val installReason = VesselServiceRegistry.getService(IHostDynamicService::class.java).installFailReason
        val installReasonLogs = ArrayList<String>()
        if (installReason.isEmpty()) {
            installReasonLogs.add("暂无失败原因")
        } else {
            installReasonLogs.addAll(installReason)
        }
        mContainer.addView(ExpandItem("动态包安装失败排查", installReasonLogs).makeItemView(this))
        //执行日志
        val execLogs = VesselServiceRegistry.getService(IHostDynamicService::class.java).dynamicLogs
        val dynamicExecLogs = ArrayList<String>()
        if (execLogs.isEmpty()) {
            dynamicExecLogs.add("暂无日志")
        } else {
            dynamicExecLogs.addAll(execLogs)
        }
        mContainer.addView(ExpandItem("动态化执行日志", dynamicExecLogs).makeItemView(this))
        val infos = VesselServiceRegistry.getService(IHostDynamicService::class.java).states
        val dynamicInfos = ArrayList<String>()
        if (infos.isEmpty()) {
            dynamicInfos.add("暂无信息")
        } else {
            dynamicInfos.addAll(infos)
        }
        mContainer.addView(ExpandItem("动态化状态监听", dynamicInfos).makeItemView(this))
        val allInfos = VesselServiceRegistry.getService(IHostDynamicService::class.java).allInfo
        val alllogs = ArrayList<String>()
        if (allInfos.isEmpty()) {
            alllogs.add("暂无信息")
        } else {
            alllogs.addAll(allInfos)
        }
        mContainer.addView(ExpandItem("动态化日志汇总", alllogs).makeItemView(this))
    }

    /**
     * Plain super call, reached only from the companion restore hook so that the hook can wrap it
     * in its guard.
     */
    fun `FlutterInfoPanelActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Plain super call, reached only from the companion stop hook, which runs it before its
     * pre-draw dispatch.
     */
    fun `FlutterInfoPanelActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * Routes through the companion hook instead of calling super directly.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_flutter_vessel_panel_FlutterInfoPanelActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this,
                savedInstanceState)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity", "onStart", false)
    }

    /**
     * Routes through the companion hook instead of calling super directly.
     */
    override fun onStop() {
        com_bytedance_flutter_vessel_panel_FlutterInfoPanelActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity", "onWindowFocusChanged",
                true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        // 使用应用的ClassLoader恢复View层级状态，避免反序列化失败导致崩溃
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_flutter_vessel_panel_FlutterInfoPanelActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: FlutterInfoPanelActivity,
                savedInstanceState: Bundle) {
            // Points the saved view-hierarchy bundle at the context's class loader before
            // restoring; if either the bundle or the context is null, the class loader is left as
            // it was.
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                activity.`FlutterInfoPanelActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                // Any Exception or Error from the restore, including one thrown by super, is
                // logged and swallowed, so the activity carries on without restored view state.
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        // 停止后主动分发PreDraw回调，避免转场动画引起的崩溃
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_flutter_vessel_panel_FlutterInfoPanelActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: FlutterInfoPanelActivity) {
            // super.onStop always runs first; the pre-draw dispatch follows only when the
            // optimizer has a context and the device is on API 21 or later.
            activity.`FlutterInfoPanelActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        // Any Throwable from the dispatch is discarded, so this step never makes
                        // onStop fail.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
