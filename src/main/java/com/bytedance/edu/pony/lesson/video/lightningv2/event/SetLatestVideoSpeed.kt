package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 设置上次视频的播放倍数
 */
class SetLatestVideoSpeed : BaseVideoLayerEvent
