/*
 * Converts a WebViewConfig to and from a JSON string through JsonUtils, passing null straight
 * through in both directions.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class WebViewConfigConverter : ITypeConverter<WebViewConfig> {
    override fun from(obj: WebViewConfig?): String? {
        return if (obj != null) JsonUtils.toJson(obj) else null
    }

    override fun to(json: String?): WebViewConfig? {
        return if (json != null) JsonUtils.parse(json, WebViewConfig::class.java) else null
    }


}
