/*
 * Holds one tips-collection record tied to a mesh node. Gson maps it to and from JSON through the
 * snake_case names in each SerializedName annotation.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.CollectionSubType
import com.bytedance.edu.pony.rpc.common.CollectionType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The three enum fields are read and written by EnumIntSerializer instead of Gson's default enum
 * handling, while content and componentId stay raw strings.
 */
data class LessonTipsCollectionV2(
        @SerializedName("id")
        val id: Long,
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
        val content: String,
        @SerializedName("component_id")
        val componentId: String
)
