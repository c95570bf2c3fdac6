/*
 * Video layer event carrying a NoDataType and a retry callback, which is a no-op lambda when the
 * caller omits it.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class ShowError(val noDataType: NoDataType, val retryBlock: () -> Unit = {
}) : BaseVideoLayerEvent
