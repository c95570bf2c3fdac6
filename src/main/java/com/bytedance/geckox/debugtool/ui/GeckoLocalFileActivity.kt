/*
 * Shows a drill-down browser over local resource folders, one screen per level, with search,
 * highlighting, deletion and per-item status labels. The list of paths and a level type arrive in
 * the launching Intent. Tapping a directory starts another copy of this screen with that
 * directory's sorted children and the next level's type. Tapping a file opens a preview screen.
 * The full path list stays fixed while a search rebuilds a filtered list that the adapter copies.
 * Both lists and the query word are read by the adapter and by the click, delete and context-menu
 * handlers, so the filtered list and the adapter's rows must stay in the same order.
 */
package com.bytedance.geckox.debugtool.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.geckox.debugtool.GeckoDebugTool
import com.bytedance.geckox.debugtool.R
import com.bytedance.geckox.utils.FileUtils
import com.bytedance.geckox.utils.ResVersionUtils
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

/**
 * Each screen's level comes from the TYPE extra and advances through getType, so titles, menus and
 * row labels all switch on mType.
 */
class GeckoLocalFileActivity : AppCompatActivity() {
    private var mSearchAdapter: SearchAdapter? = null
    private var mListView: ListView? = null
    /**
     * Every path passed in, minus invalid root directories; searches always filter from this list,
     * so it is the source of truth.
     */
    private val mFilePaths: MutableList<String> = ArrayList()
    /**
     * The currently visible subset of mFilePaths; click and context-menu positions index into it,
     * so it must match the adapter's order.
     */
    private val mSearchPaths: MutableList<String> = ArrayList()
    private var mTvTips: TextView? = null
    /**
     * Null or empty when no TYPE extra was sent or after the version level, which both fall into
     * the "Resources" branch.
     */
    private var mType: String? = null
    /**
     * Last search text, read by the adapter when building each row so matches stay highlighted
     * while scrolling.
     */
    private var mQueryWord: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_geckox_local_file)
        mListView = findViewById(R.id.listView)
        mTvTips = findViewById(R.id.tv_lf_tips)
        val tvPaths = findViewById<TextView>(R.id.tv_lf_path)
        val tvContent = findViewById<TextView>(R.id.tv_lf_info)
        // Both lists start with the same paths; a null extra leaves them empty and the screen
        // shows an empty list.
        val extras = intent.getStringArrayListExtra(FILE)
        if (null != extras) {
            mFilePaths.addAll(extras)
            mSearchPaths.addAll(extras)
        }
        mType = intent.getStringExtra(TYPE)
        // Only the root level checks its paths: for example, with one existing directory and one
        // missing path, the missing one is dropped from both lists and the list shows a single
        // row.
        if (TextUtils.equals(mType, TYPE_RES)) {
            title = "Offline Root Dir"
            tvContent.text = "Tips:There can be multiple offline resource root directories. Click in to see the accesskeys registered under them."
            var isExist = false
            val invalids: MutableList<String> = ArrayList()
            for (path in mFilePaths) {
                val file = File(path)
                if (!file.exists() || !file.isDirectory) {
                    invalids.add(path)
                } else {
                    isExist = true
                }
            }
            // Removal happens after the loop, because removing from mFilePaths while iterating it
            // would throw.
            if (!invalids.isEmpty()) {
                for (invalid in invalids) {
                    mFilePaths.remove(invalid)
                    mSearchPaths.remove(invalid)
                }
            }
            // When no root directory exists, the tips view replaces the list and the method
            // returns early, so no click listener, adapter or context menu is set up; the trace
            // call is repeated here to pair with the one at the start.
            if (!isExist) {
                mTvTips!!.visibility = View.VISIBLE
                mListView!!.visibility = View.GONE
                ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity", "onCreate", false)
                return
            } else {
                mTvTips!!.visibility = View.GONE
                mListView!!.visibility = View.VISIBLE
            }
        } else if (TextUtils.equals(mType, TYPE_KEY)) {
            title = "AccessKeys（Long press to delete）"
            tvContent.text = "Tips:若不存在，则表示未有数据。"
        } else if (TextUtils.equals(mType, TYPE_CHANNEL)) {
            title = "Channel（Long press to delete）"
            tvContent.text = "描述信息:此AccessKeys下的所有Channel，若所找Channel不存在，则认为未激活。"
        } else if (TextUtils.equals(mType, TYPE_VERSION)) {
            title = "Version"
            tvContent.text = "描述信息:有版本号文件夹，即认为已被激活，若没有，则认为未激活。"
        } else {
            title = "Resources"
            tvContent.text = "Tips:Channel下的具体资源目录。"
        }
        // Computed once so each click passes the next level down, for example type_key opens
        // children as type_channel.
        val nextType = getType(mType)
        if (mFilePaths != null && mFilePaths.size > 0) {
            // The header shows the parent folder of the first entry, taking all entries as
            // siblings.
            tvPaths.text = "Dir:" + File(mFilePaths[0]).parent
        }
        mListView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Reads the filtered list, not mFilePaths, so the tapped row maps to the right
                // path while a search is active.
                val filePath = mSearchPaths[position]
                val file = File(filePath)
                if (file.isDirectory) {
                    // Child paths come back already ordered by name and are passed as the new
                    // screen's FILE extra.
                    val files = GeckoDebugTool.orderByName(file)
                    val intent = Intent(applicationContext, GeckoLocalFileActivity::class.java)
                    intent.putStringArrayListExtra(FILE, files)
                    intent.putExtra(TYPE, nextType)
                    startActivity(intent)
                } else {
                    val intent = Intent(applicationContext, GeckoFilePreviewActivity::class.java)
                    intent.putExtra(FILE, file.absoluteFile.absolutePath)
                    startActivity(intent)
                }
            }
        }
        // The adapter gets a copy of mSearchPaths through setData, so later edits to mSearchPaths
        // show only after another setData call.
        mSearchAdapter = SearchAdapter(this)
        mListView!!.adapter = mSearchAdapter
        mSearchAdapter!!.setData(mSearchPaths)
        registerForContextMenu(mListView)
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity", "onCreate", false)
    }

    /**
     * Deletes the path at a visible position on a background thread, then updates the lists and
     * shows a success or failure toast on the UI thread.
     */
    private fun removeItem(pos: Int) {
        // The path is captured before the thread starts, so later search changes cannot alter
        // which path gets deleted.
        val file = mSearchPaths[pos]
        if (TextUtils.equals(mType, TYPE_RES) || TextUtils.equals(mType, TYPE_KEY)) {
            // The "deleting, please wait" toast is only shown for root and access-key levels.
            Toast.makeText(baseContext, "正在删除，请稍后...", Toast.LENGTH_SHORT).show()
        }
        Thread(object : Runnable {
            override fun run() {
                val delete = FileUtils.delete(File(file))
                if (delete) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            // Removal is by value, so it works even if a search has reordered or
                            // shrunk the visible list in the meantime.
                            mSearchPaths.remove(file)
                            mFilePaths.remove(file)
                            mSearchAdapter!!.setData(mSearchPaths)
                            Toast.makeText(baseContext, "删除成功", Toast.LENGTH_SHORT).show()
                        }
                    })
                } else {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            Toast.makeText(baseContext, "删除失败", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }
        }).start()
    }

    /**
     * Item id 1 (delete) is offered at root, access-key and channel levels; item id 2 (update)
     * only at channel level. Other levels get no custom items.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        if (TextUtils.equals(
                mType,
                TYPE_CHANNEL
            ) || TextUtils.equals(mType, TYPE_KEY) || TextUtils.equals(mType, TYPE_RES)
        ) {
            menu.add(0, 1, 0, "删除")
        }
        if (TextUtils.equals(mType, TYPE_CHANNEL)) {
            menu.add(0, 2, 0, "更新")
        }
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The cast holds because the menu is registered only for the ListView, whose long-press
        // info is an AdapterContextMenuInfo.
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        when (item.itemId) {
            1 -> removeItem(info.position)
            2 -> {
                val intent = Intent(
                     applicationContext,
                    GeckoXUpdateTargetChannelActivity::class.java
                )
                // At channel level each path ends in accessKey/channel, so the folder name is the
                // channel and its parent folder name is the access key.
                intent.putExtra("channel", File(mSearchPaths[info.position]).name)
                intent.putExtra(
                    "accessKey",
                    File(mSearchPaths[info.position]).parentFile.name
                )
                startActivity(intent)
            }
        }
        // Returns true even for unknown ids, so no other handler sees the selection.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val searchMenuItem = menu.findItem(R.id.search)
        val searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every keystroke refilters and stores the word for highlighting; returning false
            // leaves the search view's default behaviour in place.
            override fun onQueryTextChange(newText: String): Boolean {
                mQueryWord = newText
                mSearchAdapter?.setData(getSearchList(newText))
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Rebuilds mSearchPaths in place from mFilePaths, keeping entries whose file name contains the
     * text, case-sensitively. An empty text keeps every entry. It returns the same list object,
     * which setData then copies.
     */
    private fun getSearchList(text: String): List<String> {
        mSearchPaths.clear()
        for (path in mFilePaths) {
            val file = File(path)
            if (file.name.contains(text)) {
                mSearchPaths.add(path)
            }
        }
        return mSearchPaths
    }

    /**
     * Maps a level to the next one: type_res becomes type_key, type_key becomes type_channel,
     * type_channel becomes type_version, and type_version or anything else becomes an empty
     * string, which marks the resource level.
     */
    private fun getType(type: String?): String {
        if (TextUtils.equals(type, TYPE_RES)) {
            return TYPE_KEY
        }
        if (TextUtils.equals(type, TYPE_KEY)) {
            return TYPE_CHANNEL
        }
        if (TextUtils.equals(type, TYPE_CHANNEL)) {
            return TYPE_VERSION
        }
        if (TextUtils.equals(type, TYPE_VERSION)) {
            return ""
        }
        return ""
    }

    /**
     * Calls the platform onRestoreInstanceState directly, so the hook in the companion can run the
     * real restore after preparing the bundle.
     */
    fun `GeckoLocalFileActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Calls the platform onStop directly; the overriding onStop goes through the companion hook,
     * which calls this first.
     */
    fun `GeckoLocalFileActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * Restoring goes through the companion hook rather than straight to super, so restore failures
     * are logged instead of propagating.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_geckox_debugtool_ui_GeckoLocalFileActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            this,
            savedInstanceState
        )
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity", "onStart", false)
    }

    override fun onStop() {
        com_bytedance_geckox_debugtool_ui_GeckoLocalFileActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Inner class so rows can read the activity's mType and mQueryWord; it keeps its own copy of
     * the paths given to setData.
     */
    inner class SearchAdapter(private val mContext: Context) : BaseAdapter() {
        private val mFilePaths: MutableList<String> = ArrayList()
        override fun getCount(): Int {
            return mFilePaths.size
        }

        override fun getItem(position: Int): String {
            return mFilePaths[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Clears before copying, so passing null empties the list; notifyDataSetChanged makes the
         * ListView redraw with the new rows.
         */
        fun setData(files: List<String>?) {
            mFilePaths.clear()
            if (null != files) {
                mFilePaths.addAll(files)
            }
            notifyDataSetChanged()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // A new row stores each child view as a tag keyed by its own id, so recycled rows skip
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.geckox_file_list_item,
                    parent, false
                )
                convertView.setTag(R.id.iv_file_icon, convertView.findViewById(R.id.iv_file_icon))
                convertView.setTag(
                    R.id.tv_file_content,
                    convertView.findViewById(R.id.tv_file_content)
                )
                convertView.setTag(
                    R.id.tv_file_active,
                    convertView.findViewById(R.id.tv_file_active)
                )
                convertView.setTag(R.id.ll_file_ts, convertView.findViewById(R.id.ll_file_ts))
            }
            convertView!!
            val path = getItem(position)
            val content = convertView.getTag(R.id.tv_file_content) as TextView
            val active = convertView.getTag(R.id.tv_file_active) as TextView
            val tsContainer = convertView.getTag(R.id.ll_file_ts) as LinearLayout
            val file = File(path)
            // Recycled rows may carry labels from another level, so both optional areas are hidden
            // before deciding what this row needs.
            active.visibility = View.GONE
            tsContainer.visibility = View.GONE

            // set content
            content.text = getHighLightKeyWord(file.name, mQueryWord)
            val imageView = convertView.getTag(R.id.iv_file_icon) as ImageView
            imageView.setImageResource(
                if (file.isDirectory) R.drawable.gecko_icon_folder else R.drawable.gecko_icon_file
            )
            if (TextUtils.equals(mType, TYPE_CHANNEL) && file.isDirectory) {
                active.visibility = View.VISIBLE
                // A null latest version means the channel has no active version, shown in red; any
                // version shows it as active in blue.
                val version = ResVersionUtils.getLatestChannelVersion(file)
                if (null == version) {
                    active.text = "未激活"
                    active.setTextColor(Color.parseColor("#FF0000"))
                } else {
                    active.text = "已激活"
                    active.setTextColor(Color.parseColor("#1E90FF"))
                }
            } else if (TextUtils.equals(mType, "") && !path.contains("select.lock") && !path.contains(
                    "update.lock"
                )
            ) {
                // set timestamp
                tsContainer.visibility = View.VISIBLE
                val ts = tsContainer.findViewById<TextView>(R.id.tv_file_time)
                ts.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(file.lastModified()))
                if (!file.isDirectory) {
                    val size = tsContainer.findViewById<TextView>(R.id.tv_file_size)
                    // For example, a 2048-byte file shows "2048b"; directories get a blank size
                    // because a recycled row may still hold a number.
                    size.text = file.length().toString() + "b"
                } else {
                    tsContainer.findViewById<TextView>(R.id.tv_file_size).text = ""
                }
            } else if (TextUtils.equals(mType, TYPE_KEY)) {
                active.visibility = View.VISIBLE
                // Access-key rows show a type label from the debug tool in dark grey.
                active.text = GeckoDebugTool.getAccessKeyType(file.name)
                active.setTextColor(Color.parseColor("#333333"))
            }
            return convertView
        }

        /**
         * Returns the name with each literal occurrence of the keyword coloured orange; an empty
         * or null keyword returns it unstyled. For example, "index.html" with "in" colours the
         * characters from 0 to 2.
         */
        private fun getHighLightKeyWord(content: String, keyWord: String?): SpannableString {
            val spanText = SpannableString(content)
            if (TextUtils.isEmpty(keyWord)) {
                return spanText
            }
            // the search filter matches literally, so the keyword is highlighted literally too
            val p = Pattern.compile(Pattern.quote(keyWord))
            val m = p.matcher(spanText)
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                spanText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF7F00")),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spanText
        }

    }

    companion object {
        const val FILE = "file" //存放路径
        const val TYPE = "type" //存放类型
        /**
         * The level names chain from the root through access key, channel and version, with an
         * empty type for the resource level below version.
         */
        const val TYPE_RES = "type_res"
        const val TYPE_KEY = "type_key"
        const val TYPE_CHANNEL = "type_channel"
        const val TYPE_VERSION = "type_version"

        // Sets the view hierarchy state's class loader before restoring; swallows restore failures
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_geckox_debugtool_ui_GeckoLocalFileActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: GeckoLocalFileActivity,
            savedInstanceState: Bundle
        ) {
            // The view-state bundle's class loader is replaced only when both the bundle and the
            // optimizer's context exist; otherwise the restore runs unchanged.
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                activity.`GeckoLocalFileActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:" + e)
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:" + e)
            }
        }

        // Flushes pending pre-draw listeners after stopping
        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_geckox_debugtool_ui_GeckoLocalFileActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(
            activity: GeckoLocalFileActivity
        ) {
            // The real stop runs first and always; the extra step only follows when the optimizer
            // has a context and the device runs API 21 or above.
            activity.`GeckoLocalFileActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val activity1: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    // Any Throwable from the pre-draw dispatch is swallowed, so this step can
                    // never fail onStop.
                    try {
                        activity1.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
