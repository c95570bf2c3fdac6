package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.common.Node

/**
 * 初始化课程播放所需的数据源
 */
class InitLessonVideoSource(
    /**
     * 路由(包括进度)
     */
    val routeNodes: List<Node> = emptyList(),
    /**
     * 这一段课程的slide和element的信息
     */
    val elementMap: Map<String, MainElementData> = emptyMap(),
)
