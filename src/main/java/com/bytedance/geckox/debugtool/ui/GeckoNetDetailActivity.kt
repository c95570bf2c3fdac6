/*
 * Shows one recorded network request, read from the JSON file whose path arrives in the SESSION
 * extra from GeckoNetRequestListActivity. onCreate binds the views and checks that the path is
 * non-empty and names a non-empty file. It then hands the file to setData, which parses it into
 * NetData and fills in the url, method, start time, duration, request body and response. A failure
 * in either step hides the scroll view and shows the info text instead. Restore and stop go
 * through companion functions that reach the base Activity code through the twin methods.
 */
package com.bytedance.geckox.debugtool.ui

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.geckox.debugtool.GeckoDebugTool
import com.bytedance.geckox.debugtool.R
import com.bytedance.geckox.debugtool.data.NetData
import com.bytedance.geckox.gson.GsonUtil
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

import org.json.JSONObject

class GeckoNetDetailActivity : AppCompatActivity() {

    private lateinit var url: TextView
    private lateinit var method: TextView
    private lateinit var startTime: TextView
    private lateinit var duration: TextView
    private lateinit var requestBody: TextView
    private lateinit var response: TextView
    /**
     * tvInfo and svContent are toggled as a pair: when the file is missing or cannot be parsed,
     * the info text is shown and the content is hidden.
     */
    private lateinit var tvInfo: TextView
    private lateinit var svContent: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetDetailActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        title = "Network Details"
        setContentView(R.layout.activity_geckox_net_detail)
        this.url = findViewById(R.id.url)
        this.method = findViewById(R.id.method)
        this.startTime = findViewById(R.id.startTime)
        this.duration = findViewById(R.id.duration)
        this.requestBody = findViewById(R.id.requestBody)
        this.response = findViewById(R.id.response)
        this.tvInfo = findViewById(R.id.nd_tv_info)
        this.svContent = findViewById(R.id.sv_content)
        //获取Intent
        val intent = intent
        //获取Intent中的session值
        val session = intent.getStringExtra(GeckoNetRequestListActivity.SESSION)
        // A null extra becomes an empty path so that a File can still be built; the isEmpty check
        // below rejects that case before exists() matters.
        val fileSession = File(session ?: "")
        // A zero-length file is treated like a missing one, so setData only runs on files that
        // have content.
        if (!TextUtils.isEmpty(session) && fileSession.exists() && fileSession.length() > 0) {
            setData(fileSession)
        } else {
            tvInfo.visibility = View.VISIBLE
            svContent.visibility = View.GONE
        }
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetDetailActivity", "onCreate", false)
    }

    private fun setData(session: File) {
        try {
            // The whole file is read into a string and parsed with the shared Gson instance. Any
            // read, parse or null-field error below this point falls to the outer catch.
            val str = GeckoDebugTool.inputStreamToString(FileInputStream(session))
            val data = GsonUtil.inst().gson().fromJson(str, NetData::class.java)

            url.text = data.url
            // The pattern uses the default locale and time zone. start is read as epoch
            // milliseconds, so 0 renders as 1970-01-01 00:00:00 in UTC.
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // The !! throws when start is absent, and the outer catch turns that into the info
            // view.
            val time = df.format(Date(data.start!!.toLong()))
            startTime.text = time

            // The duration is (end - start) in milliseconds divided by 1000. For example, start
            // 1000 and end 3500 give 2500 / 1000 = 2.500 seconds. The fixed locale keeps a dot as
            // the decimal separator.
            duration.text = String.format(Locale.CHINA, "%.3f seconds", ((data.end!!.toLong() - data.start!!.toLong()) / 1000F))
            try {
                // Valid JSON objects are re-indented with four spaces. Anything JSONObject
                // rejects, such as plain text or a JSON array, is shown raw.
                requestBody.text = JSONObject(data.json).toString(4)
            } catch (e: Exception) {
                requestBody.text = data.json
            }

            method.text = data.type

            val ex = data.exception

            // A non-empty exception takes priority over the response body and is shown in red.
            if (!TextUtils.isEmpty(ex)) {
                response.setTextColor(Color.RED)
                response.text = ex
            } else {
                response.setTextColor(Color.parseColor("#333333"))
                try {
                    // The body is pretty-printed the same way as the request body, falling back to
                    // raw text.
                    response.text = JSONObject(data.response.body).toString(4)
                } catch (e: Exception) {
                    response.text = data.response.body
                }
            }
        } catch (e: Exception) {
            tvInfo.visibility = View.VISIBLE
            svContent.visibility = View.GONE
            e.printStackTrace()
        }
    }

    /**
     * Calls the Activity implementation directly, so the companion hook can run the base restore
     * after adjusting the bundle.
     */
    fun `GeckoNetDetailActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Calls the Activity implementation directly, so the companion hook can run the base stop
     * before its own step.
     */
    fun `GeckoNetDetailActivity__onStop$___twin___`() {
        super.onStop()
    }

    /**
     * The companion function catches any Exception or Error from the base restore and only logs
     * it, so a bad saved state does not propagate from here.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        com_bytedance_geckox_debugtool_ui_GeckoNetDetailActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetDetailActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetDetailActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetDetailActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetDetailActivity", "onStart", false)
    }

    override fun onStop() {
        com_bytedance_geckox_debugtool_ui_GeckoNetDetailActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.geckox.debugtool.ui.GeckoNetDetailActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {

        // Sets the app class loader on the saved view hierarchy before restoring it
        @JvmStatic
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_geckox_debugtool_ui_GeckoNetDetailActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: GeckoNetDetailActivity, savedInstanceState: Bundle) {
            try {
                // The view-hierarchy sub-bundle gets the app class loader so that Parcelable view
                // state inside it can be unmarshalled. The loader is only set when both the bundle
                // and the context are present.
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                // The base restore runs whether or not a class loader was set.
                activity.`GeckoNetDetailActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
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
        fun com_bytedance_geckox_debugtool_ui_GeckoNetDetailActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: GeckoNetDetailActivity) {
            // The base onStop runs first, so the pre-draw dispatch happens after the activity is
            // already stopped.
            activity.`GeckoNetDetailActivity__onStop$___twin___`()
            // The dispatch only runs when EnterTransitionCrashOptimizer returns a context and on
            // API 21 or later. Any Throwable it raises is discarded.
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
