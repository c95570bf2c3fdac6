package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 获取视频列表失败
 */
class GetVideoModelListError : BaseVideoLayerEvent
