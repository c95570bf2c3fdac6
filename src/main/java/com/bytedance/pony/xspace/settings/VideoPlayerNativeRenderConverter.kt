/*
 * Converts the settings object to and from a JSON string through JsonUtils; a null input gives
 * null in either direction, so an absent value never reaches the parser.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class VideoPlayerNativeRenderConverter : ITypeConverter<VideoPlayerNativeRender> {

  override fun to(json: String?): VideoPlayerNativeRender?{
      if (json == null) return null
      return JsonUtils.parse(json, VideoPlayerNativeRender::class.java)
  }

  override fun from(value: VideoPlayerNativeRender?): String? {
      if (value == null) return null
      return JsonUtils.toJson(value)
  }

}
