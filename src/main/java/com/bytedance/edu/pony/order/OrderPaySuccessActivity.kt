/*
 * Shows the screen after a successful payment. onCreate needs the "order_id" extra and finishes at
 * once without it; otherwise it wires three buttons that each log a click and open the "//tab"
 * page. It then passes the id to OrderPaySuccessViewModel, whose payOrderSuccess call fills in
 * courseId, and the course button acts only once that value is set. onStop and
 * onRestoreInstanceState go through the companion's static methods, which reach the superclass
 * versions via the ___twin___ methods and add handling around them.
 */
package com.bytedance.edu.pony.order

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.order.statistics.withOrderClickTracker
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.tracker.PageTrackConfig
import com.bytedance.router.SmartRouter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class OrderPaySuccessActivity: BaseOrderActivity() {
    companion object {
        @JvmStatic
        @Insert("onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        public fun com_bytedance_edu_pony_order_OrderPaySuccessActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: OrderPaySuccessActivity) {
            // The superclass onStop runs first. The pre-draw dispatch after it happens only when
            // EnterTransitionCrashOptimizer returns a context and the API level is 21 or higher.
            activity.OrderPaySuccessActivity__onStop___twin___()
            val context =
                EnterTransitionCrashOptimizer.getContext();

            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Flush pre-draw listeners once the activity is stopped
                try {
                    (activity.getWindow()
                        .getDecorView().getViewTreeObserver())
                        .dispatchOnPreDraw();
                } catch (th: Throwable) {

                }
            }
        }
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        public fun com_bytedance_edu_pony_order_OrderPaySuccessActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            context: OrderPaySuccessActivity, bundle: Bundle) {
            // Any Exception or Error thrown here, including one from the superclass restore, is
            // logged and swallowed instead of crashing the activity.
            try {
                var bundleStr = bundle.getBundle("android:viewHierarchyState")
                val realContext = BadParcelableCrashOptimizer.getContext()
                // The class loader is set on the nested view-hierarchy bundle before the
                // superclass reads it. If that key is absent or no context is returned, the bundle
                // goes through unchanged.
                if (realContext != null) bundleStr?.classLoader = realContext.classLoader
                context.OrderPaySuccessActivity__onRestoreInstanceState___twin___(bundle)
            } catch (ex: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$ex")
            } catch (er: Error) {
                Logger.e("onRestoreInstanceState", "error:$er")
            }
        }
    }

    /**
     * Scoped to this activity through viewModels, so courseId is kept across configuration
     * changes.
     */
    private val viewModel: OrderPaySuccessViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory(application)
    }

    override fun providePageName(): String  = "result"

    override fun initPageTrackConfig(): PageTrackConfig {
        // Missing intent extras become empty strings, and pay_status is always "success".
        return super.initPageTrackConfig().withEnterPageExtras(hashMapOf(
            "from_page" to (intent.getStringExtra("from_page") ?: ""),
            "order_id" to (intent.getStringExtra("order_id") ?: ""),
            "pay_status" to "success")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an order id the activity finishes and returns before inflating the layout,
        // registering listeners or starting the request.
        val orderId = intent.getStringExtra("order_id") ?: run {
            finish()
            return
        }
        setContentView(R.layout.order_pay_success_activity)
        notifyOrderListener()

        // Top view covers the status bar area
        val topView: TextView = findViewById(R.id.top_view)
        topView.layoutParams.height = UiUtil.getStatusBarHeight(this)

        findViewById<TextView>(R.id.goto_course).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // While courseId is still null, a tap does nothing: no tracking, no navigation and
                // no finish.
                viewModel.courseId?.let { courseId ->
                    withOrderClickTracker("catalogue")
                        .withContext(this@OrderPaySuccessActivity)
                        .track()
                    // Unlike the other buttons, this one routes from baseContext, adds no
                    // CLEAR_TOP flag and opens the learn tab with need_login set to 1.
                    SmartRouter.buildRoute(
                        this@OrderPaySuccessActivity.baseContext,
                        "//tab"
                    )
                        .withParam("index", "learn")
                        .withParam("need_login", 1)
                        .open()
                    finish()
                }
            }
        })
        findViewById<TextView>(R.id.goto_select).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Unlike the done button, this handler does not call finish() itself.
                withOrderClickTracker("other")
                    .withContext(this@OrderPaySuccessActivity)
                    .track()

                SmartRouter.buildRoute(
                    this@OrderPaySuccessActivity, "//tab"
                )
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withParam("key_from_tab", "result")
                    .withParam("index", "home")
                    .open()
            }
        })
        findViewById<TextView>(R.id.done_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same route as goto_select (home tab, CLEAR_TOP, key_from_tab "result"), but it
                // also finishes this activity.
                withOrderClickTracker("pay_finish")
                    .withContext(this@OrderPaySuccessActivity)
                    .track()

                SmartRouter.buildRoute(
                    this@OrderPaySuccessActivity,
                    "//tab"
                )
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withParam("key_from_tab", "result")
                    .withParam("index", "home")
                    .open()
                finish()
            }
        })

        // init must come before payOrderSuccess, because the request reads the lateinit orderId.
        viewModel.init(orderId)
        viewModel.payOrderSuccess()
    }

    // Back press does nothing on this page
    override fun onBackPressed() {

    }

    /**
     * The companion hook performs the superclass restore through
     * OrderPaySuccessActivity__onRestoreInstanceState___twin___.
     */
    override fun onRestoreInstanceState(bundle :Bundle) {
        com_bytedance_edu_pony_order_OrderPaySuccessActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, bundle);
    }

    /**
     * The companion hook calls super.onStop through the twin method before doing its own work.
     */
    override fun onStop() {
        com_bytedance_edu_pony_order_OrderPaySuccessActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    /**
     * Lets the static companion method reach super.onRestoreInstanceState, which it cannot call
     * directly.
     */
    fun OrderPaySuccessActivity__onRestoreInstanceState___twin___(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    fun OrderPaySuccessActivity__onStop___twin___() {
        super.onStop()
    }
}
