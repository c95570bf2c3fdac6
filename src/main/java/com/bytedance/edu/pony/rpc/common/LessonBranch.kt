/*
 * One lesson branch record, mapped field by field to snake_case JSON keys by Gson, with branchType
 * read and written through EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonBranch(
    @SerializedName("id")
    val id: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("display_code")
    val displayCode: String,
    @SerializedName("identity_tag")
    val identityTag: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("branch_type")
    @JsonAdapter(EnumIntSerializer::class)
    val branchType: BranchType,
    @SerializedName("jump_info")
    val jumpInfo: String,
    @SerializedName("lesson_version")
    val lessonVersion: Int?,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("updated_at")
    val updatedAt: Long
)
