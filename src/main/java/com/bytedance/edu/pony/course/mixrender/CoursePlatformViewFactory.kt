/*
 * Supplies the plugin named "mixrender", and each plugin it creates places the one shared video
 * view inside the page's container.
 */
package com.bytedance.edu.pony.course.mixrender

import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.lynx.webview.glue.TTWebViewPlugin
import com.bytedance.lynx.webview.glue.TTWebViewPluginFactory

class CoursePlatformViewFactory(private val videoView: SimpleVideoView) : TTWebViewPluginFactory {

    override fun name(): String {
        return "mixrender"
    }

    override fun create(invoker: Any?): TTWebViewPlugin {
        return CoursePlatformView(invoker, videoView)
    }
}
