/*
 * Provides the stock parts as a singleton IVideoConfig: a TextureViewFactory bound to the given
 * context, a TTVideoEngineFactory and a DefaultVideoViewStateHandler.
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
 * 默认Video配置
 */
object DefaultVideoConfig : IVideoConfig {

    /**
     * Each call builds a new factory for the context passed in. The singleton holds no state.
     */
    override fun getRenderViewFactory(context: Context): IRenderViewFactory<*> {
        return TextureViewFactory(context)
    }

    override fun getMediaPlayerFactory(): IMediaPlayerFactory<*> {
        return TTVideoEngineFactory()
    }

    override fun getVideoViewStateHandler(): IVideoViewStateHandler {
        return DefaultVideoViewStateHandler()
    }
}
