/*
 * Holds one tips entry that Gson parses from JSON, linking its text content to a node, a node type
 * and a component id. Each property is read from the snake_case key named in its @SerializedName.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LessonTipsCollection(
        @SerializedName("id")
        val id: String,
        @SerializedName("node_id")
        val nodeId: String,
        @SerializedName("node_type")
        val nodeType: NodeType,
        @SerializedName("collection_type")
        val collectionType: CollectionType,
        @SerializedName("collection_sub_type")
        val collectionSubType: CollectionSubType,
        @SerializedName("content")
        val content: String,
        @SerializedName("component_id")
        val componentId: String
)
