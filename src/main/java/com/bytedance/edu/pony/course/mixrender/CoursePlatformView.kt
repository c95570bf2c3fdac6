package com.bytedance.edu.pony.course.mixrender

import android.os.Bundle
import android.view.ViewGroup

import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.lynx.webview.glue.TTWebViewPlugin

class CoursePlatformView(invoker: Any?, private val videoView: SimpleVideoView) : TTWebViewPlugin(invoker) {

    private var mContainer: ViewGroup? = null

    init {
        // The query result is null or not a ViewGroup when the host has no container, and then
        // show() adds nothing.
        mContainer = query("container") as? ViewGroup
        show()
    }

    override fun get(key: String?): Any {
        return Any()
    }

    override fun execute(command: String?, data: Bundle?): Boolean {
        return false
    }

    private fun show() {
        mContainer?:return
        // The shared video view leaves the container of an earlier plugin before it joins this one.
        (videoView.parent as? ViewGroup)?.removeView(videoView)
        // MATCH_PARENT in both dimensions, so the video fills the container.
        mContainer?.addView(videoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
    }

}
