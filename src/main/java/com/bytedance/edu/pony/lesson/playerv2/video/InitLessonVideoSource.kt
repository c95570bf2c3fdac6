/*
 * Holds the lesson's route nodes and an element map keyed by string, both empty by default.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.common.MeshNode

class InitLessonVideoSource(val routeNodes: List<MeshNode> = emptyList(), val elementMap: Map<String, MainElementData> = emptyMap())
