/*
 * Pairs a knowledge id with a business tree id and compares pairs by both ids.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class TLknowledgeStruct(
        @SerializedName("tl_knowledge_id")
        val tlKnowledgeId: Long,
        @SerializedName("business_tree_id")
        val businessTreeId: Long
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TLknowledgeStruct) return false
        return this.tlKnowledgeId == other.tlKnowledgeId && this.businessTreeId == other.businessTreeId
    }

    /**
     * Mixes both ids as 31 * first + second, so ids 1 and 2 give 33; equal pairs always hash
     * alike.
     */
    override fun hashCode(): Int{
        var result = tlKnowledgeId.hashCode()
        result = 31 * result + businessTreeId.hashCode()
        return result
    }
}
