/*
 * Holds a section heading's title and its top margin in dp, which defaults to 9.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

data class CourseTypeEntity(val title: String, val topMargin: Float = 9f) : BaseItemEntity()
