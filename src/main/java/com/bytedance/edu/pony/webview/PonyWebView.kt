/*
 * Builds a JsBridgeWebView with shared setup applied at construction, first passing its context
 * through wrapperContext. On API 21–22 that function swaps in a configuration context. The init
 * block turns on remote debugging for local test builds, allows media autoplay and mixed content,
 * and picks the layer type from the rendering setting.
 */
package com.bytedance.edu.pony.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.edu.pony.appsettings.inSoftwareRenderMode
import com.bytedance.edu.pony.utils.PackageChannelUtil

/**
 * Des：webview的公共配置存放类
 */
class PonyWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    JsBridgeWebView(wrapperContext(context), attrs, defStyleAttr) {

    init {
        if (PackageChannelUtil.isLocalTest(context)) {
            // This switch is static and process-wide, so it applies to every WebView in the app
            // once set.
            WebView.setWebContentsDebuggingEnabled(true)
        }
        settings.apply {
            // Lets media start without a user tap.
            mediaPlaybackRequiresUserGesture = false
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all mixed content.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        if (inSoftwareRenderMode()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        setWebViewClientListener(object : OnWebViewClientListener() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        })
    }
}

fun wrapperContext(context: Context): Context {
    var wrapContext: Context = context
    // The range is inclusive, so only API 21 and 22 match.
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
        // On API 21-22 the WebView gets a context with a fresh Configuration
        wrapContext = context.createConfigurationContext(Configuration())
    }
    // On any other version the caller's context comes back unchanged.
    return wrapContext
}
