/*
 * Record tying a course, lesson and mesh node to a collection entry; nodeType, collectionType and
 * collectionSubType each go through EnumIntSerializer, while content stays a plain string.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonCollection(
    @SerializedName("id")
    val id: Long,
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("node_id")
    val nodeId: Long,
    @SerializedName("node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val nodeType: MeshNodeType,
    @SerializedName("collection_type")
    @JsonAdapter(EnumIntSerializer::class)
    val collectionType: CollectionType,
    @SerializedName("collection_sub_type")
    @JsonAdapter(EnumIntSerializer::class)
    val collectionSubType: CollectionSubType,
    @SerializedName("content")
    val content: String
)
