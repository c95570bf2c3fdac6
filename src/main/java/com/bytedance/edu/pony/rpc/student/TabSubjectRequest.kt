/*
 * Gson request body pairing a grade with a subject for the subject tab.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Both enums go through EnumIntSerializer instead of Gson's default enum handling, and neither is
 * declared nullable.
 */
data class TabSubjectRequest(
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("grade") val grade: Grade,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("subject") val subject: Subject
)
