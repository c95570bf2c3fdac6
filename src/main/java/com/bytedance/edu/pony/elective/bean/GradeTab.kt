/*
 * Holds one grade number together with the tabs shown for it.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.student.Tab
import com.google.gson.annotations.SerializedName

@Keep
data class GradeTab (

	@SerializedName("grade")
	val grade : Int = 0,
	@SerializedName("tabs")
	val tabs : List<Tab> = emptyList()
)
