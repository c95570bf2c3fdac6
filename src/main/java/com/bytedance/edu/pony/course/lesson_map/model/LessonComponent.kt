/*
 * One answerable component; sliceId and packageId start at 0 and are filled in by convertChain.
 */
package com.bytedance.edu.pony.course.lesson_map.model

data class LessonComponent(
    val id: String = "0",
    val actual: LessonActual,
    val possible: List<LessonPossible>,
    val type: Int = AnswerType.UNKNOWN.value,
    var sliceId: Long = 0,
    var packageId: Long = 0
) : IPackageNode()
