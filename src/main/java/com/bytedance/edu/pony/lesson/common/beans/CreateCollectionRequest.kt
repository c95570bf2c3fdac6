/*
 * Request body for creating collections under one course, lesson and node; the node and collection
 * types are written by EnumIntSerializer, and collections is a mutable list of LessonCollection
 * entries sent in one request.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Keep
data class CreateCollectionRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("node_id")
    val nodeId: Long,
    @SerializedName("node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val nodeType: NodeType,
    @SerializedName("collection_type")
    @JsonAdapter(EnumIntSerializer::class)
    val collectionType: CollectionType,
    @SerializedName("collections")
    val collections: MutableList<LessonCollection>
)
