/*
 * Holds the options list that SliceContentBean carries as its optional jump_info.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SliceJumpInfo(
        @SerializedName("options") val options: List<Option>
)
