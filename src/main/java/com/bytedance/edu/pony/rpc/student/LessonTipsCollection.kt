/*
 * Gson-mapped usage tip for a lesson, tied to one mesh node by id and type. It carries its
 * collection type and subtype, text content and component id. Every enum field is read through
 * EnumIntSerializer rather than Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.CollectionSubType
import com.bytedance.edu.pony.rpc.common.CollectionType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Three fields are enums (node type, collection type, subtype), each with its own adapter. No
 * field is nullable, so each declared key is expected in the payload.
 */
data class LessonTipsCollection(
    @SerializedName("id")
    val id: Long,
    /** node id **/
    @SerializedName("node_id")
    val nodeId: Long,
    /** node type **/
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: MeshNodeType,
    /**
     * 数据类型
     * @see CollectionType
     * **/
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("collection_type")
    val collectionType: CollectionType,
    /** subType **/
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("collection_sub_type")
    val collectionSubType: CollectionSubType,
    /** 内容 **/
    @SerializedName("content")
    val content: String,

    /** 组件id **/
    @SerializedName("component_id")
    val componentId: String
)
