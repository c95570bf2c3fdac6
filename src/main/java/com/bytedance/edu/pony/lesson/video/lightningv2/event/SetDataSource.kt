package com.bytedance.edu.pony.lesson.video.lightningv2.event

import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/***
 * 设置视频数据源
 */
class SetDataSource(val videoId: String, val titleInfo: IVideoWidget.TitleInfo, val startPlayTime: Long) : BaseVideoLayerEvent
