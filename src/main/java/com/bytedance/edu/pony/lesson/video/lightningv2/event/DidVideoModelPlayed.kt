package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 视频开始播放
 */
class DidVideoModelPlayed : BaseVideoLayerEvent
