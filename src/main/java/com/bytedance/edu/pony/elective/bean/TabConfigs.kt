/*
 * Holds the per-grade tab lists and the list of grades.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TabConfigs (

	@SerializedName("grade_tabs")
	val gradeTabs : List<GradeTab> = emptyList(),
	@SerializedName("grades")
	val grades : List<Grade> = emptyList()
)
