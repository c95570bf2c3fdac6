package com.bytedance.pony.xspace.tracker

import com.bytedance.applog.engine.Engine
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.order.OrderDetailActivity
import com.bytedance.pony.localserver.LocalBackend
import android.os.Looper
import com.bytedance.edu.pony.order.OrderListActivity
import com.bytedance.router.SmartRouter
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Event and page tracking: what the app's screens and taps send to the analytics library (AppLog). */
@RunWith(RobolectricTestRunner::class)
class PageTrackingTest {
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

    private fun eventsSince(count: Int, name: String): List<JSONObject> =
        Engine.getEvents().drop(count).filter { it.getString("event") == name }

    @Test
    fun aScreenOpenedFromAnotherSendsEnterPageWithThePageItCameFrom() {
        AppDriver.signIn()
        val orders = AppDriver.route("//my_order_list")
        val before = Engine.getEvents().size

        // An order tapped in the list opens its detail through the router, from the order list.
        AppDriver.tap(orders, "订单号：202612140001")
        assertEquals(OrderDetailActivity::class.java, AppDriver.follow(orders)!!.javaClass)

        val enter = eventsSince(before, "enter_page").map { it.getJSONObject("params") }.single { it.optString("page_name") == "payment_page" }
        assertEquals("order_list", enter.getString("enter_from"))
        assertEquals("0", enter.getString("from_background"))
    }

    @Test
    fun stayTimeCountsOnlyTheTimeTheScreenIsSeenAndAReturnFromTheBackgroundEntersAgain() {
        val app = RuntimeEnvironment.getApplication()
        SmartRouter.buildRoute(app, "//my_order_list").open()
        val list = Robolectric.buildActivity(OrderListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val before = Engine.getEvents().size
        // Seen a second, then the user leaves the app for ten seconds; twice, as the first return after
        // the app's start in a test may still count as its launch (the app's foreground state is per process).
        repeat(2) {
            pass(1)
            list.pause().stop()
            pass(10)
            list.restart().resume()
        }
        pass(1)
        // Another screen of the app covers the list.
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        list.pause().stop()

        val enters = eventsSince(before, "enter_page").map { it.getJSONObject("params") }.filter { it.optString("page_name") == "order_list" }
        assertEquals("1", enters.last().getString("from_background"))
        val stay = eventsSince(before, "stay_page").map { it.getJSONObject("params") }.single { it.optString("page_name") == "order_list" }
        // Three seconds seen (and what the app's own work takes), none of the twenty in the background.
        assertTrue(stay.toString(), stay.getString("stay_time").toLong() in 3000L until 10_000L)
    }

    @Test
    fun aScreenHiddenBehindAnotherCountsNoTimeWhenTheAppGoesToTheBackgroundFromThere() {
        val app = RuntimeEnvironment.getApplication()
        SmartRouter.buildRoute(app, "//my_order_list").open()
        val list = Robolectric.buildActivity(OrderListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val before = Engine.getEvents().size
        // Seen five seconds, then covered by another screen of the app for ten seconds, from which the user
        // leaves the app for ten more; back in the app, the list is seen again for a second.
        pass(5)
        val other = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        list.pause().stop()
        pass(10)
        other.pause().stop()
        pass(10)
        other.restart().resume().pause()
        list.restart().resume()
        other.stop().destroy()
        pass(1)
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        list.pause().stop()

        val stay = eventsSince(before, "stay_page").map { it.getJSONObject("params") }.last { it.optString("page_name") == "order_list" }
        // The last second seen (and what the app's own work takes, such as animations run to their end): the
        // first five went with the stay_page of the list's first stop, and none of the twenty behind the other
        // screen counts.
        assertTrue(stay.toString(), stay.getString("stay_time").toLong() in 1000L until 5000L)
    }

    /** Lets the given seconds pass on the app's clock. */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aTapInTheSettingsIsTrackedWithTheHeaderTheAppSets() {
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        val settings = AppDriver.route("//setting")
        val before = Engine.getEvents().size

        AppDriver.tap(settings, "关于我们")

        val click = eventsSince(before, "click_button").single()
        assertEquals("setting", click.getJSONObject("params").getString("page_name"))
        assertEquals("about_system", click.getJSONObject("params").getString("button_type"))
        // Set by BDTracker once the privacy terms are agreed: not logged in.
        assertEquals(1, click.getJSONObject("header").getInt("is_login"))
    }
}
