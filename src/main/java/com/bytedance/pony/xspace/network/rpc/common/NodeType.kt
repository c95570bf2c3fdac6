/*
 * Lists node kinds by an int value, which Node.nodeType compares against MeshNodeType; each
 * SerializedName carries that same number as text.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class NodeType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Lesson(1),

    @SerializedName("2")
    Module(2),

    @SerializedName("3")
    SlicePackage(3),

    @SerializedName("4")
    Slice(4),

    @SerializedName("5")
    Branch(5),
}
