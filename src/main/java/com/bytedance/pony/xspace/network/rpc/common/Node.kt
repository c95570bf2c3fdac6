/*
 * Node is a Gson-mapped record for one node: its id, name and optional type, optional lesson,
 * module and package data, required slice and branch data, and optional lists of SimpleNode
 * entries in nodes and parents. It serves INode by turning its NodeType into a MeshNodeType and
 * its id into a string key. It also travels as a Parcelable. writeToParcel lays the fields down in
 * a fixed order and Creator.createFromParcel reads them back in that same order, so a field added
 * to one must be added to the other at the same position.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Node(
    @SerializedName("id")
    override val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: NodeType?,
    @SerializedName("lesson_data")
    val lessonData: LessonData?,
    @SerializedName("module_data")
    val moduleData: ModuleData?,
    @SerializedName("package_data")
    val packageData: PackageData?,
    @SerializedName("slice_data")
    val sliceData: SliceData,
    @SerializedName("branch_data")
    val branchData: BranchData,
    @SerializedName("nodes")
    val nodes: List<SimpleNode>?,
    @SerializedName("parents")
    val parents: List<SimpleNode>?,
) : Parcelable, INode {
    /**
     * Scans every MeshNodeType constant and returns the first match for the value of type. A null
     * type gives null. If no constant matches, first throws NoSuchElementException; for example,
     * NodeType.Branch (5) needs a constant whose value or ordinal is 5.
     */
    override val nodeType: MeshNodeType? get() {
        return type?.let { nodeType ->
            // Match by IntEnum value, or by ordinal for plain enum constants
            MeshNodeType.values().first {
                if (it is IntEnum) it.value == nodeType.value else it.ordinal == nodeType.value
            }
        }
    }

    override fun name(): String {
        return name
    }

    /**
     * Derived from id and type through the keyId extension; when that yields null, the key becomes
     * an empty string rather than null.
     */
    override val keyId: String get() {
        return id.keyId(type) ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is preceded by an int flag, 1 when present and 0 when null, and its
     * value follows only after a 1. sliceData and branchData are non-null and are written with no
     * flag. The flags argument is not used, and nested objects are given 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        if (type != null) {
            parcel.writeInt(1)
            // The type is stored by constant name, so Creator restores it with NodeType.valueOf,
            // which throws if the name matches no constant.
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        if (lessonData != null) {
            parcel.writeInt(1)
            lessonData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (moduleData != null) {
            parcel.writeInt(1)
            moduleData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (packageData != null) {
            parcel.writeInt(1)
            packageData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        sliceData.writeToParcel(parcel, 0)
        branchData.writeToParcel(parcel, 0)
        // A list is written as flag, size, then each element. For example, two entries give 1, 2
        // and then two SimpleNode records, while a null list is the single int 0.
        if (nodes != null) {
            parcel.writeInt(1)
            parcel.writeInt(nodes.size)
            nodes.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (parents != null) {
            parcel.writeInt(1)
            parcel.writeInt(parents.size)
            parents.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Node> = Creator()
    }

    class Creator : Parcelable.Creator<Node> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, with each flag deciding
         * whether a value follows. Any mismatch in order shifts and misreads every later field.
         */
        override fun createFromParcel(parcel: Parcel): Node {
            val id = parcel.readLong()
            // name is never written as null, so a null here makes the !! throw
            // NullPointerException.
            val name = parcel.readString()!!
            val type = if (parcel.readInt() != 0) {
                NodeType.valueOf(parcel.readString()!!)
            } else {
                null
            }
            val lessonData = if (parcel.readInt() != 0) {
                LessonData.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val moduleData = if (parcel.readInt() != 0) {
                ModuleData.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val packageData = if (parcel.readInt() != 0) {
                PackageData.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val sliceData = SliceData.CREATOR.createFromParcel(parcel)
            val branchData = BranchData.CREATOR.createFromParcel(parcel)
            val nodes = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // The list is pre-sized to the count read just before and then filled with exactly
                // that many SimpleNode records in written order.
                ArrayList<SimpleNode>(size).apply {
                    repeat(size) {
                        add(SimpleNode.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            val parents = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<SimpleNode>(size).apply {
                    repeat(size) {
                        add(SimpleNode.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            return Node(
                id,
                name,
                type,
                lessonData,
                moduleData,
                packageData,
                sliceData,
                branchData,
                nodes,
                parents
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<Node?> {
            return arrayOfNulls(size)
        }
    }
}
