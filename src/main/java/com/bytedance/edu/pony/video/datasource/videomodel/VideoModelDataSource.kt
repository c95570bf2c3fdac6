/*
 * Wraps an engine VideoModel as a data source, with an optional cover and start time and two extra
 * flags that it stores but does not use.
 */
package com.bytedance.edu.pony.video.datasource.videomodel

import com.bytedance.edu.pony.video.datasource.IVideoDataSource
import com.ss.ttvideoengine.model.VideoModel

class VideoModelDataSource(
    private val videoModel: VideoModel,
    override val coverUri: String = "",
    override val startTime: Long = 0,
    val isAlogEnable: Boolean = false,
    val isUseNativeRenderType: Boolean = false,
) : IVideoDataSource<VideoModel> {

    override val videoUri: VideoModel
        get() = videoModel
}
