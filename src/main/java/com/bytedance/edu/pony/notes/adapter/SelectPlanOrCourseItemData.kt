/*
 * One plan or course row: its name, id, selection flag and click callback.
 */
package com.bytedance.edu.pony.notes.adapter

class SelectPlanOrCourseItemData(
    var planName: String? = null,
    var planId: Long? = null,
    var selected: Boolean = false,
    var onClickItem: ((SelectPlanOrCourseItemData) -> Unit)? = null
) {
}
