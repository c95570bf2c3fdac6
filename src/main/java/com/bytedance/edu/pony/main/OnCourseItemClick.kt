package com.bytedance.edu.pony.main

import com.bytedance.edu.pony.main.home.CoursePackage

/**
 * Callback reporting a tapped course package together with its index.
 */
interface OnCourseItemClick {

    fun onClickItem(index: Int, entity: CoursePackage)
}
