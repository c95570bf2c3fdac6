/*
 * Extends the UI-facing controller with a rendering target, an external status listener and a
 * prepared check, so one reference can both drive and display playback.
 */
package com.bytedance.edu.pony.video.mediaplayer

import android.view.Surface
import android.view.SurfaceHolder
import com.bytedance.edu.pony.video.VideoPlayerStatusListener

/**
 * @description MediaPlayer Interface
 */
interface IMediaPlayer : IMediaPlayerController {

    fun setDisplay(surfaceHolder: SurfaceHolder)
    fun setSurface(surface: Surface?)

    /**
     * 外部状态监听器
     * */
    fun setMediaPlayerStateListener(listener: VideoPlayerStatusListener?)

    fun isPrepared(): Boolean
}
