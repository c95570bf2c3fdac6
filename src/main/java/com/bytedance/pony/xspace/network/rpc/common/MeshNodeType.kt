/*
 * Lists the kinds of mesh node, each with a fixed Int exposed through IntEnum's value and matching
 * its Gson serialized name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * Values run 0 to 9 in declaration order, so ordinal equals value.
 */
enum class MeshNodeType(override val value: Int) : IntEnum {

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

    @SerializedName("6")
    Explanation(6),

    @SerializedName("7")
    Exercise(7),

    //容器类
    @SerializedName("8")
    ContainerEntry(8),

    //片段节点
    @SerializedName("9")
    Segment(9);


}
