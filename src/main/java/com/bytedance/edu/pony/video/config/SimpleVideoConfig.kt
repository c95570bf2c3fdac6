/*
 * Lets a caller replace any of the three parts through constructor arguments, falling back to the
 * same types DefaultVideoConfig builds. The class is open, so a subclass can override the getters.
 */
package com.bytedance.edu.pony.video.config

import android.content.Context
import com.bytedance.edu.pony.video.mediaplayer.factory.IMediaPlayerFactory
import com.bytedance.edu.pony.video.mediaplayer.factory.TTVideoEngineFactory
import com.bytedance.edu.pony.video.renderview.factory.IRenderViewFactory
import com.bytedance.edu.pony.video.renderview.factory.TextureViewFactory
import com.bytedance.edu.pony.video.viewstate.DefaultVideoViewStateHandler
import com.bytedance.edu.pony.video.viewstate.IVideoViewStateHandler

/**
 * 简单配置
 */
open class SimpleVideoConfig(
    private val rvFactory: IRenderViewFactory<*>? = null,
    private val mpFactory: IMediaPlayerFactory<*>? = null,
    private val viewStateHandler: IVideoViewStateHandler? = null
) : IVideoConfig {

    override fun getRenderViewFactory(context: Context): IRenderViewFactory<*> {
        // A supplied factory is returned as the same object on every call. Only the fallback is
        // new each time, so SimpleVideoConfig() yields a fresh TextureViewFactory per call.
        return rvFactory ?: TextureViewFactory(context)
    }

    override fun getMediaPlayerFactory(): IMediaPlayerFactory<*> {
        return mpFactory ?: TTVideoEngineFactory()
    }

    override fun getVideoViewStateHandler(): IVideoViewStateHandler {
        return viewStateHandler ?: DefaultVideoViewStateHandler()
    }
}
