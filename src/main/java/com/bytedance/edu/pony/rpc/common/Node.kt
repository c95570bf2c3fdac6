/*
 * Gson-mapped tree node holding its id, name and type, whichever of the nullable lesson, module or
 * package payloads is present, the slice and branch data, and lists of child and parent
 * SimpleNodes. Through INode it exposes its name, a key built from id and type, and a
 * MeshNodeType.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Node (
    /**
     * id
     */
    @SerializedName("id")
    override val id: Long,

    /**
     * name
     */
    @SerializedName("name")
    val name: String,

    /**
     * Node类型
     */
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: NodeType,

    /**
     * lesson_data
     */
    @SerializedName("lesson_data")
    val lessonData: LessonData?,

    /**
     * 对应具体module信息
     */
    @SerializedName("module_data")
    val moduleData: ModuleData?,

    /**
     * package_data
     */
    @SerializedName("package_data")
    val packageData: PackageData?,

    /**
     * slice_data
     */
    @SerializedName("slice_data")
    val sliceData: SliceData,

    @SerializedName("branch_data")
    val branchData: BranchData,

    @SerializedName("nodes")
    val nodes: List<SimpleNode>?,

    @SerializedName("parents")
    val parents: List<SimpleNode>?
) : INode {
    override fun name(): String {
        return name
    }

    override fun getKeyId(): String {
        // A null from keyId becomes an empty string.
        return keyId(id, type) ?: ""
    }

    override fun getNodeType(): MeshNodeType {
        // Returns the first MeshNodeType whose value (or ordinal when it is not an IntEnum) equals
        // type.value, e.g. Module (2) matches the entry valued 2; first throws if none matches.
        return MeshNodeType.values().first { if (it is IntEnum) it.value == type.value else it.ordinal == type.value}
    }
}
