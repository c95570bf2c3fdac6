/*
 * A debug screen that lists, as an indented tree, the folders and files under the channel-update
 * debug directory in the app's files area. onCreate walks that tree once with traversals into a
 * list of (depth, file) pairs. It then serves the list through an anonymous BaseAdapter. Tapping a
 * row that is a regular file opens ChannelUpdateDetailActivity with that file's absolute path;
 * tapping a folder does nothing. Lifecycle tracing through ActivityAgent and the restore and stop
 * overrides match ChannelUpdateDetailActivity.
 */
package com.bytedance.geckox.debugtool.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.geckox.debugtool.R
import com.bytedance.geckox.debugtool.data.StoreUpdateData
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import java.io.File
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class ChannelUpdateInfoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateInfoActivity",
            "onCreate",
            true
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_update_info)
        val listView = findViewById<ListView>(R.id.listView)
        // The root is always listed at depth 0, even when it does not exist. traversals checks
        // only for null and isFile, and a missing path yields no children.
        val file =
            File(filesDir, StoreUpdateData.GECKO_DEBUG_INFO_CHANNEL_UPDATE)
        // Filled once here and read by the adapter from then on. It is not rebuilt on later
        // lifecycle calls, so files added while the screen is open do not show.
        val list: MutableList<Pair<Int, File>> = ArrayList<Pair<Int, File>>()
        traversals(file, list, 0)
        listView.adapter = getAdapter(list)
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateInfoActivity",
            "onCreate",
            false
        )
    }

    private fun getAdapter(list: MutableList<Pair<Int, File>>): ListAdapter {
        return object : BaseAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): Pair<Int, File> {
                return list[position]
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            /**
             * A row view is inflated only when there is no recycled convertView. It is then
             * rebound to the item at this position.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var convertView = convertView
                if (convertView == null) {
                    convertView = LayoutInflater.from(this@ChannelUpdateInfoActivity)
                        .inflate(R.layout.geckox_debug_info_item, parent, false)
                }
                val textView = convertView!!.findViewById<TextView>(R.id.tv)
                val item = getItem(position)
                val sb = StringBuilder()
                // Indents by four spaces per depth level, so an item at depth 2 gets eight spaces
                // before its name.
                for (i in 0 until item.first) {
                    sb.append("    ")
                }
                sb.append(item.second.name)
                textView.text = sb.toString()
                // A new listener is set on every bind. A recycled row therefore acts on the item
                // at its current position, not the one it first showed.
                convertView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // isFile is checked when the row is tapped, so a folder row, or a path
                        // that is gone by then, starts nothing.
                        if (item.second.isFile) {
                            val intent =
                                Intent(this@ChannelUpdateInfoActivity, ChannelUpdateDetailActivity::class.java)
                            intent.putExtra(
                                ChannelUpdateDetailActivity.FILE,
                                item.second.absolutePath
                            )
                            startActivity(intent)
                        }
                    }
                })
                return convertView
            }
        }
    }

    /**
     * Pre-order walk: each entry is added before its children, so a folder appears directly above
     * its contents, one depth level deeper. Siblings follow the order of listFiles, which Java
     * does not guarantee to be sorted. The recursion goes as deep as the folders are nested.
     */
    private fun traversals(file: File?, list: MutableList<Pair<Int, File>>, i: Int) {
        file ?: return
        list.add(Pair(i, file!!))
        if (file.isFile) return
        val listFiles = file.listFiles()
        // listFiles gives null for a path that is not a readable directory. An empty folder gives
        // a zero-length array, and in both cases the walk stops here.
        if (listFiles == null || listFiles.size == 0) return
        for (file1 in listFiles) {
            traversals(file1, list, i + 1)
        }
    }

    // Restores the view hierarchy state with the app class loader and logs failures instead of crashing
    @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public override fun onRestoreInstanceState(b: Bundle) {
        // Failures during restore are logged rather than thrown; before the restore, the nested
        // view-state bundle gets the app class loader.
        try {
            val bundle = b.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (bundle != null && context != null) {
                bundle.classLoader = context.classLoader
            }
            `ChannelUpdateInfoActivity__onRestoreInstanceState$___twin___`(b);
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:" + e)
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:" + e)
        }
    }

    /**
     * Runs Activity.onRestoreInstanceState directly; it is reached only through the guarded
     * override above.
     */
    open fun `ChannelUpdateInfoActivity__onRestoreInstanceState$___twin___`(b: Bundle) {
        super.onRestoreInstanceState(b)
    }

    // After stopping, dispatches a pre-draw pass on the decor view when the optimizer is active
    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    override fun onStop() {
        // The superclass onStop runs first. The pre-draw pass follows only with an
        // EnterTransitionCrashOptimizer context on API level 21 or higher.
        `ChannelUpdateInfoActivity__onStop$___twin___`();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            val activity = this
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Runs the decor view's pre-draw listeners once; any throwable is ignored.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw()
                } catch (tr: Throwable) {
                    // ignore
                }
            }
        }
    }

    open fun `ChannelUpdateInfoActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * The true and false trace calls surround only the superclass onResume.
     */
    public override fun onResume() {
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateInfoActivity",
            "onResume",
            true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateInfoActivity",
            "onResume",
            false
        )
    }

    /**
     * Same bracketing as onResume, around the superclass onStart.
     */
    public override fun onStart() {
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateInfoActivity",
            "onStart",
            true
        )
        super.onStart()
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateInfoActivity",
            "onStart",
            false
        )
    }

    /**
     * Only the true trace call is made; no false call follows the superclass call.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateInfoActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }
}
