/*
 * Lists the recorded network request files under NetWorkProxy.getNetRootDir and opens
 * GeckoNetDetailActivity for the tapped one. onCreate wires the click listener, then
 * loadDataFromDisk fills sessions with file paths, and load installs an adapter that reads
 * sessions by position. The click listener and the adapter therefore rely on the same list and
 * order. Each row shows a 1-based index, the file name and, when the file parses, its URL. The row
 * is drawn in red if the recorded request holds an exception. The lifecycle hooks mirror those of
 * the detail screen.
 */
package com.bytedance.geckox.debugtool.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.geckox.debugtool.GeckoDebugTool
import com.bytedance.geckox.debugtool.R
import com.bytedance.geckox.debugtool.data.NetData
import com.bytedance.geckox.debugtool.net.NetWorkProxy
import com.bytedance.geckox.gson.GsonUtil
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import java.io.File
import java.io.FileInputStream
import java.util.Collections

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

public class GeckoNetRequestListActivity : AppCompatActivity() {

    private lateinit var tvInfo: TextView
    private lateinit var listView: ListView
    /**
     * Paths of the recorded request files, indexed by both the adapter and the click listener. The
     * list stays empty when the root directory does not exist.
     */
    private var sessions: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetRequestListActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        title = "Network Request List"
        setContentView(R.layout.activity_geckox_net_request_list)
        this.tvInfo = findViewById(R.id.nrl_tv_info)
        this.listView = findViewById(R.id.listView)

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent(this@GeckoNetRequestListActivity, GeckoNetDetailActivity::class.java)
                // The row's path is passed under SESSION, and the detail screen opens it as a
                // File.
                intent.putExtra(SESSION, sessions[position])
                startActivity(intent)
            }
        }
        // The adapter reads the sessions field on every call rather than holding a copy, so it
        // sees the list that loadDataFromDisk assigned.
        loadDataFromDisk()
        load()
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetRequestListActivity", "onCreate", false)
    }

    private fun loadDataFromDisk() {
        val file = NetWorkProxy.getNetRootDir(this)
        if (file.exists()) {
            // The list from orderByName is reversed in place, so names returned as a, b, c are
            // shown as c, b, a.
            sessions = GeckoDebugTool.orderByName(file)
            if (sessions != null && !sessions.isEmpty()) {
                Collections.reverse(sessions)
            }
        } else {
            // A missing root directory leaves sessions empty and shows the info text.
            tvInfo.visibility = View.VISIBLE
        }
    }

    private fun load() {
        listView.adapter = object : BaseAdapter() {
            // Every row reports id 0; clicks are resolved by position, not by id.
            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getItem(position: Int): String {
                return sessions[position]
            }

            override fun getCount(): Int {
                return sessions.size
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                lateinit var view: View
                // New rows cache their two TextViews as view tags keyed by the views' own ids, so
                // recycled rows skip findViewById.
                if (convertView == null) {
                    view = LayoutInflater.from(this@GeckoNetRequestListActivity).
                            inflate(R.layout.geckox_debug_list_item, parent, false)
                    view.setTag(R.id.index, view.findViewById(R.id.index))
                    view.setTag(R.id.content, view.findViewById(R.id.content))
                } else {
                    view = convertView
                }

                (view.getTag(R.id.index) as TextView).text = (position + 1).toString()
                val tvSize = view.getTag(R.id.content) as TextView

                val session = getItem(position)
                val file = File(session)
                // The name and grey color are set before the file is read. A recycled row
                // therefore never keeps the previous row's URL or red color when this file is
                // missing or unreadable.
                tvSize.text = file.name
                tvSize.setTextColor(Color.parseColor("#333333"))
                if (file.exists()) {
                    try {
                        // Each getView call reads and parses the whole file again. A failure
                        // leaves the row showing only the file name in grey.
                        val str = GeckoDebugTool.inputStreamToString(FileInputStream(file))
                        val data = GsonUtil.inst().gson().fromJson(str, NetData::class.java)

                        // Red marks records whose exception is non-empty, matching the color the
                        // detail screen uses for the same case.
                        if (!TextUtils.isEmpty(data.exception)) {
                            tvSize.setTextColor(Color.RED)
                        } else {
                            tvSize.setTextColor(Color.parseColor("#333333"))
                        }

                        try {
                            // The name and URL go on two lines of the same TextView.
                            tvSize.text = file.name + "\n" + data.url
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return view
            }
        }
    }

    /**
     * Reaches the Activity implementation directly, so the companion hook can call it after
     * preparing the bundle.
     */
    fun `GeckoNetRequestListActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Reaches the Activity implementation directly, so the companion hook can call it before the
     * pre-draw step.
     */
    fun `GeckoNetRequestListActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * Restore is delegated to the companion function, which logs any Exception or Error from the
     * base restore instead of rethrowing it.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_geckox_debugtool_ui_GeckoNetRequestListActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetRequestListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetRequestListActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetRequestListActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetRequestListActivity", "onStart", false)
    }

    /**
     * Stopping goes through the companion function, which calls the base onStop first.
     */
    override fun onStop() {
        com_bytedance_geckox_debugtool_ui_GeckoNetRequestListActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetRequestListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        /**
         * Intent extra key under which the list passes a file path to GeckoNetDetailActivity.
         */
        const val SESSION: String = "session"

        // Sets the app class loader on the saved view hierarchy before restoring it
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_geckox_debugtool_ui_GeckoNetRequestListActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: GeckoNetRequestListActivity, savedInstanceState: Bundle) {
            try {
                // Only the nested view-hierarchy bundle gets the class loader; the outer
                // savedInstanceState is passed on unchanged.
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                // The base restore runs even when the bundle or context is null; only an exception
                // skips it.
                activity.`GeckoNetRequestListActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        // Dispatches a pre-draw pass on the decor view after the activity stops
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_geckox_debugtool_ui_GeckoNetRequestListActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: GeckoNetRequestListActivity) {
            activity.`GeckoNetRequestListActivity__onStop$___twin___`()
            // A pre-draw pass is dispatched only when a context is available and the SDK level is
            // at least 21. Errors from it are swallowed.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val thisActivity: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        thisActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

}
