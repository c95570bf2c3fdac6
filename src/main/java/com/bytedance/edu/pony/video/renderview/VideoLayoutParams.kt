/*
 * Chainable holder of the video size, rotation and scale type passed to updateVideoLayoutParams.
 * The fields are internal, so only this module reads them.
 */
package com.bytedance.edu.pony.video.renderview

import com.bytedance.edu.pony.video.VideoViewScaleType

class VideoLayoutParams {
    data class VideoSize(val videoWidth: Int, val videoHeight: Int)

    internal var videoSize: VideoSize? = null

    /**
     * -1 means no rotation was applied, and the view skips it.
     */
    internal var videoRotationDegree: Int = -1

    internal var videoScaleType: VideoViewScaleType = VideoViewScaleType.SCREEN_SCALE_DEFAULT

    fun applyVideoSize(videoSize: VideoSize): VideoLayoutParams {
        this.videoSize = videoSize
        return this
    }

    fun applyVideoRotation(degree: Int): VideoLayoutParams {
        this.videoRotationDegree = degree
        return this
    }

    fun applyVideoScaleType(scaleType: VideoViewScaleType): VideoLayoutParams {
        this.videoScaleType = scaleType
        return this
    }
}
