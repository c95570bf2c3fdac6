/*
 * Holds an immutable record pairing a lesson tips collection entry with the course, lesson,
 * module, slice and breakpoint identifiers, mesh node, collection and breakpoint types, and tag
 * ids that locate it.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.pony.xspace.network.rpc.common.BreakpointTypeForCreate
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent

/**
 * As a data class, equals, hashCode and copy cover all thirteen properties, with noteBean compared
 * through its own equals; breakpointId and breakPointTime are kept as strings and never parsed
 * here.
 */
data class LessonTipsReportWrapper(
    val noteId: Long,
    val noteBean: LessonTipsCollectionContent,
    val courseId: Long,
    val lessonId: Long,
    val moduleId: Long,
    val sliceId: Long,
    val slicePackId: Long,
    val breakpointId: String,
    val nodeType: MeshNodeType,
    val collectionType: CollectionType,
    val breakpointType: BreakpointTypeForCreate,
    val tagIds: List<Long>,
    val breakPointTime: String
)
