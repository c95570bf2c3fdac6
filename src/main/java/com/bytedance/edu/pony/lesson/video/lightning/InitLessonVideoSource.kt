package com.bytedance.edu.pony.lesson.video.lightning

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.common.MeshNode

/**
 * 视频初始化数据
 * */
class InitLessonVideoSource (
    val routeNodes: List<MeshNode> = emptyList(),
    val elementMap: Map<String, MainElementData> = emptyMap(),
)
