/*
 * Video layer event with no fields, so a receiver can act only on its type.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class ShowLoading : BaseVideoLayerEvent
