/*
 * Tab state whose selection flag can change, wrapping an optional module path.
 */
package com.bytedance.edu.pony.course.mapv2.model

import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2ModulePath

class TabModel(
    var isSelected: Boolean = false,
    val originData: LessonMapV2ModulePath?
)
