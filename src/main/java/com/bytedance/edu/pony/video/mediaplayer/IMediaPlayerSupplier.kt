/*
 * Exposes an IMediaPlayer that may be absent, so callers must handle null.
 */
package com.bytedance.edu.pony.video.mediaplayer

interface IMediaPlayerSupplier {
    fun getMediaPlayer(): IMediaPlayer?
}
