package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 年级
 */
@Keep
data class Grade (

    @SerializedName("grade")
	val grade : Int = 0,
    @SerializedName("grade_name")
	val gradeName : String = ""
)
