/*
 * Holds one lesson slice package record read from JSON. Gson maps each snake_case key named in
 * @SerializedName onto the matching camelCase property, so renaming a property keeps the wire
 * format, but editing an annotation string changes which key is read.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * lessonVersion is the only nullable property, so a missing version must be handled by callers. As
 * a data class, equals, hashCode and copy cover all ten properties.
 */
data class LessonSlicePackage(@SerializedName("id")
                              val id: Long,
                              @SerializedName("lesson_id")
                              val lessonId: Long,
                              @SerializedName("display_code")
                              val displayCode: String,
                              @SerializedName("identity_tag")
                              val identityTag: String,
                              @SerializedName("name")
                              val name: String,
                              @SerializedName("ai_weight")
                              val aiWeight: Int,
                              @SerializedName("sort")
                              val sort: Int,
                              @SerializedName("lesson_version")
                              val lessonVersion: Int?,
                              @SerializedName("created_at")
                              val createdAt: Long,
                              @SerializedName("update_at")
                              val updateAt: Long)
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
