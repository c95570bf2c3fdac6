/*
 * Holds a section's ID, name and knowledge status. The status goes through EnumIntSerializer
 * rather than Gson's default enum handling, which would use the quoted SerializedName codes.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Section (
    @SerializedName("section_id")
    val sectionId: Long,

    @SerializedName("section_name")
    val sectionName: String,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("knowledge_status")
    val knowledgeStatus: RecommendStatus
)
