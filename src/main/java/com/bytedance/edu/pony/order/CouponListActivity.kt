/*
 * Shows the user's coupons in three swipeable pages (unused, used and expired), with a tab strip
 * that draws the selected tab bold at 16dp and the others plain at 14dp. onCreate inflates the
 * layout, sets up the title bar, starts observing the view model's loading status and fetches
 * coupons, and only then builds the pager and tabs. Tab selections after the first are sent to the
 * click tracker, keyed by page position. Most methods first call PatchProxy.proxy with the shared
 * changeQuickRedirect and return early when it reports isSupported. Restoring state and stopping
 * go through companion functions that wrap the super call with extra handling.
 */
package com.bytedance.edu.pony.order

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.order.adapters.CouponFragmentAdapter
import com.bytedance.edu.pony.order.statistics.withOrderClickTracker
import com.bytedance.edu.pony.order.viewmodels.CouponListViewModel
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.student.CouponStatus
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_coupon_list.*
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class CouponListActivity : BaseActivity() {
    /**
     * Created lazily on first access, which happens in initData after super.onCreate, so
     * application is available by then. The factory is the proxy's result when the proxy reports
     * isSupported, and otherwise an AndroidViewModelFactory for the application.
     */
    private val mCouponViewModel by viewModels<CouponListViewModel> {
        PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11678).let {
            if (it.isSupported) {
                it.result as ViewModelProvider.Factory
            } else {
                ViewModelProvider.AndroidViewModelFactory(application)
            }
        }
    }
    /**
     * True until the first onTabSelected call, which styles the tab but skips tracking. Only
     * onTabSelected clears it, so every later selection is tracked.
     */
    private var firstEnter = true

    override fun providePageName(): String {
        return "coupon_list"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CouponListActivity", "onCreate", true)
        // When the proxy handles the call, the end trace is still sent before returning, so the
        // start and end traces stay paired.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11682).isSupported) {
            ActivityAgent.onTrace("com.bytedance.edu.pony.order.CouponListActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_list)
        initTitle()
        // initData runs before initView, so the loading observer and the first fetch are in place
        // before the pager creates its fragments.
        initData()
        initView()
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CouponListActivity", "onCreate", false)
    }

    private fun initTitle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11687).isSupported) {
            return
        }
        coupon_common_title_bar.adjustStatusBar()
        coupon_common_title_bar.setTitleTextSize(16f)
        coupon_common_title_bar.setTitleStyle(1)
        // Unless the proxy handles the click, tapping back behaves exactly like the system back
        // button.
        coupon_common_title_bar.setBackClickListener {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11675).isSupported) {
                return@setBackClickListener
            }
            onBackPressed()
        }
        coupon_common_title_bar.setTitle(UiUtil.getString(this, R.string.coupon))
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11679).isSupported) {
            return
        }
        // With three pages, a limit of two keeps every fragment alive whichever page is shown, so
        // switching tabs does not recreate them.
        viewpager_coupon.offscreenPageLimit = 2
        // Fragments and titles are paired by index. The order (0 unused, 1 used, 2 expired) must
        // match the position-to-parameter mapping in onTabSelected.
        viewpager_coupon.adapter = CouponFragmentAdapter(
            supportFragmentManager,
            kotlin.collections.listOf(
                CouponFragment(CouponStatus.Unused),
                CouponFragment(CouponStatus.Used),
                CouponFragment(CouponStatus.Expired)
            ),
            kotlin.collections.listOf(
                UiUtil.getString(this, R.string.coupon_unused),
                UiUtil.getString(this, R.string.coupon_used),
                UiUtil.getString(this, R.string.coupon_expired)
            )
        )
        // The listener is registered before setupWithViewPager links the tabs to the pager and
        // builds them from the adapter's titles.
        tab_coupon.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (PatchProxy.proxy(arrayOf<Any?>(tab), this, changeQuickRedirect, false, 11676).isSupported) {
                    return
                }
                // Trimming drops surrounding whitespace, so a title " Used " becomes "Used" and
                // the spans below cover indices 0 to 4.
                var trim = tab?.text?.trim()
                if (tab != null && trim != null) {
                    var spannableString = SpannableString(trim)
                    // SpannableString keeps the spans of the text it copies, so they are stripped
                    // first. Without this, size and style spans from earlier selections would pile
                    // up on the new ones.
                    for (span in spannableString.getSpans(0, spannableString.length, Any::class.java)) {
                        spannableString.removeSpan(span)
                    }
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        trim.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // 16dp is converted to pixels for the current screen density, because
                    // AbsoluteSizeSpan here takes a pixel size.
                    spannableString.setSpan(
                        AbsoluteSizeSpan(UIUtils.dip2Px(this@CouponListActivity, 16f).toInt()),
                        0,
                        trim.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    val realTab = tab
                    realTab.text = spannableString
                }
                // This check comes after the styling, so the first selected tab is still drawn
                // bold even though it is not tracked.
                if (firstEnter) {
                    firstEnter = false
                    return
                }
                // Tabs without a position are not tracked
                if (tab == null || tab.position != -1) {
                    // A null tab falls back to position 0 and reports not_use_tab. Positions above
                    // 2 report an empty string. For example, selecting the second tab (position 1)
                    // reports used.
                    var param = when (tab?.position ?: 0) {
                        0 -> {
                            "not_use_tab"
                        }
                        1 -> "used"
                        2 -> "overdue"
                        else -> ""
                    }
                    withOrderClickTracker(param)
                        .withContext(this@CouponListActivity)
                        .track()
                }
            }

            // Reselecting a tab does nothing, so styling and tracking happen only when the
            // selection changes.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Mirrors onTabSelected with normal weight and 14dp to restore the unselected look.
            // Nothing is tracked here.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (PatchProxy.proxy(arrayOf<Any?>(tab), this, changeQuickRedirect, false, 11677).isSupported) {
                    return
                }
                var trim = tab?.text?.trim()
                if (tab != null && trim != null) {
                    var spannableString = SpannableString(trim)
                    for (span in spannableString.getSpans(0, spannableString.length, Any::class.java)) {
                        spannableString.removeSpan(span)
                    }
                    spannableString.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        0,
                        trim.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        AbsoluteSizeSpan(UIUtils.dip2Px(this@CouponListActivity, 14f).toInt()),
                        0,
                        trim.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    val realTab = tab
                    realTab.text = spannableString
                }
            }
        })
        tab_coupon.setupWithViewPager(viewpager_coupon)
    }

    private fun initData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11685).isSupported) {
            return
        }
        // The observer is tied to this activity's lifecycle. Any status other than start, success
        // or failure is ignored.
        mCouponViewModel.mLoadingStatus.observe(this, Observer {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 11674).isSupported) {
                return@Observer
            }
            when (it.status) {
                LoadingStatus.LOAD_START -> {
                    coupon_loading_view.startLoad()
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    coupon_loading_view.finishLoad()
                }
                LoadingStatus.LOAD_FAILED -> {
                    // The error view appears 600 ms after a failure. The safe call skips it if the
                    // view is gone by then. Its retry action calls fetchCoupons again, which
                    // drives this same observer through start and then success or failure.
                    Handler().postDelayed({
                        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11673).isSupported) {
                            return@postDelayed
                        }
                        coupon_loading_view?.setNetError {
                            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11672).isSupported) {
                                return@setNetError
                            }
                            mCouponViewModel.fetchCoupons()
                        }
                    }, 600)
                }
                else -> {}
            }
        })
        // This first fetch is issued after the observer is registered, so its status changes reach
        // the loading view.
        mCouponViewModel.fetchCoupons()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Restores with the app class loader for the view hierarchy; failures are logged instead of thrown
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(
                value = "android.app.Activity",
                scope = Scope.LEAF
        )
        /**
         * Called from onRestoreInstanceState. The class loader is swapped only when both the view
         * hierarchy bundle and the optimizer's context exist. Because both Exception and Error are
         * caught, a bad saved state leaves the views unrestored instead of ending the activity.
         */
        @JvmStatic
        fun com_bytedance_edu_pony_order_CouponListActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: CouponListActivity, savedInstanceState: Bundle) {
            if (PatchProxy.proxy(arrayOf<Any>(activity, savedInstanceState), null, changeQuickRedirect, true, 11683).isSupported) {
                return
            }
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                val cls = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && cls != null) {
                    bundle.classLoader = cls.classLoader
                }
                activity.`CouponListActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e2: Error) {
                Logger.e("onRestoreInstanceState", "error:$e2")
            }
        }

        // After stopping, dispatches a pre-draw pass on the decor view
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(
            value = "android.app.Activity",
            scope = Scope.LEAF
        )
        /**
         * Called from onStop. super.onStop runs first through the twin method. The pre-draw pass
         * runs only when EnterTransitionCrashOptimizer has a context and the device is on API 21
         * or higher, and any Throwable it raises is swallowed.
         */
        @JvmStatic
        fun com_bytedance_edu_pony_order_CouponListActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: CouponListActivity) {
            if (PatchProxy.proxy(arrayOf<Any>(activity), null, changeQuickRedirect, true, 11692).isSupported) {
                return
            }
            activity.`CouponListActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    /**
     * Reaches Activity's own onRestoreInstanceState through super. The companion hook calls this
     * method, not the override below, so the override does not call itself.
     */
    fun `CouponListActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11686).isSupported) {
            return
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Reaches Activity's own onStop through super. The companion hook calls this method, so onStop
     * below does not recurse.
     */
    fun `CouponListActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11684).isSupported) {
            return
        }
        super.onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11691).isSupported) {
            return
        }
        // The bundle is asserted non-null with !!, so the hook always receives a bundle to read
        // the view hierarchy state from.
        com_bytedance_edu_pony_order_CouponListActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState!!)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CouponListActivity", "onResume", true)
        // The trace markers bracket only super.onResume, so the recorded span covers the base
        // class's work.
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CouponListActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CouponListActivity", "onStart", true)
        // As in onResume, the markers bracket only the super call.
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CouponListActivity", "onStart", false)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11680).isSupported) {
            return
        }
        com_bytedance_edu_pony_order_CouponListActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CouponListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
