/*
 * Supplies the fallback settings object with all three flags null, so each of its accessors
 * reports false.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class VideoPlayerNativeRenderDefault : IDefaultValueProvider<VideoPlayerNativeRender> {

    override fun create(): VideoPlayerNativeRender {
      return VideoPlayerNativeRender()
  }
}
