/*
 * Describes the path of one lesson map module: its id, name, lock state, ordered path nodes and
 * path type, which Gson fills and which can be passed through a Parcel. Every field is nullable.
 * writeToParcel and the Parcel constructor must keep the same field order and the same presence
 * flags, or later fields are read from the wrong place.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV2ModulePath(
    @SerializedName("module_id") val moduleId: Long?,
    @SerializedName("module_name") val moduleName: String?,
    @SerializedName("is_locked") val isLocked: Boolean?,
    @SerializedName("path_nodes") val pathNodes: List<LessonMapV2PathNode>?,
    @SerializedName("module_path_type")
    @JsonAdapter(EnumIntSerializer::class)
    val modulePathType: ModulePathType?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // A Boolean is stored as an int after its presence flag, so a locked module writes 1
            // then 1.
            parcel.readInt() != 0
        } else null,
        if (parcel.readInt() != 0) {
            arrayListOf<LessonMapV2PathNode>().apply {
                // A present list writes flag 1, then its size, then each node. So an empty list
                // writes 1 then 0 and reads back as an empty list, not null.
                val size = parcel.readInt()
                repeat(size) {
                    add(LessonMapV2PathNode.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            // valueOf throws if the stored name matches no ModulePathType constant.
            ModulePathType.valueOf(parcel.readString()!!)
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (moduleId != null) {
            parcel.writeInt(1)
            parcel.writeLong(moduleId)
        } else {
            parcel.writeInt(0)
        }
        // The module name is written without a flag, since writeString handles null.
        parcel.writeString(moduleName)
        if (isLocked != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isLocked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (pathNodes != null) {
            parcel.writeInt(1)
            pathNodes.let {
                parcel.writeInt(pathNodes.size)
                pathNodes.forEach {
                    it.writeToParcel(parcel, 0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (modulePathType != null) {
            parcel.writeInt(1)
            parcel.writeString(modulePathType.name)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonMapV2ModulePath> {
        override fun createFromParcel(parcel: Parcel): LessonMapV2ModulePath {
            return LessonMapV2ModulePath(parcel)
        }

        override fun newArray(size: Int): Array<LessonMapV2ModulePath?> {
            return arrayOfNulls(size)
        }
    }
}
