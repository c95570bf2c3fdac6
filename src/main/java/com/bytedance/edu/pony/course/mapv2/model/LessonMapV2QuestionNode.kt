/*
 * Holds a question node's JSON fields: the actual and possible choices, a result code, the id of a
 * destination path node and plain option strings. Every string and list may be null.
 */
package com.bytedance.edu.pony.course.mapv2.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LessonMapV2QuestionNode(
    @SerializedName("component_id") val componentId: String?,
    @SerializedName("actual_choice") val actualChoice: String?,
    @SerializedName("question_node_type") val questionNodeType: Int,
    @SerializedName("possible_choices") val possibleChoices: List<LessonMapV2QuestionChoice>?,
    val result: Int,
    @SerializedName("destination_path_node_id") val destinationPathNodeId: Long,
    val options: List<String>?
)
