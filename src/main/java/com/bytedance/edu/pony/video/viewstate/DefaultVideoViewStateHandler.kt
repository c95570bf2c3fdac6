/*
 * Implements IVideoViewStateHandler by ignoring attach, detach, visibility and focus events and
 * acting only on host lifecycle events, which it turns into controller calls.
 */
package com.bytedance.edu.pony.video.viewstate

import androidx.lifecycle.Lifecycle
import com.bytedance.edu.pony.video.SimpleVideoView

/**
 * 默认的 SimpleVideoView 状态处理：页面不可见时被动暂停，回到前台时恢复被动暂停的播放，页面销毁时释放播放器
 */
open class DefaultVideoViewStateHandler : IVideoViewStateHandler {

    override fun onVideoViewAttachToWindow(videoView: SimpleVideoView) {
    }

    override fun onVideoViewDetachFromWindow(videoView: SimpleVideoView) {
    }

    override fun onWindowVisibilityChanged(videoView: SimpleVideoView, windowVisibility: Int) {
    }

    override fun onWindowFocusChanged(videoView: SimpleVideoView, hasWindowFocus: Boolean) {
    }

    override fun onHostActivityLifecycleChanged(videoView: SimpleVideoView, event: Lifecycle.Event) {
        // Without a controller from obtainVideoController there is nothing to play, pause or free,
        // so every event is dropped.
        val controller = videoView.obtainVideoController() ?: return
        when (event) {
            Lifecycle.Event.ON_RESUME -> controller.passivePlay()
            Lifecycle.Event.ON_PAUSE -> controller.passivePause()
            // ON_DESTROY frees the controller; other events such as ON_START or ON_STOP fall to
            // else and do nothing.
            Lifecycle.Event.ON_DESTROY -> controller.release()
            else -> Unit
        }
    }
}
