package com.bytedance.pony.xspace.settings

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** App settings: fetched from /service/settings/v3/ once the privacy terms are agreed and the device id is ready, then read where the app reads them. */
@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { webView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun theBackendsRenderSettingPutsTheWebPagesInSoftwareRendering() {
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        AppDriver.settleUntil { backend.requests().any { it.requestUrl?.encodedPath == "/service/settings/v3/" } }

        // The backend's android_webview_settings say use_software_render_mode: the web page's view draws in software.
        val page = AppDriver.route("//webview?url=" + Uri.encode("https://h5.example/v1/agreement"))
        assertEquals(View.LAYER_TYPE_SOFTWARE, webView(page.window.decorView)!!.layerType)
    }

    @Test
    fun theSettingsStorageAnswersAMissingStringSetWithItsNullDefault() {
        // The preferences the app hands the settings SDK: SharedPreferences lets a read default to null.
        val sp = AppSettingsProviderImpl().config.sharedPreferencesService
            .getSharedPreferences(RuntimeEnvironment.getApplication(), "settings_test", Context.MODE_PRIVATE)
        assertNull(sp.getStringSet("absent_key", null))
    }
}
