/*
 * Shows the details of one order, opened with an order id in the intent, and lets the user cancel
 * or pay for it while it is still pending. onCreate leaves early if there is no order id or no
 * logged-in user. Otherwise it wires the title bar and the cancel and pay buttons, and subscribes
 * to three LiveData streams on the ViewModel: the cancel result, the detail response and a
 * countdown in seconds. Only after that does it call viewModel.init and getOrderDetail. The
 * response observer fills the address, price, product list and order info sections, and shows the
 * pending-only parts.
 */
package com.bytedance.edu.pony.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.order.statistics.OrderHitPoint
import com.bytedance.edu.pony.order.statistics.withOrderClickTracker
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.network.rpc.common.OrderStatus
import com.bytedance.pony.xspace.network.rpc.common.PaymentMethod
import com.bytedance.pony.xspace.network.rpc.common.toCN
import com.bytedance.pony.xspace.tracker.PageTrackConfig
import com.bytedance.router.SmartRouter

/**
 * Order detail page; the page name and tracking setup come from overrides of BaseOrderActivity
 * hooks.
 */
class OrderDetailActivity : BaseOrderActivity() {

    /**
     * 通过 extras 设置公参和进页事件参数
     */
    override fun initPageTrackConfig(): PageTrackConfig {
        // from_page may be null when the caller did not pass it, while order_id falls back to an
        // empty string so the common extras map always has the key.
        return super.initPageTrackConfig().withEnterPageExtras(
            "from_page" to intent.getStringExtra("from_page")
        ).withCommonPageExtras(
            hashMapOf("order_id" to (intent.getStringExtra("order_id") ?: ""))
        )
    }

