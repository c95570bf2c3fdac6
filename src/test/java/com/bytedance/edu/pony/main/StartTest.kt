package com.bytedance.edu.pony.main

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.lesson.LessonActivity
import com.bytedance.edu.pony.login.LoginActivity
import com.bytedance.edu.pony.login.userprotect.UserProtectProvider
import com.bytedance.pony.localserver.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start: launcher → SplashActivity → //tab, the privacy consent, and links from outside. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun splash(intent: Intent) = intent.setComponent(ComponentName(RuntimeEnvironment.getApplication(), SplashActivity::class.java))

    @Test
    fun launcherOpensTheMainScreenAndTheConsentThenTheCourseStoreFromTheBackend() {
        val screen = AppDriver.launch(splash(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)))
        assertEquals(MainActivity::class.java, screen.javaClass)
        assertFalse(UserProtectProvider.isAgreePrivacy())

        // The consent's buttons show their words on a coloured ground, and the tab bar its icons and a readable checked label.
        val agree = AppDriver.dialog()!!.findViewById<android.widget.Button>(R.id.positive_button)
        assertTrue(agree.textSize > 0 && (agree.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor != 0)
        val tabs = screen.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav)
        assertTrue((0 until tabs.menu.size()).all { tabs.menu.getItem(it).icon != null })
        assertTrue(android.graphics.Color.luminance(tabs.itemTextColor!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0)) < 0.5f)
        AppDriver.tap(screen, "同意")

        assertTrue(UserProtectProvider.isAgreePrivacy())
        // A new user picks a grade first; the featured courses of that grade come from the backend.
        AppDriver.tap(screen, "初一")
        assertTrue(backend.requests().any { it.path == "/pony/v1/trade/goods/tab/selection?grade=7" })
        assertTrue(AppDriver.texts(screen).contains("初一数学春季系统课"))
    }

    @Test
    fun linksFromOutsideReachTheirRouteOverTheMainScreen() {
        for (link in listOf("snssdk3366://login", "https://h5.example/share?scheme=snssdk3366%3A%2F%2Flogin")) {
            val screen = AppDriver.launch(splash(Intent(Intent.ACTION_VIEW, Uri.parse(link))))
            assertEquals(link, LoginActivity::class.java, screen.javaClass)
        }
    }

    @Test
    fun aLessonLinkPlaysItsLessonWhoseIdsReachTheBackend() {
        val link = "snssdk3366://lesson?data_format_version=2.3.0&lesson_group_id=21&lesson_id=31&course_id=11"
        val screen = AppDriver.launch(splash(Intent(Intent.ACTION_VIEW, Uri.parse(link))))

        assertEquals(LessonActivity::class.java, screen.javaClass)
        AppDriver.settleUntil { backend.requests().any { it.path == "/pony/v2/lesson/video/player?lesson_group_id=21" } }
        assertTrue(backend.requests().map { it.path }.toString(), backend.requests().any { it.path == "/pony/v2/lesson/video/player?lesson_group_id=21" })
    }

    @Test
    fun aRouteThatNoScreenTakesOpensNothingAndTheAppGoesOn() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("snssdk3366://nosuchpage"))
        // The system hands it to the splash screen, which takes every link of the scheme...
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // ...but the router, which the splash screen opens it through, has no screen for it.
        com.bytedance.router.SmartRouter.buildRoute(app, link.dataString).open()
        assertNull(shadowOf(app).nextStartedActivity)

        // From outside, the splash screen hands it on and closes: the app goes on at the main screen, or where it was.
        val screen = AppDriver.launch(splash(link))
        assertTrue(screen.javaClass.name, screen is MainActivity || screen is SplashActivity && screen.isFinishing)
    }
}
