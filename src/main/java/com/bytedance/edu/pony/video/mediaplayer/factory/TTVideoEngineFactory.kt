package com.bytedance.edu.pony.video.mediaplayer.factory

import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayer
import com.bytedance.edu.pony.video.mediaplayer.impl.TTVideoEngineImpl

class TTVideoEngineFactory : IMediaPlayerFactory<IMediaPlayer> {
    /**
     * Returns a new TTVideoEngineImpl on each call, typed as IMediaPlayer; despite the nullable
     * signature it never returns null.
     */
    override fun createMediaPlayer(): IMediaPlayer? = TTVideoEngineImpl()
}
