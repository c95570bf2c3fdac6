package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/**
 * 视频状态改变
 */
class VideoStateChanged(val videoState: IVideoStatus) : BaseVideoLayerEvent
