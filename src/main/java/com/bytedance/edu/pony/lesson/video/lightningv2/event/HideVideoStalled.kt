/*
 * Field-less BaseVideoLayerEvent whose class type alone carries the whole message.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class HideVideoStalled : BaseVideoLayerEvent
