/*
 * Wraps the optional aim picture read from the JSON key aim_pic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class StudyAim(
    @SerializedName("aim_pic")
    val aimPic: Image?
)
