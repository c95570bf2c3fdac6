package com.bytedance.edu.common.question.util

import com.ss.ttvideoengine.DataSource

/**
 * The play address of a comment audio or question video, signed for its video id by
 * VideoAPIParser.
 */
class VideoDataSource(private val videoId: String?) : DataSource() {
    override fun apiForFetcher(params: MutableMap<String, String>?, apiVersion: Int): String {
        return VideoAPIParser.getURL(videoId)
    }
}
