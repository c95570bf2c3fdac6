package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 强行取消视频toast
 */
class ForceDismissVideoToast : BaseVideoLayerEvent
