/*
 * Runs the order confirmation page: it reads the SKU list from the launching intent, asks
 * CreateOrderViewModel to check out, and rebuilds the address, price, coupon and course sections
 * from the ViewModel's LiveData. User actions flow back into the ViewModel: choosing another
 * coupon re-runs checkout, the address page's reply replaces addressInfo, and the pay button calls
 * createOrder. The result of createOrder drives payment and navigation to the result or detail
 * page. Prices arrive as integers in hundredths and are shown through the toPrice helpers.
 */
package com.bytedance.edu.pony.order

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.order.statistics.OrderHitPoint
import com.bytedance.edu.pony.order.statistics.withOrderClickTracker
import com.bytedance.edu.pony.order.statistics.withOrderTracker
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.xspace.network.rpc.common.ProductType
import com.bytedance.pony.xspace.network.rpc.student.AddressInfo
import com.bytedance.router.SmartRouter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.create_order_activity.*
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

/**
 * Formats an amount in hundredths, keeping decimals only when it is not whole: 2000 gives 20, 1990
 * gives 19.90 and 5 gives 0.05. Null gives an empty string, and the patch hook may return its own
 * string instead.
 */
fun Int?.toPrice(): String {
    // Hotfix hook: a loaded patch may take over this function
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 11805)
    if (result.isSupported) {
        return result.result as String
    }

    return if (this == null) {
        ""
    } else {
        if (this % 100 == 0) {
            "${this / 100}"
        } else {
            String.format("%.2f", this / 100.0)
        }
    }
}

/**
 * Formats hundredths with thousands grouping and at most two decimals, dropping trailing zeros:
 * 123456 gives 1,234.56, 100000 gives 1,000 and 1990 gives 19.9. Null gives an empty string.
 */
fun Int?.toPriceSeparated(): String {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 11806)
    if (result.isSupported) {
        return result.result as String
    }

    return if (this == null) {
        ""
    } else {
        val decimalFormat = DecimalFormat("#,###.##")
        val d = this / 100.0
        decimalFormat.format(d)
    }
}

