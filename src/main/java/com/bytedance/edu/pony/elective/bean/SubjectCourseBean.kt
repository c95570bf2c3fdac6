/*
 * Course payload holding an ordered list of Module blocks.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubjectCourseBean (

	@SerializedName("modules")
	val modules : List<Module> = emptyList()
)
