/*
 * A debug screen that shows the full text of one file in a TextView. onCreate takes the path from
 * the FILE extra, and read loads it line by line into a single string. onCreate, onStart and
 * onResume are each wrapped in ActivityAgent.onTrace calls, with true before the superclass call
 * and false after it. onWindowFocusChanged records only the true call. The restore and stop
 * overrides behave as in the other activities: a class-loader fix before the restore, and a
 * guarded pre-draw pass after the stop.
 */
package com.bytedance.geckox.debugtool.ui

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.geckox.debugtool.R
import com.bytedance.geckox.utils.CloseableUtils
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class ChannelUpdateDetailActivity : Activity() {

    companion object {
        /**
         * Intent extra key that holds the absolute path of the file to show;
         * ChannelUpdateInfoActivity sets it when a file row is tapped.
         */
        const val FILE = "file"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateDetailActivity",
            "onCreate",
            true
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_update_info_detail)
        // The extra is null when the caller did not set it. Opening the file then fails inside
        // read, and the view is left empty.
        val stringExtra = intent.getStringExtra(FILE)
        findViewById<TextView>(R.id.tv).text = read(stringExtra)
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateDetailActivity",
            "onCreate",
            false
        )
    }

    /**
     * Builds the text by adding "\n" after every line, so a file "a\nb" with no final newline
     * becomes "a\nb\n". Any exception, such as a missing or unreadable file, is printed to the
     * log. The method then returns whatever was read up to that point, and an empty string if
     * opening failed.
     */
    private fun read(s: String?): String {
        val sb = StringBuilder()
        var br: BufferedReader? = null
        try {
            br = BufferedReader(InputStreamReader(BufferedInputStream(FileInputStream(s))))
            lateinit var line: String
            // readLine gives null at end of file. The also block stores each non-null line before
            // the null test, so the loop body always sees the current line.
            while (br.readLine()?.also { line = it } != null) {
                sb.append(line).append("\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success and on failure. br is still null here if the stream could not be
            // opened.
            CloseableUtils.close(br)
        }
        return sb.toString()
    }

    // Restores the view hierarchy state with the app class loader and logs failures instead of crashing
    @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public override fun onRestoreInstanceState(b: Bundle) {
        // Exceptions and Errors thrown while restoring are logged, and the activity keeps running
        // without the restored view state.
        try {
            val bundle = b.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (bundle != null && context != null) {
                bundle.classLoader = context.classLoader
            }
            // Runs after the nested view state gets the app class loader, when there is a context.
            `ChannelUpdateDetailActivity__onRestoreInstanceState$___twin___`(b);
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:" + e)
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:" + e)
        }
    }

    /**
     * Runs Activity.onRestoreInstanceState directly and is called only from the guarded override
     * above.
     */
    open fun `ChannelUpdateDetailActivity__onRestoreInstanceState$___twin___`(b: Bundle) {
        super.onRestoreInstanceState(b)
    }

    // After stopping, dispatches a pre-draw pass on the decor view when the optimizer is active
    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    override fun onStop() {
        // The superclass onStop runs before the optional pre-draw pass. The pass needs an
        // EnterTransitionCrashOptimizer context and API level 21 or higher.
        `ChannelUpdateDetailActivity__onStop$___twin___`();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            val activity = this
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Runs the decor view's pre-draw listeners once. Any throwable is dropped, so
                    // onStop finishes normally.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw()
                } catch (tr: Throwable) {
                    // ignore
                }
            }
        }
    }

    open fun `ChannelUpdateDetailActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * The true and false trace calls bracket the superclass onResume, so the time between them
     * covers only that call.
     */
    public override fun onResume() {
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateDetailActivity",
            "onResume",
            true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateDetailActivity",
            "onResume",
            false
        )
    }

    /**
     * Same bracketing as onResume, here around the superclass onStart.
     */
    public override fun onStart() {
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateDetailActivity",
            "onStart",
            true
        )
        super.onStart()
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateDetailActivity",
            "onStart",
            false
        )
    }

    /**
     * Only the true trace call is made here; no false call follows the superclass
     * onWindowFocusChanged.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.bytedance.geckox.debugtool.ui.ChannelUpdateDetailActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }
}