/**
 * Patch slot read by the top-level price functions above; calls inside the activity resolve to its
 * companion's field instead.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null


class CreateOrderActivity : BaseOrderActivity() {
    /**
     * Set in onResume and read in onPause, so each reported stay time covers a single resumed
     * span.
     */
    var startTime: Long = 0L

    /**
     * Creates the ViewModel on first access from this activity's ViewModelStore, so the same
     * instance outlives configuration changes; the viewModel property below reads it.
     */
    private val viewModelDelegate = ViewModelLazy(CreateOrderViewModel::class, { viewModelStore }, { ViewModelProvider.AndroidViewModelFactory(application) })

    public override fun onResume() {
        // The trace opened here is closed on both exit paths below, including the patched return.
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onResume", true)
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11797).isSupported){
            ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onResume", false)
            return
        }
        super.onResume()
        startTime = System.currentTimeMillis()
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onResume", false)
    }

    override fun onPause() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11801).isSupported){
            return
        }
        super.onPause()
        // Reports the milliseconds since the last onResume under the same page name that
        // providePageName returns.
        OrderHitPoint.pageStayTime("verify", System.currentTimeMillis() - startTime)
    }

    public override fun onBackPressed() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11799).isSupported){
            return
        }

        // Back is intercepted: the first button only closes the dialog, and only the second button
        // runs the real back action through superOnBackPressed.
        AlertDialog(this
                , "放弃这次学习进步的机会吗？"
                , null
                , "把握机会" to null
                , "残忍离开" to { superOnBackPressed() }
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onCreate", true)
        if(PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11792).isSupported){
            ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)

        // The SKU list is required; without it the page closes at once, before any layout or
        // observer is set up.
        val skus = intent.getStringArrayExtra("body")
        if (skus == null) {
            finish()
            ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onCreate", false)
            return
        }
        (intent.getSerializableExtra("track") as? HashMap<String, Any?>)?.let {
            // Null values in the tracking map become empty strings, because contextExtra holds
            // only non-null values.
            OrderHitPoint.contextExtra = it.mapValuesTo(HashMap<String, Any>()) {
                it.value ?: ""
            }
        }

        setContentView(R.layout.create_order_activity)
        common_title_bar.adjustStatusBar()
        common_title_bar.setTitleStyle(1)
        // The title bar's back arrow goes through onBackPressed, so it shows the same confirmation
        // dialog.
        common_title_bar.setBackClickListener {
            onBackPressed()
        }
        // Both the empty and the filled address rows open the address page with the current
        // address as JSON. When no address is set, or serialization throws, no value is passed.
        // The request code lets onActivityResult pick up the reply.
        listOf(create_order_address_empty_item, create_order_address_item).forEach { view ->
            view.setOnClickListener {
                withOrderClickTracker("address").withContext(this).track()
                SmartRouter.buildRoute(this, "//my_order_address")
                        .withParam("address", viewModel.addressInfo.value?.run {
                            try {
                                JsonUtils.toJson(this)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        })
                        .open(CODE_CREATE_ADDRESS)
            }
        }

        // Only the coupon text view is clickable, not the whole price row.
        create_order_price_item.findViewById<TextView>(R.id.coupon_price).setOnClickListener {
            withOrderClickTracker("discount").withContext(this).track()

            val couponList = viewModel.couponList
            // The selection callback re-runs checkout only when the chosen coupon id differs from
            // the current one, so picking the same coupon sends no request. The new result arrives
            // through the response observer.
            SelectCouponBaseDialog(this, couponList, "verify", {
                if (viewModel.couponUserId != it) {
                    viewModel.couponUserId = it
                    loading_view.startLoad()
                    viewModel.checkoutOrder(false)
                }
            }, {}).show()
        }

        pay_button.setOnClickListener {
            // Goods that need delivery require an address before paying; without one a toast is
            // shown, and nothing is tracked or sent.
            if (viewModel.needDeliver && viewModel.addressInfo.value == null) {
                ToastUtil.showToast("请填写收货地址")
                return@setOnClickListener
            }
            withOrderClickTracker("pay").withContext(this).track()
            // Disabled to block repeat taps while the order is created; only the failure branch of
            // the orderIdLiveData observer enables it again.
            it.isEnabled = false
            loading_view.startLoad()
            viewModel.createOrder()
        }

        create_order_bottom_item.setOnClickListener {
            SmartRouter.buildRoute(this, "//webview")
                    .withParam("url", resources.getString(R.string.pony_course_service_url))
                    .open()
        }

        // Handles createOrder results. On success the order is tracked and handed to OrderPayment.
        // On failure the button is re-enabled, and the user either sees the error or, when the
        // ViewModel holds a hitOrderId, is sent to that order's detail page.
        viewModel.orderIdLiveData.observe(this, {
            loading_view.finishLoad()
            it.onSuccess { orderId ->
                withOrderTracker()
                        .withContext(this)
                        .withEvent("click_pay_status")
                        .withParams("order_id" to orderId, "discount_id" to (viewModel.couponUserId
                                ?: ""), "product_num" to viewModel.productList.size, "status" to "success")
                        .track()
                with(viewModel) {
                    // Cash desk parameters are passed only for K12 goods with a non-empty map;
                    // every other case passes null.
                    val k12Params: Map<String, String>? = if (orderDetailResponse?.isK12Goods == true) {
                        orderDetailResponse?.cashDeskParamsMap.takeIf { !it.isNullOrEmpty() }
                    } else {
                        null
                    }
                    // The first callback opens the result page and closes this one. The second
                    // callback opens the order detail page, but only while this activity is not
                    // already finishing, so it cannot open on top of a close in progress.
                    OrderPayment.pay(this, this@CreateOrderActivity, orderId, k12Params, {
                        SmartRouter.buildRoute(this@CreateOrderActivity, "//order_result")
                                .withParam("order_id", orderId)
                                .withParam("from_page", "verify")
                                .open()
                        finish()
                    }, {
                        if (!isFinishing) {
                            SmartRouter.buildRoute(this@CreateOrderActivity, "//order_detail")
                                    .withParam("order_id", orderId)
                                    .withParam("from_page", "verify")
                                    .open()
                            finish()
                        }
                    })
                }
            }
            it.onFailure { e ->
                withOrderTracker()
                        .withContext(this)
                        .withEvent("click_pay_status")
                        .withParams("order_id" to "", "discount_id" to (viewModel.couponUserId
                                ?: ""), "product_num" to viewModel.productList.size, "status" to (e.message
                                ?: ""))
                        .track()
                pay_button.isEnabled = true
                if (viewModel.hitOrderId.isNullOrEmpty()) {
                    ToastUtil.showToast(e.message)
                } else {
                    SmartRouter.buildRoute(this, "//order_detail")
                            .withParam("order_id", viewModel.hitOrderId)
                            .withParam("from_page", "verify")
                            .open()
                    finish()
                }
            }
        })

        // Runs on every address change, including null. The course card's top margin is set to
        // -22dp each time, then exactly one of the empty or filled address rows is shown.
        viewModel.addressInfo.observe(this, { info ->
            (create_order_course_item.layoutParams as ViewGroup.MarginLayoutParams).run {
                topMargin = UIUtils.dip2Px(this@CreateOrderActivity, -22f).toInt()
            }
            info?.let { addressInfo ->
                create_order_address_empty_item.visibility = View.GONE
                create_order_address_item.run {
                    visibility = View.VISIBLE
                    findViewById<TextView>(R.id.main_address).run {
                        text = "${addressInfo.provinceName} ${addressInfo.cityName} ${addressInfo.districtName}"
                    }
                    findViewById<TextView>(R.id.sub_address).run {
                        text = addressInfo.address
                    }
                    findViewById<TextView>(R.id.name_phone).run {
                        text = "${addressInfo.name}  ${addressInfo.phone}"
                    }
                }
            } ?: run {
                create_order_address_empty_item.visibility = View.VISIBLE
                create_order_address_item.visibility = View.GONE
            }
        })

        // Handles checkout results. Success reveals the content and fills the prices, the coupon
        // state and, only once, the course list. Failure shows a toast and offers a retry only if
        // content was never shown.
        viewModel.response.observe(this, {
            loading_view.finishLoad()
            it.onSuccess { response ->
                scroll_view.visibility = View.VISIBLE
                bottom_tabbar.visibility = View.VISIBLE
                pay_hint.text = response.payPrice.toPrice()
                create_order_price_item.run {
                    findViewById<NoLeadingTextView>(R.id.pay_price).text = response.payPrice.toPrice()
                    findViewById<NoLeadingTextView>(R.id.total_price).text = response.totalPrice.toPrice()
                }
                // priceDiff is the discount in hundredths: a total of 9900 and a pay price of 7900
                // give 2000, shown as -20. Zero means no discount applies, so the coupon row
                // instead tells whether any coupon is available.
                val priceDiff = response.totalPrice - response.payPrice
                if (priceDiff == 0) {
                    // skus is asserted non-null here, so a response without it throws.
                    coupon_hint.text = "共${response.skus!!.size}项"
                    create_order_price_item.run {
                        findViewById<TextView>(R.id.coupon_no).visibility = View.VISIBLE
                        val tempCoupon = response.coupons?.find { it.isAvailable }
                        if (tempCoupon == null) {
                            findViewById<TextView>(R.id.coupon_no).text = "暂无可用优惠券"
                            // INVISIBLE rather than GONE keeps the row's layout while hiding the
                            // clickable coupon text.
                            findViewById<TextView>(R.id.coupon_price).visibility = View.INVISIBLE
                        } else {
                            findViewById<TextView>(R.id.coupon_no).text = "未选择优惠券"
                            findViewById<TextView>(R.id.coupon_price).visibility = View.VISIBLE
                            // Coupons are available but none is chosen, so the coupon text stays
                            // visible and empty, and its click listener can still open the
                            // selector.
                            findViewById<TextView>(R.id.coupon_price).text = ""
                        }
                    }
                } else {
                    coupon_hint.text = "共${response.skus!!.size}项, 已减${UiUtil.getString(this, R.string.total_pay_pre_hint)}${priceDiff.toPrice()}"
                    create_order_price_item.run {
                        findViewById<TextView>(R.id.coupon_no).visibility = View.GONE
                        findViewById<TextView>(R.id.coupon_price).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.coupon_price).text = "-${priceDiff.toPrice()}"
                    }
                }

                //更新课程信息
                create_order_course_item.run {
                    val courseList = findViewById<View>(R.id.course_list) as LinearLayout
                    // Rows are built only while the list is empty, so checkouts after a coupon
                    // change do not duplicate them; the rows keep the values from the first
                    // successful response.
                    if (courseList.childCount == 0) {
                        response.skus?.let { skus ->
                            if (skus.isEmpty()) return@let
                            for (info in skus) {
                                val view = View.inflate(this@CreateOrderActivity, R.layout.create_order_course_item_item, null)
                                // Lesson rights take the subject from the SKU's own extra info;
                                // other products look it up in courseMap by product id.
                                val subjectName = if (info.baseSku.productType == ProductType.Lesson_Rights) {
                                    info.extraInfo?.subjectName
                                } else {
                                    response.courseMap?.get(info.baseSku.productId)?.subjectName
                                }
                                if (subjectName != null) {
                                    view.findViewById<TextView>(R.id.subject_name).text = subjectName
                                } else {
                                    view.findViewById<TextView>(R.id.subject_name).visibility = View.GONE
                                }

                                //等待科目标签完成布局后再测量宽度
                                view.findViewById<TextView>(R.id.subject_name).post {
                                    view.findViewById<TextView>(R.id.subject_name).post {
                                        val leading = view.findViewById<TextView>(R.id.subject_name).width
                                        // The product name's first line is indented by the label's
                                        // width plus 8dp, so the name starts after the label and
                                        // later lines wrap back to the left edge (rest indent 0).
                                        // A label that is GONE has width 0, which leaves an 8dp
                                        // indent.
                                        val leadingSpan = LeadingMarginSpan.Standard(leading + UiUtil.dp2px(8f), 0)
                                        val productName = SpannableString(info.baseSku.skuName).apply {
                                            setSpan(leadingSpan, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                        }
                                        view.findViewById<TextView>(R.id.product_name).text = productName
                                    }
                                }

                                // Open time and teachers are filled only when courseMap has an
                                // entry for this product; teacher nicknames are joined with single
                                // spaces.
                                response.courseMap?.get(info.baseSku.productId)?.openTime?.let {
                                    val openTime = DateUtils.getYearMonthDay(it)
                                    view.findViewById<TextView>(R.id.course_start_time).text = "开课时间：$openTime"
                                }

                                response.courseMap?.get(info.baseSku.productId)?.teachers?.map {
                                    it.nickName
                                }?.joinToString(" ")?.let { teachers ->
                                    view.findViewById<TextView>(R.id.teachers).text = "授课老师：$teachers"
                                }

                                view.findViewById<TextView>(R.id.sale_price).text = UiUtil.getString(view.context, R.string.total_pay_pre_hint) + info.baseSku.currentPrice.toPrice()
                                // Lesson rights hide both fields with INVISIBLE, so their space in
                                // the row is kept.
                                if (info.baseSku.productType == ProductType.Lesson_Rights) {
                                    view.findViewById<TextView>(R.id.course_start_time).visibility = View.INVISIBLE
                                    view.findViewById<TextView>(R.id.teachers).visibility = View.INVISIBLE
                                }

                                courseList.addView(view)
                            }

                            // With fewer than three items, the last row's item_bottom view is
                            // hidden and the expand menus get no listeners; the isEmpty check
                            // above ensures a last row exists. With three or more items, both
                            // menus show the item count, and expand is posted false so the card
                            // starts collapsed.
                            if (skus.size < 3) {
                                courseList.children.last().findViewById<View>(R.id.item_bottom).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.down_menu).findViewById<TextView>(R.id.down_text).text = "展开 （共${skus.size}项）"
                                findViewById<LinearLayout>(R.id.up_menu).findViewById<TextView>(R.id.up_text).text = "收起 （共${skus.size}项）"
                                findViewById<LinearLayout>(R.id.down_menu).setOnClickListener {
                                    withOrderClickTracker("open_detail").withContext(this@CreateOrderActivity).track()
                                    viewModel.expand.postValue(true)
                                }
                                findViewById<LinearLayout>(R.id.up_menu).setOnClickListener {
                                    withOrderClickTracker("close_detail").withContext(this@CreateOrderActivity).track()
                                    viewModel.expand.postValue(false)
                                }
                                viewModel.expand.postValue(false)
                            }
                        }

                    }
                }
            }

            it.onFailure { e ->
                ToastUtil.showToast(e.message)
                // Retry is offered only before the first successful load; after that, a failed
                // re-checkout leaves the shown content in place.
                if (scroll_view.visibility != View.VISIBLE) {
                    loading_view.setNetError {
                        loading_view.startLoad()
                        viewModel.checkoutOrder()
                    }
                }
            }
        })

        // When collapsed, the course card is fixed at 365dp and shows the expand menu; when
        // expanded, it wraps its content and shows the collapse menu.
        viewModel.expand.observe(this, { isExpand ->
            create_order_course_item.run {
                if (!isExpand) {
                    layoutParams.height = UIUtils.dip2Px(this@CreateOrderActivity, 365f).toInt()
                    findViewById<LinearLayout>(R.id.down_menu).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.up_menu).visibility = View.GONE
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    findViewById<LinearLayout>(R.id.down_menu).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.up_menu).visibility = View.VISIBLE
                }
            }
        })

        //获取商品详情
        viewModel.init(skus)
        // init has already received the SKUs, and every observer above is registered, before the
        // first checkout starts.
        loading_view.startLoad()
        viewModel.checkoutOrder()
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onCreate", false)
    }

    override fun providePageName(): String = "verify"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(PatchProxy.proxy(arrayOf<Any?>(requestCode, resultCode, data), this, changeQuickRedirect, false, 11800).isSupported){
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // The address page is opened with this request code. A returned JSON string
        // replaces the address, and a missing extra leaves it unchanged.
        if (requestCode == CODE_CREATE_ADDRESS && data != null) {
            data.getStringExtra("address")?.let { address ->
                viewModel.addressInfo.postValue(JsonUtils.parse(address, AddressInfo::class.java))
            }
        }
    }

    /**
     * Restores through the companion hook, which sets the class loader on the view state bundle
     * and catches anything thrown by the base restore.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if(PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11802).isSupported){
            return
        }
        com_bytedance_edu_pony_order_CreateOrderActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onStart", false)
    }

    override fun onStop() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11789).isSupported){
            return
        }
        // Stops through the companion hook, which runs the base onStop first and then flushes
        // pre-draw listeners.
        com_bytedance_edu_pony_order_CreateOrderActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateOrderActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Lets the companion hook run super.onRestoreInstanceState, which a static function cannot
     * call on the activity directly.
     */
    fun `CreateOrderActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        if(PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 11793).isSupported){
            return
        }
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Lets the companion hook run super.onStop in the same way.
     */
    fun `CreateOrderActivity__onStop$___twin___`() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11795).isSupported){
            return
        }
        super.onStop()
    }

    /**
     * Runs the base back action directly; calling onBackPressed here would show the confirmation
     * dialog again.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * A loaded patch may supply a different ViewModel; otherwise the lazy delegate's instance is
     * returned.
     */
    private val viewModel: CreateOrderViewModel
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11796)
            if(result.isSupported){
                return result.result as CreateOrderViewModel
            }
            return viewModelDelegate.value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_edu_pony_order_CreateOrderActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: CreateOrderActivity,
            savedInstanceState: Bundle
        ) {
            if(PatchProxy.proxy(arrayOf<Any?>(activity, savedInstanceState), null, changeQuickRedirect, true, 11803).isSupported){
                return
            }

            try {
                // The saved view hierarchy bundle gets the class loader of the optimizer's context
                // before it is read, but only when both the bundle and the context exist.
                val bundle1 = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle1 != null && context != null) {
                    bundle1.classLoader = context.getClassLoader()
                }

                // Any Exception or Error from the base restore is logged and swallowed, so the
                // activity keeps running, possibly without its saved view state.
                activity.`CreateOrderActivity__onRestoreInstanceState$___twin___`(savedInstanceState)

            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        fun com_bytedance_edu_pony_order_CreateOrderActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(
            activity: CreateOrderActivity
        ) {
            if(PatchProxy.proxy(arrayOf<Any?>(activity), null, changeQuickRedirect, true, 11804).isSupported){
                return
            }

            // The base onStop always runs first. The pre-draw dispatch below runs only when the
            // optimizer has a context and the API level is 21 or higher, and any throwable from it
            // is ignored.
            activity.`CreateOrderActivity__onStop$___twin___`()

            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        // dispatchOnPreDraw runs the decor view's registered pre-draw listeners
                        // now, without drawing a frame.
                        activity.getWindow().getDecorView().getViewTreeObserver()
                            .dispatchOnPreDraw()
                    } catch (th: Throwable) {
                    }
                }
            }
        }
    }
}
