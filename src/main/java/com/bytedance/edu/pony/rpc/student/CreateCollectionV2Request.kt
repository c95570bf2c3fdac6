/*
 * Describes a request to save collection items for a node in a lesson. It is shaped like
 * CreateCollectionRequest but has no course id and gives the node type as MeshNodeType. Gson maps
 * the snake_case keys, and @JsonAdapter passes both enum fields through EnumIntSerializer. Each
 * override first consults PatchProxy with the static changeQuickRedirect and otherwise works over
 * the five fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.CollectionType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonCollection
import com.bytedance.edu.pony.rpc.common.MeshNodeType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateCollectionV2Request(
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
    @SerializedName("collections")
    val collections: List<LessonCollection>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13293);
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        // Equality requires this exact class, so a CreateCollectionRequest with matching values is
        // never equal to this object.
        if (other !is CreateCollectionV2Request) return false
        if (lessonId != other.lessonId) return false
        if (nodeId != other.nodeId) return false
        if (nodeType != other.nodeType) return false
        if (collectionType != other.collectionType) return false
        if (collections != other.collections) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13291);
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // The hash folds the fields with a multiplier of 31 in the same order that equals compares
        // them. For example, lessonId 5 and nodeId 7 give 5 and then 31*5+7 = 162 before the enum
        // and list hashes are folded in.
        var result = lessonId.hashCode()
        result = 31 * result + nodeId.hashCode()
        result = 31 * result + nodeType.hashCode()
        result = 31 * result + collectionType.hashCode()
        result = 31 * result + collections.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13294);
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CreateCollectionV2Request(lessonId=$lessonId, nodeId=$nodeId, nodeType=$nodeType, collectionType=$collectionType, collections=$collections)"
    }
}
