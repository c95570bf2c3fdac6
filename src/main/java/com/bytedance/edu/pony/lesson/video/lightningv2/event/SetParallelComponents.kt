/*
 * Video layer event carrying a MainElementData and a list of ParallelComponentData, both read-only
 * and fixed at construction.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class SetParallelComponents(
    val mainElementData: MainElementData,
    val list: List<ParallelComponentData>
) : BaseVideoLayerEvent
