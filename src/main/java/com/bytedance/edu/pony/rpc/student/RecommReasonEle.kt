/*
 * Gson-mapped text fragment with a flag saying whether it is highlighted.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class RecommReasonEle(
    @SerializedName("str")
    val str: String,
    @SerializedName("is_hightLight")
    val isHightLight: Boolean
) {

}
