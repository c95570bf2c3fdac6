/*
 * Lists the kinds of mesh node, each carrying the Int code that IntEnum requires. Each
 * SerializedName string matches its code, so Gson's default enum handling can read the decimal
 * string form.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class MeshNodeType constructor(override val value: Int) : IntEnum {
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
    @SerializedName("8")
    ContainerEntry(8),
    @SerializedName("9")
    Segment(9),
}
