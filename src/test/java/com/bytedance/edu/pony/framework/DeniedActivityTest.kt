/*
 * Checks the //denied route end to end without AppDriver. The router is set up by hand with its
 * scheme, and the routed intent is resolved to DeniedActivity. The activity built from that intent
 * then shows the camera title and opens the app's settings page from its button.
 */
package com.bytedance.edu.pony.framework

import android.Manifest
import android.app.Application
import android.widget.TextView
import com.bytedance.edu.pony.base.R
import com.bytedance.router.SmartRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** //denied: a denied permission explained, with the way to the system settings. */
@RunWith(RobolectricTestRunner::class)
class DeniedActivityTest {
    @Test
    fun routeOpensTheScreenThatLeadsToTheAppSettings() {
        val app = RuntimeEnvironment.getApplication() as Application
        SmartRouter.init(app)
        SmartRouter.configRouter("snssdk3366")
        // The permission param picks the title checked below: CAMERA gives "无法使用相机".
        SmartRouter.buildRoute(app, "//denied").withParam("permission", Manifest.permission.CAMERA).open()
        val routed = shadowOf(app).nextStartedActivity
        // Compares the activity the package manager resolves the intent to, so the check holds
        // however the routed intent names its target.
        assertEquals(DeniedActivity::class.java.name, app.packageManager.resolveActivity(routed, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(DeniedActivity::class.java, routed).setup().get()
        assertEquals("无法使用相机", activity.findViewById<TextView>(R.id.msg_title).text.toString())
        activity.findViewById<TextView>(R.id.button).performClick()
        // The button's intent is matched by its settings action alone.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }
}
