/*
 * Declares the three parts a video view is built from: a render-view factory, which needs a
 * Context, a media-player factory and a view-state handler.
 */
package com.bytedance.edu.pony.video.config

import android.content.Context
import com.bytedance.edu.pony.video.mediaplayer.factory.IMediaPlayerFactory
import com.bytedance.edu.pony.video.renderview.factory.IRenderViewFactory
import com.bytedance.edu.pony.video.viewstate.IVideoViewStateHandler

/**
 * Video抽象配置
 */
interface IVideoConfig {
    fun getRenderViewFactory(context: Context) : IRenderViewFactory<*>
    fun getMediaPlayerFactory() : IMediaPlayerFactory<*>
    fun getVideoViewStateHandler(): IVideoViewStateHandler
}
