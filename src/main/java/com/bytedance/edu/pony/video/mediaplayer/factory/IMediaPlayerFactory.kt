/*
 * Creates players; because M is covariant, a factory for a subtype can be used where
 * IMediaPlayerFactory<IMediaPlayer> is expected.
 */
package com.bytedance.edu.pony.video.mediaplayer.factory

import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayer

/**
 * @description 创建播放器实例
 */
interface IMediaPlayerFactory<out M:IMediaPlayer> {
    fun createMediaPlayer(): M?
}
