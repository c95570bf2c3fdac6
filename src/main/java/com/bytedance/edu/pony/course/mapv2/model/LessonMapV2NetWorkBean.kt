/*
 * Adds type checks to the network path and video node classes. Each helper compares the node's
 * type field against one or two enum constants and returns true on a match.
 */
package com.bytedance.edu.pony.course.mapv2.model

import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNode
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNodeType
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2VideoNode
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2VideoNodeType

/**
 * True for both the video and the image variant of the quick type.
 */
fun LessonMapV2VideoNode.isQuickType(): Boolean {
    return this.videoNodeType == LessonMapV2VideoNodeType.QuickVideo ||
            this.videoNodeType == LessonMapV2VideoNodeType.QuickImg
}

/**
 * True for both the video and the image variant of the slow type.
 */
fun LessonMapV2VideoNode.isSlowType(): Boolean {
    return this.videoNodeType == LessonMapV2VideoNodeType.SlowVideo ||
            this.videoNodeType == LessonMapV2VideoNodeType.SlowImg
}

fun LessonMapV2PathNode.isVideoNode(): Boolean {
    return this.pathNodeType == LessonMapV2PathNodeType.Video
}

/**
 * Two separate component types both count as question nodes.
 */
fun LessonMapV2PathNode.isQuestionNode(): Boolean {
    return this.pathNodeType == LessonMapV2PathNodeType.QaComponentV2 ||
            this.pathNodeType == LessonMapV2PathNodeType.SimpleQaComponent
}
