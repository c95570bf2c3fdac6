/*
 * Builds a JsBridgeWebView on a context adjusted by wrapperContext and applies fixed settings.
 * Remote debugging is enabled only for local test builds, media may autoplay without a user
 * gesture, and mixed content uses compatibility mode. The layer type follows the software-render
 * setting.
 */
package com.bytedance.pony.xspace.web.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.pony.xspace.settings.inSoftwareRenderMode

/**
 * @Description 自定义WebView
 */
class PonyWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JsBridgeWebView(wrapperContext(context), attrs, defStyleAttr) {

    init {
        if (PackageChannelUtil.isLocalTest(context)) {
            setWebContentsDebuggingEnabled(true)
        }
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Software layers when inSoftwareRenderMode() is true, hardware layers otherwise.
        if(inSoftwareRenderMode()){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }else{
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // The listener only calls super, so page-finished handling stays the default.
        setWebViewClientListener(object : OnWebViewClientListener {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        })
    }
}
