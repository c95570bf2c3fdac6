/*
 * Shows a debug list of the plugins returned by Mira.listPlugins. Each row gives the package name,
 * version code and a colored lifecycle label, and tapping a row opens a dialog with the plugin's
 * full details. The activity owns a mutable list that updatePluginList refills in place and the
 * inner adapter reads directly, so both run on the main thread. The list is refreshed on create,
 * on the refresh button, and every second by a self-reposting runnable that onDestroy cancels.
 * onRestoreInstanceState and onStop go through companion functions that wrap the superclass calls
 * with class-loader setup and a guarded pre-draw dispatch.
 */
package com.bytedance.mira

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.frameworks.plugin.R
import com.bytedance.mira.helper.NativeLibHelper
import com.bytedance.mira.helper.PluginDirHelper
import com.bytedance.mira.plugin.Plugin
import com.bytedance.mira.plugin.PluginManager
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import java.io.File

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class MiraPluginListActivity : Activity() {

    /**
     * lateinit: assigned in onCreate before updatePluginList first runs; calling updatePluginList
     * earlier would throw because it notifies this adapter.
     */
    private lateinit var mAdapter: PluginListAdapter
    /**
     * Shared backing list: the adapter holds no copy, so it is cleared and refilled in place
     * rather than replaced.
     */
    private var mPlugins: MutableList<Plugin> = mutableListOf()

    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself after each run, giving a refresh roughly every 1000 ms on the main looper
     * until the callback is removed.
     */
    private val mDelayUpdateRunnable: Runnable = object : Runnable {
        override fun run() {
            updatePluginList()
            mMainHandler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.mira.MiraPluginListActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plugin_list)
        // The adapter must exist before the first updatePluginList call below, which notifies it.
        mAdapter = PluginListAdapter()
        findViewById<ListView>(R.id.plugin_list).adapter = mAdapter
        findViewById<View>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<View>(R.id.refresh).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                updatePluginList()
            }
        })
        updatePluginList()
        // Starts the periodic refresh; the first tick comes one second after the immediate update
        // above.
        mMainHandler.postDelayed(mDelayUpdateRunnable, 1000)
        ActivityAgent.onTrace("com.bytedance.mira.MiraPluginListActivity", "onCreate", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops the self-reposting loop; without it the handler would keep
        // refreshing a destroyed activity and keep a reference to it.
        mMainHandler.removeCallbacks(mDelayUpdateRunnable)
    }

    /**
     * Replaces the list contents with a fresh snapshot, then notifies the adapter so the visible
     * rows are rebuilt from the new entries.
     */
    private fun updatePluginList() {
        mPlugins.clear()
        mPlugins.addAll(Mira.listPlugins())
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The title carries the package name; the message body is the multi-line text built by
     * formatDetail.
     */
    private fun showPluginDetailDialog(plugin: Plugin) {
        val builder = AlertDialog.Builder(
            this
        )
        Dialog(this)
        builder.setTitle("插件详情 " + plugin.mPackageName)
        builder.setMessage(formatDetail(plugin))
        builder.create().show()
    }

    /**
     * Builds one "key : value" line per field, joined by newlines with none after the final dir
     * line; a null plugin yields an empty string. Range lines show the current value and then
     * [min,max], e.g. "version : 5 [1,max]" when mMaxVersionCode is Int.MAX_VALUE.
     */
    private fun formatDetail(plugin: Plugin?): String {
        val sb = StringBuilder()
        if (plugin != null) {
            sb.append("packageName : " + plugin.mPackageName).append("\n")
            sb.append("version : " + plugin.mVersionCode + " [" + plugin.mMinVersionCode + "," +
                    formatMax(plugin.mMaxVersionCode) + "]").append("\n")
            sb.append("internalPluginVersion : " + plugin.mInternalPluginVersion).append("\n")
            sb.append("compatClientVer : " + PluginManager.getInstance().hostUpdateVerCode +
                    " [" + plugin.hostCompatMinVer + "," + formatMax(plugin.hostCompatMaxVer) +
                    "]").append("\n")
            sb.append("lifeCycle : " + plugin.mLifeCycle).append("\n")
            sb.append("offline : " + plugin.isOffline).append("\n")
            sb.append("internalAsSo : " + plugin.mInternalAsSo).append("\n")
            sb.append("disabledInDebug : " + plugin.mDisabledInDebug).append("\n")
            sb.append("shareRes : " + plugin.mShareRes).append("\n")
            sb.append("loadAsHostClass : " + plugin.mLoadAsHostClass).append("\n")
            sb.append("classToVerify : " + plugin.mClassToVerify).append("\n")
            sb.append("extraPackages : " + plugin.mExtraPackages).append("\n")
            sb.append("reInstallIfRomUpdate : " + plugin.mReinstallIfRomUpdate).append("\n")
            sb.append("routerModuleName : " + plugin.mRouterModuleName).append("\n")
            sb.append("routerRegExp : " + plugin.mRouterRegExp).append("\n")
            sb.append("multiDex : " + plugin.mMultiDex).append("\n")
            // The bracketed part is the matchHostAbi result: "true", "false" or "empty".
            sb.append(
                "matchHostAbi : " + NativeLibHelper.getHostAbi() + " [" + matchHostAbi(
                    plugin
                ) + "]"
            ).append("\n")
            sb.append("MD5 : " + plugin.mInternalPluginMD5).append("\n")
            sb.append("dir : " + plugin.getPackageVersionDir())
        }
        return sb.toString()
    }

    /**
     * Int.MAX_VALUE prints as "max"; any other value prints as its decimal digits, e.g. 30 gives
     * "30".
     */
    private fun formatMax(max: Int): String {
        return if (Int.MAX_VALUE == max) "max" else ("" + max)
    }

    /**
     * Returns "empty" when the version code is not positive or no file exists at the source path
     * PluginDirHelper gives for that package and version; otherwise returns the ABI check result
     * as "true" or "false".
     */
    private fun matchHostAbi(plugin: Plugin): String {
        if (plugin.mVersionCode > 0) {
            val sourceFile = PluginDirHelper.getSourceFile(plugin.mPackageName, plugin.mVersionCode)
            val apkFile = File(sourceFile)
            if (apkFile.exists()) {
                val match = NativeLibHelper.isPluginApkMatchHostAbi(apkFile)
                return "" + match
            }
        }
        return "empty"
    }

    companion object {
        // Restores saved state with the app class loader; failures are logged instead of crashing
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_mira_MiraPluginListActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: MiraPluginListActivity,
            savedInstanceState: Bundle
        ) {
            // Gives the view-hierarchy bundle the optimizer context's class loader before the
            // superclass restores views, so parcelables inside it are read with that loader. If
            // either is missing the loader is left as is. Any Exception or Error from the restore
            // is logged and swallowed, so a failed restore leaves the views unrestored instead of
            // ending the activity.
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                activity.`MiraPluginListActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        // Flushes pending pre-draw callbacks after the activity stops
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_mira_MiraPluginListActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: MiraPluginListActivity) {
            // The superclass onStop runs first. Then, only when the optimizer has a context and
            // the API level is 21 or higher, pending pre-draw listeners on the decor view are
            // dispatched once; any Throwable from that dispatch is ignored.
            activity.`MiraPluginListActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val activity1: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity1.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    // Original Activity implementation, called from the hook
    fun `MiraPluginListActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    // Original Activity implementation, called from the hook
    fun `MiraPluginListActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * Delegates to the companion function, which reaches Activity.onRestoreInstanceState only
     * through the twin method; super is not called directly here.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_mira_MiraPluginListActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this,
            savedInstanceState)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.mira.MiraPluginListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.mira.MiraPluginListActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.mira.MiraPluginListActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.mira.MiraPluginListActivity", "onStart", false)
    }

    /**
     * Same delegation as onRestoreInstanceState: super.onStop is reached only through the twin
     * method inside the companion function.
     */
    override fun onStop() {
        com_bytedance_mira_MiraPluginListActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.mira.MiraPluginListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    private inner class PluginListAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return if (mPlugins != null) mPlugins.size else 0
        }

        override fun getItem(position: Int): Plugin? {
            return if (mPlugins != null) mPlugins[position] else null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses convertView when it is given and inflates a new row otherwise. Each call rebinds
         * the texts and the click listener, so a recycled row takes on this position's package,
         * version and dialog target.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var contentView = convertView
            if (contentView == null) {
                contentView =
                    LayoutInflater.from(this@MiraPluginListActivity).inflate(R.layout.adapter_plugin_item, null)
            }

            val packageNameView = contentView!!.findViewById<TextView>(R.id.plugin_package_name)
            val versionCodeView = contentView!!.findViewById<TextView>(R.id.plugin_version_code)
            val typeView = contentView!!.findViewById<TextView>(R.id.plugin_type)
            val lifeCycleView = contentView!!.findViewById<TextView>(R.id.plugin_lifecycle)

            val plugin = mPlugins[position]
            packageNameView.text = "" + plugin.mPackageName
            versionCodeView.text = "" + plugin.mVersionCode

            updateLifeCycle(plugin, lifeCycleView)

            // The listener captures this position's plugin object; after a refresh the row is
            // rebound, so a tap opens the details of the entry currently shown.
            contentView.setOnClickListener(View.OnClickListener {
                showPluginDetailDialog(plugin)
            })

            return contentView
        }

        /**
         * Maps mLifeCycle codes 1 to 8 to a label and color, e.g. 3 gives "install_fail" in red
         * and 8 gives "active" in green. Any other code leaves the view's current text and color
         * unchanged.
         */
        private fun updateLifeCycle(plugin: Plugin, lifeCycleView: TextView) {
            if (plugin.mLifeCycle == 1) {
                lifeCycleView.text = "pending"
                lifeCycleView.setTextColor(Color.GRAY)
            } else if (plugin.mLifeCycle == 2) {
                lifeCycleView.text = "installing"
                lifeCycleView.setTextColor(Color.CYAN)
            } else if (plugin.mLifeCycle == 3) {
                lifeCycleView.text = "install_fail"
                lifeCycleView.setTextColor(Color.RED)
            } else if (plugin.mLifeCycle == 4) {
                lifeCycleView.text = "installed"
                lifeCycleView.setTextColor(Color.BLUE)
            } else if (plugin.mLifeCycle == 5) {
                lifeCycleView.text = "resolving"
                lifeCycleView.setTextColor(Color.YELLOW)
            } else if (plugin.mLifeCycle == 6) {
                lifeCycleView.text = "resolve_fail"
                lifeCycleView.setTextColor(Color.RED)
            } else if (plugin.mLifeCycle == 7) {
                lifeCycleView.text = "resolved"
                lifeCycleView.setTextColor(Color.MAGENTA)
            } else if (plugin.mLifeCycle == 8) {
                lifeCycleView.text = "active"
                lifeCycleView.setTextColor(Color.GREEN)
            }
        }
    }

}
