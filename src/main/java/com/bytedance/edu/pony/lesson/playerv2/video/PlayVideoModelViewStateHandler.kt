/*
 * A view-state handler that lets the lesson widget suspend window-focus handling. While the
 * widget's flag is set, focus changes are ignored entirely. Otherwise, it records whether playback
 * was running and then delegates to the default behaviour.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.viewstate.DefaultVideoViewStateHandler
import com.ss.ttvideoengine.model.VideoModel

class PlayVideoModelViewStateHandler(
    private val view: SimpleVideoView,
    private val widget: SimpleLessonVideoWidget,
    private val model: VideoModel
) : DefaultVideoViewStateHandler() {

    override fun onWindowFocusChanged(videoView: SimpleVideoView, hasWindowFocus: Boolean) {
        if (!widget.pauseWindowFocusChangeListen) {
            // This is read before super runs, so it reflects the playback state before the default
            // handler reacts to the focus change.
            widget.videoPlayedBeforeFocusChanged = view.isPlaying
            super.onWindowFocusChanged(videoView, hasWindowFocus)
        }
    }
}
