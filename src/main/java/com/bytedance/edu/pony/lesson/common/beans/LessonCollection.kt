/*
 * Links one collection entry to a course, lesson and node by their ids and holds its content as a
 * string.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The three enum fields go through EnumIntSerializer, not Gson's default enum handling; absent
 * keys still come back zero or null despite the non-null types.
 */
@Keep
data class LessonCollection(
    @SerializedName("id")
    val id: Long,
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("node_id")
    val nodeId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: NodeType,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("collection_type")
    val collectionType: CollectionType,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("collection_sub_type")
    val collectionSubType: CollectionSubType,
    @SerializedName("content")
    val content: String
)
