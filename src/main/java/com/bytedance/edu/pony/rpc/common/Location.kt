/*
 * Holds one location record that Gson maps to and from JSON through the capitalised keys named in
 * each annotation.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("SubItemID")
    val subItemID: Long,
    @SerializedName("Type")
    val type: Int,
    @SerializedName("OptionID")
    val optionID: Int,
    @SerializedName("OptionKey")
    val optionKey: String,
    @SerializedName("AnswerID")
    val answerID: Long,
    @SerializedName("CustomType")
    val customType: String,
    @SerializedName("Extra")
    val extra: String
)
