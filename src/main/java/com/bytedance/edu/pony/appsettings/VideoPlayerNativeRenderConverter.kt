/*
 * Converts between a JSON string and VideoPlayerNativeRender through JsonUtils in both directions;
 * a null input yields null rather than a default instance.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class VideoPlayerNativeRenderConverter : ITypeConverter<VideoPlayerNativeRender> {
    override fun to(data: String?): VideoPlayerNativeRender? {
        return if (data != null) JsonUtils.parse(data, VideoPlayerNativeRender::class.java) else null
    }

    override fun from(obj: VideoPlayerNativeRender?): String? {
        return if (obj != null) JsonUtils.toJson(obj) else null
    }
}
