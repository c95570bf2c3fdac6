/*
 * Holds a tab's label, mutable selected and disabled flags, and its optional module path.
 */
package com.bytedance.edu.pony.course.mapv1.model

class TabModel constructor(
    val content: String = "",
    var isSelected: Boolean = false,
    var isDisable: Boolean = false,
    val originData: LessonMapV2ModulePath?
) {

}
