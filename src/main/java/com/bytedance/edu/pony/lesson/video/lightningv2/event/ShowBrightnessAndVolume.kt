/*
 * Video layer event pairing a SystemControlType with a Float progress; the progress range is not
 * checked here.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.video.widgets.SystemControlType
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class ShowBrightnessAndVolume(val systemControlType: SystemControlType, val progress: Float) :
    BaseVideoLayerEvent
