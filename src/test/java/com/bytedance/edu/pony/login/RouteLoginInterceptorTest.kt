/*
 * Checks under Robolectric that the router's login interceptor turns a route carrying need_login=1
 * into a start of LoginActivity, and lets need_login=0 through to the address list. Before each
 * test, start() registers the application, its preferences and the router with the interceptor, so
 * every route opened goes through it. Each test then takes the started intent from the
 * application's shadow and resolves which activity it names.
 */
package com.bytedance.edu.pony.login

import android.app.Application
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.router.SmartRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The login gate: a route with need_login opens //login first while nobody is logged in. */
@RunWith(RobolectricTestRunner::class)
class RouteLoginInterceptorTest {
    private val app = RuntimeEnvironment.getApplication() as Application

    @Before
    fun start() {
        // As the app's start does: the application, preferences, and the router with its interceptor.
        AppUtilsCenter.init(app)
        PonySpWrapper.init(app)
        SmartRouter.init(app)
        SmartRouter.configRouter("snssdk3366")
        // Added after init and configRouter. Without it, a need_login route would start the
        // address list as any other route does.
        SmartRouter.addInterceptor(RouteLoginInterceptor())
    }

    @Test
    fun routeThatNeedsLoginOpensLoginOnceThePrivacyTermsAreAgreed() {
        // The login screen is expected only with this preference key set to true, as the test's
        // name ties it to the privacy terms being agreed.
        PonySpWrapper.putBoolean("key_is_shown_user_protect", true)
        // need_login rides as a route parameter; 1 asks for login, and nobody is logged in here.
        SmartRouter.buildRoute(app, "//address_manager").withParam("need_login", 1).open()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
        // The login intent carries "last" as true. The default of false makes a missing extra fail
        // the assertion.
        assertTrue(opened.getBooleanExtra("last", false))
        // Exactly one activity started: the interceptor replaced the route, so the address list
        // was not started after the login.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun routeWithoutNeedLoginPassesThrough() {
        // This test does not set the privacy key. With need_login 0, the route opens its own
        // screen either way.
        SmartRouter.buildRoute(app, "//address_manager").withParam("need_login", 0).open()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.bytedance.edu.pony.mine.settings.AddressListActivity", app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
    }
}
