package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * java中的恢复评测模式事件
 */
class ResumeEvaluate : BaseVideoLayerEvent
