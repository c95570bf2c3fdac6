/*
 * Describes a request to save collection items for a node in a course lesson. Gson serializes it
 * with snake_case keys, and @JsonAdapter routes both enum fields through EnumIntSerializer instead
 * of Gson's default enum mapping. equals, hashCode and toString all check PatchProxy first through
 * the static changeQuickRedirect. Otherwise they work over all six fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.CollectionType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonCollection
import com.bytedance.edu.pony.rpc.common.NodeType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null, so equals and hashCode need no null handling, and collections compares
 * by List equality, element by element in order.
 */
data class CreateCollectionRequest(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("node_id") val nodeId: Long,
    @SerializedName("node_type") @JsonAdapter(EnumIntSerializer::class) val nodeType: NodeType,
    @SerializedName("collection_type") @JsonAdapter(EnumIntSerializer::class) val collectionType: CollectionType,
    @SerializedName("collections") val collections: List<LessonCollection>
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // When the proxy reports isSupported, its result is returned directly and none of the
        // field comparisons below run.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13284);
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateCollectionRequest) return false
        // Fields are checked in declaration order, and the first mismatch returns false.
        if (courseId != other.courseId) return false
        if (lessonId != other.lessonId) return false
        if (nodeId != other.nodeId) return false
        if (nodeType != other.nodeType) return false
        if (collectionType != other.collectionType) return false
        if (collections != other.collections) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13283);
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // This is a 31-multiplier fold over the same six fields that equals compares, and Int
        // overflow simply wraps. For courseId 1 and lessonId 2, the first two steps give 1 and
        // then 31*1+2 = 33, because Long.hashCode of a small non-negative value is the value
        // itself.
        var result = courseId.hashCode()
        result = 31 * result + lessonId.hashCode()
        result = 31 * result + nodeId.hashCode()
        result = 31 * result + nodeType.hashCode()
        result = 31 * result + collectionType.hashCode()
        result = 31 * result + collections.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13285);
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CreateCollectionRequest(courseId=$courseId, lessonId=$lessonId, nodeId=$nodeId, nodeType=$nodeType, collectionType=$collectionType, collections=$collections)"
    }
}
