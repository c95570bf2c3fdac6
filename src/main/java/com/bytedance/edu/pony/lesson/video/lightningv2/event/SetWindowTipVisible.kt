/*
 * Video layer event with no fields, so only its type conveys meaning.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class SetWindowTipVisible : BaseVideoLayerEvent