    /**
     * Lazily created on first access and kept by the activity's ViewModelStore across
     * configuration changes; the AndroidViewModelFactory gives the ViewModel the Application.
     */
    private val viewModel by viewModels<OrderDetailViewModel> {
        ViewModelProvider.AndroidViewModelFactory(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderId = intent.getStringExtra("order_id")

        // Runs before setContentView, so a finished activity never inflates its layout; without
        // the return the rest of setup would still run on a missing id.
        if (orderId == null || !AccountProvider.isLogin()) {
            finish()
            return
        }

        (intent.getSerializableExtra("track") as? HashMap<String, Any?>)?.let {
            // The cast is unchecked and anything other than a HashMap is skipped; null values are
            // replaced by empty strings before the copy is stored in the shared
            // OrderHitPoint.contextExtra.
            OrderHitPoint.contextExtra = HashMap(it.mapValues { entry -> entry.value ?: "" })
        }

        setContentView(R.layout.order_detail_activity)

        findViewById<CommonTitleBar>(R.id.common_title_bar).apply {
            adjustStatusBar()
            setTitleStyle(1)
            setBackClickListener {
                // The click is tracked before navigating back, so the event is recorded with this
                // activity still as context.
                withOrderClickTracker("return").withContext(this@OrderDetailActivity).track()
                onBackPressed()
            }
        }

        findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            // The first button only dismisses the dialog; the second one tracks, shows loading and
            // asks the ViewModel to cancel.
            AlertDialog(
                this,
                "放弃这次学习进步的机会吗？",
                null,
                Pair("把握机会", null),
                Pair("放弃") {
                    withOrderClickTracker("cancel").withContext(this@OrderDetailActivity).track()
                    it.isEnabled = false
                    findViewById<LoadingView>(R.id.loading_view).startLoad()
                    // Only a failed cancel is handled in this activity: the cancel observer
                    // re-enables the cancel button, stops loading and shows the error.
                    viewModel.cancelOrder()
                }
            ).show()
        }

        findViewById<TextView>(R.id.pay_button).setOnClickListener {
            withOrderClickTracker("pay").withContext(this@OrderDetailActivity).track()
            // Disabled against repeated taps until the payment flow ends; the failure callback
            // re-enables it, and success opens the result page and finishes this one.
            it.isEnabled = false
            OrderPayment.pay(viewModel, this, orderId, null,
                {
                    SmartRouter.buildRoute(this, "//order_result")
                        .withParam("order_id", orderId)
                        .withParam("from_page", "payment_page")
                        .open()
                    finish()
                },
                { _ ->
                    it.isEnabled = true
                }
            )
        }

        viewModel.cancel.observe(
            this,
            {
                // Only failures are handled here; nothing in this observer reacts to a successful
                // result.
                it.onFailure { exception ->
                    findViewById<TextView>(R.id.cancel_button).isEnabled = true
                    findViewById<LoadingView>(R.id.loading_view).finishLoad()
                    ToastUtil.showToast(exception.message)
                }
            }
        )

        viewModel.response.observe(
            this@OrderDetailActivity,
            Observer {
                // Loading stops for both success and failure, before the result is inspected.
                findViewById<LoadingView>(R.id.loading_view).finishLoad()
                it.onSuccess { response ->
                    findViewById<ScrollView>(R.id.scroll_view).isVisible = true
                    findViewById<CommonTitleBar>(R.id.common_title_bar).setTitle(response.order?.orderStatus?.toCN())

                    // 地址条目
                    response.address?.let { address ->
                        val priceItem = findViewById<View>(R.id.order_detail_price_item)
                        val priceLayoutParams = priceItem.layoutParams as ViewGroup.MarginLayoutParams
                        // The negative top margin applies only when an address exists, pulling the
                        // price block 22dp up against the address card.
                        priceLayoutParams.topMargin = UIUtils.dip2Px(this@OrderDetailActivity, -22F).toInt()

                        val addressItem = findViewById<View>(R.id.create_order_address_item)
                        addressItem.findViewById<ImageView>(R.id.right_arrow).isVisible = false

                        addressItem.isVisible = true
                        addressItem.findViewById<TextView>(R.id.main_address).text = "${address.provinceName} ${address.cityName} ${address.districtName}"
                        addressItem.findViewById<TextView>(R.id.sub_address).text = address.address
                        addressItem.findViewById<TextView>(R.id.name_phone).text = "${address.name}  ${address.phone}"
                    }

                    // 支付信息
                    findViewById<TextView>(R.id.pay_hint).text = response.order?.payPrice!!.toPrice()
                    val priceItem = findViewById<View>(R.id.order_detail_price_item)
                    priceItem.findViewById<NoLeadingTextView>(R.id.pay_price).text = response.order?.payPrice!!.toPrice()
                    priceItem.findViewById<TextView>(R.id.total_price).text = response.order?.totalPrice!!.toPrice()

                    // The discount is the total minus the paid price; for example, a total of 9900
                    // with 8900 paid gives 1000, shown as a minus sign followed by toPrice(1000).
                    val preferential = response.order?.totalPrice!! - response.order!!.payPrice!!
                    if (preferential == 0) {
                        findViewById<TextView>(R.id.coupon_hint).text = "共${response.skus!!.size}项"
                        priceItem.findViewById<TextView>(R.id.coupon_no).isVisible = true
                        // isInvisible keeps the discount view's space in the layout, while the
                        // other branch uses isGone for coupon_no.
                        priceItem.findViewById<TextView>(R.id.coupon_price).isInvisible = true
                    } else {
                        findViewById<TextView>(R.id.coupon_hint).text = "共${response.skus!!.size}项, 已减${UiUtil.getString(this@OrderDetailActivity, R.string.total_pay_pre_hint)}${preferential.toPrice()}"
                        priceItem.findViewById<TextView>(R.id.coupon_no).isGone = true
                        priceItem.findViewById<TextView>(R.id.coupon_price).apply {
                            isVisible = true
                            text = "-${preferential.toPrice()}"
                        }
                    }

                    // 商详列表
                    priceItem.findViewById<LinearLayout>(R.id.course_list).let { container ->
                        // 列表已填充时不再重复添加
                        if (container.childCount == 0) {
                            // takeIf with forEach adds nothing when the list is null or empty;
                            // each row is inflated without a parent and then added to the
                            // container.
                            response.skus?.takeIf { it.isNotEmpty() }?.forEach { item ->
                                View.inflate(this@OrderDetailActivity, R.layout.order_detail_course_item_item, null).run {
                                    findViewById<TextView>(R.id.product_name).text = item.skuName
                                    findViewById<TextView>(R.id.sale_price).text =
                                        UiUtil.getString(context, R.string.total_pay_pre_hint) + item.currentPrice.toPrice()
                                    container.addView(this)
                                }
                            }
                        }
                    }

                    // 订单信息条目
                    val infoItem = findViewById<View>(R.id.order_detail_info_item)
                    // The listener is set again on every successful response, replacing the
                    // previous one; any clipboard error is swallowed and the toast is shown
                    // anyway.
                    infoItem.findViewById<TextView>(R.id.copy_order_id).setOnClickListener {
                        try {
                            (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(ClipData.newPlainText("text", orderId))
                        } catch (e: Throwable) {
                        }
                        ToastUtil.showToast("已复制")
                    }
                    // The id shown and copied comes from the intent, not from the response.
                    infoItem.findViewById<TextView>(R.id.order_id).text = orderId
                    infoItem.findViewById<TextView>(R.id.order_create_time).text = DateUtils.getYearMonthDayHMS(response.order?.orderCreateTime!!)

                    // Pending and canceled orders have no payment, so the pay time and method rows
                    // are hidden. In every other status orderPayTime must be non-null, and a
                    // missing pay method shows as Unknown.
                    if (response.order?.orderStatus == OrderStatus.Pending || response.order?.orderStatus == OrderStatus.Canceled) {
                        infoItem.findViewById<LinearLayout>(R.id.info_pay_time).isGone = true
                        infoItem.findViewById<LinearLayout>(R.id.info_pay_type).isGone = true
                    } else {
                        infoItem.findViewById<LinearLayout>(R.id.info_pay_time).isVisible = true
                        infoItem.findViewById<LinearLayout>(R.id.info_pay_type).isVisible = true

                        infoItem.findViewById<TextView>(R.id.order_pay_time).text = DateUtils.getYearMonthDayHMS(response.order?.orderPayTime!!)
                        infoItem.findViewById<TextView>(R.id.pay_type).text = (response.order?.payMethod ?: PaymentMethod.Unknown).toCN()
                    }

                    // The bottom bar with the buttons and the countdown appear only while the
                    // order is pending.
                    findViewById<ConstraintLayout>(R.id.bottom_tabbar).isVisible = response.order?.orderStatus == OrderStatus.Pending
                    findViewById<View>(R.id.order_detail_time_item).isVisible = response.order?.orderStatus == OrderStatus.Pending

                    // 底部留白
                    val layoutParams =
                        findViewById<ScrollView>(R.id.scroll_view).layoutParams as ViewGroup.MarginLayoutParams
                    // 60dp of bottom margin keeps the last content clear of the bottom bar, which
                    // is visible only for pending orders.
                    layoutParams.bottomMargin =
                        UIUtils.dip2Px(this@OrderDetailActivity, if (response.order?.orderStatus == OrderStatus.Pending) 60F else 0F).toInt()
                }
                // After a failure the error is always toasted. The full-page network error with
                // retry is shown only if no response has loaded yet; otherwise the earlier content
                // stays on screen.
                it.onFailure { exception ->
                    ToastUtil.showToast(exception.message)

                    if (!findViewById<ScrollView>(R.id.scroll_view).isVisible) {
                        findViewById<LoadingView>(R.id.loading_view).setNetError {
                            findViewById<LoadingView>(R.id.loading_view).startLoad()
                            viewModel.getOrderDetail()
                        }
                    }
                }
            }
        )

        viewModel.seconds.observe(
            this@OrderDetailActivity,
            Observer { hms ->
                findViewById<View>(R.id.order_detail_time_item).let {
                    // The remaining seconds are split into hours, minutes and seconds, so 3725
                    // shows as 01, 02 and 05. Hours are not wrapped at 24, so 90000 shows 25.
                    it.findViewById<TextView>(R.id.hh).text = String.format("%02d", hms / 3600)
                    it.findViewById<TextView>(R.id.mm).text = String.format("%02d", (hms / 60) % 60)
                    it.findViewById<TextView>(R.id.ss).text = String.format("%02d", hms % 60)
                }
            }
        )

        // init must get the id before the first fetch; the observers are registered above, so the
        // fetch result is delivered to them.
        viewModel.init(orderId)
        findViewById<LoadingView>(R.id.loading_view).startLoad()
        viewModel.getOrderDetail()
    }

    override fun providePageName(): String {
        // Used as the page name for tracking, the same value this page passes as from_page when it
        // opens the result page.
        return "payment_page"
    }

}
