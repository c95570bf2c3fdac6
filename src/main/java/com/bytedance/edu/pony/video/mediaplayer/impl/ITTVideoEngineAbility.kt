/*
 * Adds TTVideoEngine-specific features beyond IMediaPlayer: choosing and reading the resolution,
 * listing supported resolutions, and reading the raw playback state.
 */
package com.bytedance.edu.pony.video.mediaplayer.impl

import com.ss.ttvideoengine.Resolution

interface ITTVideoEngineAbility {

    fun setVideoResolution(resolution: Resolution)

    fun setVideoResolution(resolution: Resolution, params: Map<Int, String>?)

    fun getVideoResolution(): Resolution?

    fun getSupportedResolutions(): Array<Resolution>

    fun getPlaybackState(): Int

}
