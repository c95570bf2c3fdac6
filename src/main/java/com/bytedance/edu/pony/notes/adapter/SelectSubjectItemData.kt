/*
 * One subject entry with its name, selection flag, list of plans or courses and click callback;
 * the name defaults to the all-courses label.
 */
package com.bytedance.edu.pony.notes.adapter

import com.bytedance.pony.xspace.network.rpc.student.PlanOrCourse

class SelectSubjectItemData(
    subject: String = "全部课程",
    var selected: Boolean = false,
    var planOrCourseItemList: List<PlanOrCourse>? = null,
    var onClickItem: ((SelectSubjectItemData) -> Unit)? = null
) {
    var subject: String = subject
}
