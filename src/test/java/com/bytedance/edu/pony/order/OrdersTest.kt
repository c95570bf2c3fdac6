package com.bytedance.edu.pony.order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Orders: the list, the detail's cancel, the coupons and the checkout, on the backend's data. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() {
        AppDriver.signOut()
        backend.stop()
    }

    private fun paths() = backend.requests().map { it.method + " " + it.path }

    private fun open(route: String, vararg params: Pair<String, Any>): Activity {
        val builder = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), route)
        @Suppress("UNCHECKED_CAST")
        params.forEach { (key, value) -> if (value is Array<*>) builder.withParam(key, value as Array<String>) else builder.withParam(key, value.toString()) }
        builder.open()
        return AppDriver.follow(null)!!
    }

    @Test
    fun orderListShowsTheBackendsOrders() {
        AppDriver.signIn()
        val screen = AppDriver.route("//my_order_list")

        assertEquals(OrderListActivity::class.java, screen.javaClass)
        assertTrue(paths().contains("GET /pony/v1/trade/order/list?limit=10&offset=0"))
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("订单号：202612140001", "待支付", "初一数学春季系统课")))
    }

    @Test
    fun mySchoolHoursOpenFromTheOrdersWithTheTicketAndItsRecordsShownOnceAfterARefresh() {
        AppDriver.signIn()
        val main = AppDriver.route("//tab")
        AppDriver.tap(main, "我的")
        AppDriver.tap(main, "我的订单")
        val orders = AppDriver.follow(main)!!
        AppDriver.tap(orders, "我的课时")
        val screen = AppDriver.follow(orders)!!
        assertEquals(SchoolHourActivity::class.java, screen.javaClass)

        fun check(asked: Int) {
            assertEquals(asked, paths().count { it == "GET /pony/v1/fulfill/records?cursor=0&count=10" })
            // The head: the 11 hours left, all of maths, which expire together (on 2027-07-01, so many days from now); then each record, newest first.
            val texts = AppDriver.texts(screen)
            val head = texts.indexOf("11")
            assertTrue(texts.toString(), head >= 0 && texts[head + 1].matches(Regex("数学课有11个课时将在-?\\d+天后过期，请及时使用")))
            assertEquals(texts.toString(), 2, texts.count { it.contains(" - ") })
            val rows = texts.drop(head + 2).take(8).chunked(4)
            assertEquals(texts.toString(), listOf(listOf("数", "上课 - 正数和负数", "-1"), listOf("数", "购买 - 初一数学春季系统课", "+12")),
                rows.map { listOf(it[0], it[1], it[3]) })
            assertTrue(texts.toString(), rows.all { it[2].matches(Regex("\\d\\d月\\d\\d日   \\d\\d:\\d\\d")) } && rows[0][2] != rows[1][2])
        }
        check(1)
        // Pulled down: asked again, the same records show once.
        screen.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.school_hour_swipe_refresh).autoRefresh()
        AppDriver.settle()
        check(2)
    }

    @Test
    fun aFailedLoadOfMoreSchoolHoursLetsTheNextOneBeAsked() {
        AppDriver.signIn()
        val model = com.bytedance.edu.pony.order.viewmodels.SchoolHourListViewModel().apply { mCursor = "10" }
        // The backend holds no records from cursor 10, so each load is answered not found.
        repeat(2) {
            model.loadMoreSchoolHourList(1)
            AppDriver.settle()
        }
        assertEquals(2, paths().count { it == "GET /pony/v1/fulfill/records?cursor=10&count=10" })
    }

    @Test
    fun theAreaPickerClosedAtOnceLeavesTheAddressPageOpen() {
        AppDriver.signIn()
        val edit = AppDriver.route("//my_order_address")
        edit.findViewById<android.view.View>(R.id.fill_locate_address).performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Closed before the 300 ms after which the picker listens to its pages.
        val picker = (edit as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("AddressSelectionDialogFragment")!!
        picker.requireView().findViewById<android.view.View>(R.id.address_selection_close).performClick()
        AppDriver.settle()
        assertFalse(picker.isAdded)
        assertFalse(edit.isFinishing)
    }

    @Test
    fun aNameTypedIntoTheAddressFormIsStillThereWhenTheScreenIsRecreated() {
        val form = org.robolectric.Robolectric.buildActivity(CreateAddressActivity::class.java).setup()
        form.get().findViewById<android.widget.EditText>(R.id.fill_contact_name).setText("小马爸爸")
        // As on a rotation: the saved view state is restored into the new screen.
        form.recreate()
        assertEquals("小马爸爸", form.get().findViewById<android.widget.EditText>(R.id.fill_contact_name).text.toString())
    }

    @Test
    fun cancellingAnUnpaidOrderReachesTheBackend() {
        AppDriver.signIn()
        val screen = open("//order_detail", "order_id" to "202612140001")
        assertTrue(paths().contains("GET /pony/v1/trade/order/detail?order_id=202612140001"))
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("待支付", "未使用优惠券")))

        AppDriver.tap(screen, "取消订单")
        AppDriver.tap(screen, "放弃")

        val cancel = backend.requests().single { it.path == "/pony/v1/trade/order/cancel" }
        assertTrue(cancel.body.readUtf8().contains("202612140001"))
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("已取消"))
        // The backend keeps it: the order's detail and the order list show it cancelled.
        assertTrue(AppDriver.texts(open("//order_detail", "order_id" to "202612140001")).contains("已取消"))
        val list = AppDriver.texts(AppDriver.route("//my_order_list"))
        assertEquals(list.toString(), listOf("已取消"), list.filter { it == "待支付" || it == "已取消" })
    }

    @Test
    fun aRefetchedOrderNoLongerPendingStopsTheCountdown() {
        AppDriver.signIn()
        val model = OrderDetailViewModel().apply { init("202612140001") }
        model.getOrderDetail()
        AppDriver.settleUntil { model.seconds.value != null }
        // Paid meanwhile: the backend now holds the order finished, and the detail is asked again.
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("orders").getAsJsonObject("202612140001").getAsJsonObject("order").addProperty("order_status", 2)
        }
        model.getOrderDetail()
        AppDriver.settleUntil { model.response.value?.getOrNull()?.order?.orderStatus == com.bytedance.pony.xspace.network.rpc.common.OrderStatus.Finished }
        model.seconds.value = -1L
        // Longer than the countdown's one-second tick: no second is posted any more.
        Thread.sleep(1500)
        AppDriver.settle()
        assertEquals(-1L, model.seconds.value)
        assertEquals(com.bytedance.pony.xspace.network.rpc.common.OrderStatus.Finished, model.response.value?.getOrNull()?.order?.orderStatus)
    }

    @Test
    fun couponsAreListedByState() {
        AppDriver.signIn()
        val screen = AppDriver.route("//my_coupon_list")

        assertEquals(CouponListActivity::class.java, screen.javaClass)
        assertTrue(paths().contains("GET /pony/v1/trade/coupon/list"))
        // The tabs unused, used, expired each list the coupons of their state, in that order.
        val texts = AppDriver.texts(screen)
        assertEquals(listOf("未使用", "已使用", "已过期"), texts.filter { it in listOf("未使用", "已使用", "已过期") })
        assertEquals(listOf("新人满减券", "已用满减券", "过期满减券"), texts.filter { it.endsWith("满减券") })
    }

    @Test
    fun checkoutComesFromTheBackendAndPayingLeavesTheOrderUnpaid() {
        AppDriver.signIn()
        // As the course page hands the goods over: the sku ids in "body".
        val screen = open("//order_confirm", "body" to arrayOf("sku-101"))
        assertEquals(CreateOrderActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().single { it.path == "/pony/v1/trade/order/checkout" }.body.readUtf8().contains("sku-101"))
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("确认订单", "数学思维体验课", "共1项")))
        // Goods that don't ship ask for no address.
        assertFalse(AppDriver.texts(screen).contains("添加收货地址"))

        AppDriver.tap(screen, "提交订单")
        val next = AppDriver.follow(screen)!!

        assertTrue(paths().containsAll(listOf("POST /pony/v1/trade/order/create",
            "GET /pony/v1/trade/order/payment?order_id=202612140002&type=1")))
        // The payment stand-in answers unpaid: the order's detail opens, still waiting for payment.
        assertEquals(OrderDetailActivity::class.java, next.javaClass)
        assertTrue(AppDriver.texts(next).toString(), AppDriver.texts(next).containsAll(listOf("待支付", "202612140002")))
        // The backend keeps the new order: the order list shows it unpaid.
        val list = AppDriver.texts(AppDriver.route("//my_order_list"))
        assertEquals(list.toString(), "待支付", list[list.indexOf("订单号：202612140002") + 1])
    }

    @Test
    fun twoSkusMakeOneOrderAndTheCouponChosenIsTakenOff() {
        AppDriver.signIn()
        val screen = open("//order_confirm", "body" to arrayOf("sku-101", "sku-102"))
        fun texts() = AppDriver.texts(screen)
        // Both goods, and the user's unused coupon, which their total (¥199) reaches, taken off as the app's default.
        assertTrue(texts().toString(), texts().containsAll(listOf("数学思维体验课", "初一数学春季系统课", "共2项, 已减¥20", "179")))
        // Chosen off in the coupon dialog: the full price; chosen again: taken off again.
        AppDriver.tap(screen, "-20")
        // The coupon sheet covers the order under it.
        assertTrue((AppDriver.dialog()!!.findViewById<android.view.View>(R.id.selected_confirm).parent as android.view.View).background != null)
        AppDriver.tap(screen, "新人满减券")
        AppDriver.tap(screen, "确定")
        assertTrue(texts().toString(), texts().containsAll(listOf("共2项", "未选择优惠券", "199")))
        screen.findViewById<android.view.View>(R.id.coupon_price).performClick()
        AppDriver.settle()
        AppDriver.tap(screen, "新人满减券")
        AppDriver.tap(screen, "确定")
        assertTrue(texts().toString(), texts().containsAll(listOf("共2项, 已减¥20", "179")))

        AppDriver.tap(screen, "提交订单")
        val next = AppDriver.follow(screen)!!
        val create = JsonParser.parseString(backend.requests().single { it.path == "/pony/v1/trade/order/create" }.body.readUtf8()).asJsonObject
        assertEquals(101L, create.get("coupon_user_id").asLong)
        // One order of both goods, at their price less the coupon.
        assertEquals(OrderDetailActivity::class.java, next.javaClass)
        assertTrue(AppDriver.texts(next).toString(), AppDriver.texts(next).containsAll(listOf("202612140002", "数学思维体验课", "初一数学春季系统课", "共2项, 已减¥20", "179")))
    }

    @Test
    fun theSecondGradesCourseMakesAnOrder() {
        AppDriver.signIn()
        // 初二物理春季系统课 (sku-104) at the store's price, ¥199, less the user's coupon.
        val screen = open("//order_confirm", "body" to arrayOf("sku-104"))
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("初二物理春季系统课", "共1项, 已减¥20", "179")))

        AppDriver.tap(screen, "提交订单")
        val next = AppDriver.follow(screen)!!
        assertEquals(OrderDetailActivity::class.java, next.javaClass)
        assertTrue(AppDriver.texts(next).toString(), AppDriver.texts(next).containsAll(listOf("待支付", "202612140002", "初二物理春季系统课")))
    }

    @Test
    fun aCancelledOrderGivesItsCouponBack() {
        AppDriver.signIn()
        val confirm = open("//order_confirm", "body" to arrayOf("sku-101", "sku-102"))
        AppDriver.tap(confirm, "提交订单")
        val order = AppDriver.follow(confirm)!!
        AppDriver.tap(order, "取消订单")
        AppDriver.tap(order, "放弃")

        // 新人满减券 is unused again, and the next order of the same goods takes it off.
        val coupons = AppDriver.texts(AppDriver.route("//my_coupon_list"))
        assertEquals(listOf("新人满减券", "已用满减券", "过期满减券"), coupons.filter { it.endsWith("满减券") })
        val again = AppDriver.texts(open("//order_confirm", "body" to arrayOf("sku-101", "sku-102")))
        assertTrue(again.toString(), again.containsAll(listOf("共2项, 已减¥20", "179")))
    }

    @Test
    fun aPaidOrderOpensThePaymentResult() {
        AppDriver.signIn()
        TTCJPayUtils.answerPaidInTest(true)
        try {
            val screen = open("//order_confirm", "body" to arrayOf("sku-101"))
            AppDriver.tap(screen, "提交订单")
            val next = AppDriver.follow(screen)!!

            assertEquals(OrderPaySuccessActivity::class.java, next.javaClass)
            assertTrue(screen.isFinishing)
            assertTrue(paths().contains("GET /pony/v1/trade/order/status?order_id=202612140002"))
            // 去上课 opens the learn tab of the course bought.
            AppDriver.tap(next, "去上课")
            assertEquals(com.bytedance.edu.pony.main.MainActivity::class.java, AppDriver.follow(next)!!.javaClass)
            assertTrue(next.isFinishing)
        } finally {
            TTCJPayUtils.answerPaidInTest(false)
        }
    }

    @Test
    fun anOrderTheBackendAlreadyHoldsOpensThatOrderAndGoodsThatShipNeedAnAddressFirst() {
        AppDriver.signIn()
        // The goods of the unpaid order 202612140001 that the backend holds.
        val confirm = open("//order_confirm", "body" to arrayOf("sku-102"))
        AppDriver.tap(confirm, "提交订单")
        // The backend names the unpaid order it already holds for these goods: its detail opens, nothing is paid.
        val next = AppDriver.follow(confirm)!!
        assertEquals(OrderDetailActivity::class.java, next.javaClass)
        assertTrue(paths().contains("GET /pony/v1/trade/order/detail?order_id=202612140001"))
        assertFalse(paths().any { it.startsWith("GET /pony/v1/trade/order/payment") })

        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("skus").getAsJsonObject("sku-101").addProperty("is_need_deliver", true)
        }
        val shipped = open("//order_confirm", "body" to arrayOf("sku-101"))
        assertTrue(paths().contains("GET /pony/v1/user/address/list"))
        AppDriver.tap(shipped, "提交订单")
        // No address chosen: the order is refused before it reaches the backend.
        assertFalse(paths().contains("POST /pony/v1/trade/order/create"))
        assertFalse(shipped.isFinishing)

        // The address form sends the new address to the backend and hands it back to the order, which then goes out with it.
        AppDriver.tap(shipped, "添加收货地址")
        val form = AppDriver.follow(shipped)!!
        assertEquals(CreateAddressActivity::class.java, form.javaClass)
        form.findViewById<android.widget.EditText>(R.id.fill_contact_name).setText("小马爸爸")
        form.findViewById<android.widget.EditText>(R.id.fill_phone_num).setText("13900000002")
        form.findViewById<android.widget.EditText>(R.id.fill_detail_address).setText("科技园1号")
        form.findViewById<android.view.View>(R.id.fill_locate_address).performClick()
        AppDriver.settle()
        listOf("广东省", "深圳市", "南山区").forEach { AppDriver.tap(form, it) }
        AppDriver.tap(form, "保存并使用")
        assertTrue(form.isFinishing)
        AppDriver.settleUntil { paths().contains("POST /pony/v1/user/address/create") }
        assertTrue(backend.requests().single { it.path == "/pony/v1/user/address/create" }.body.readUtf8().contains("小马爸爸"))
        org.robolectric.Shadows.shadowOf(shipped).receiveResult(form.intent, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).resultIntent)
        AppDriver.settle()
        AppDriver.tap(shipped, "提交订单")
        assertTrue(backend.requests().single { it.path == "/pony/v1/trade/order/create" }.body.readUtf8().contains("科技园1号"))
        // The backend keeps it: the next order lists it again, by its areas' names, as the address to use.
        val again = AppDriver.texts(open("//order_confirm", "body" to arrayOf("sku-101")))
        assertTrue(again.toString(), again.containsAll(listOf("广东省 深圳市 南山区", "科技园1号", "小马爸爸  13900000002")))
    }

    /** CJPay's outer counter, as another app opens it with its token: no pay parameters come, so it shows the error and closes. */
    @Test
    fun theOuterCounterWithoutPayParametersShowsTheErrorAndClosesAtItsButton() {
        val counter = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), CJPayOuterCounterActivity::class.java)
            .putExtra("tt_cj_pay_data_from_dy", Uri.parse("snssdk3366://cjpay?token=abc")))
        assertTrue(AppDriver.texts(counter).toString(), AppDriver.texts(counter).contains("网络异常，请稍后重试"))
        AppDriver.tap(counter, "我知道了")
        assertTrue(counter.isFinishing)
    }
}
