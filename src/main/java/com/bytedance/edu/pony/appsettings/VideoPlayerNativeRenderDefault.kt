/*
 * Supplies a VideoPlayerNativeRender with all flags null, so every accessor reports false.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class VideoPlayerNativeRenderDefault : IDefaultValueProvider<VideoPlayerNativeRender> {
    override fun create(): VideoPlayerNativeRender {
        return VideoPlayerNativeRender()
    }
}
