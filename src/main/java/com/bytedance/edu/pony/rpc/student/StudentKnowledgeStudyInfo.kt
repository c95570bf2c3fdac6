/*
 * Wraps the list read from the knowledge_info_list key, and passes equality, hashing and text
 * straight to that one list.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class StudentKnowledgeStudyInfo(
    @SerializedName("knowledge_info_list")
    val knowledgeInfoList: List<KnowledgeInfo>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StudentKnowledgeStudyInfo) return false
        // List equality compares elements pairwise in order, so the same entries in another order
        // make the two objects unequal.
        if (knowledgeInfoList != other.knowledgeInfoList) return false
        return true
    }

    override fun hashCode(): Int {
        return knowledgeInfoList.hashCode()
    }

    override fun toString(): String {
        return "StudentKnowledgeStudyInfo(knowledgeInfoList=$knowledgeInfoList)"
    }

}
