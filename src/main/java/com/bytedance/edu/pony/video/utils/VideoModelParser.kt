/*
 * Parses a JSON string into a VideoModel by filling a VideoRef and wrapping it; any exception or
 * error during parsing, including malformed JSON, yields null.
 */
package com.bytedance.edu.pony.video.utils

import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import org.json.JSONObject

object VideoModelParser {

    fun parse(raw: String): VideoModel? {
        val videoRef = try {
            VideoRef().apply {
                extractFields(JSONObject(raw))
            }
        } catch (ignored: Throwable) {
            null
        }
        return videoRef?.let { VideoModel().apply { setVideoRef(it) } }
    }
}
