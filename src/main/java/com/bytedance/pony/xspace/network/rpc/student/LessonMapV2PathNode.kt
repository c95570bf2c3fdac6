/*
 * Holds one node of a lesson map path, filled by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order, so the two must always change
 * together. Every nullable field except name is written as an int flag, 1 for present or 0 for
 * absent, followed by the value only when present. Nested video and question nodes write and read
 * themselves through their own writeToParcel and CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV2PathNode(
    @SerializedName("path_node_id")
    val pathNodeId: Long?,
    @SerializedName("slice_id")
    val sliceId: Long?,
    @SerializedName("path_node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val pathNodeType: LessonMapV2PathNodeType?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("is_locked")
    val isLocked: Boolean?,//是否锁定
    @SerializedName("slice_package_id")
    val slicePackageId: Long?,
    @SerializedName("video_node")
    val videoNode: LessonMapV2VideoNode?,
    @SerializedName("question_node")
    val questionNode: LessonMapV2QuestionNode?
) : Parcelable {

    /**
     * Returns 0, meaning the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here needs a matching read at the same position in Creator, or every later
     * field is read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pathNodeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(pathNodeId)
        } else {
            parcel.writeInt(0)
        }
        if (sliceId != null) {
            parcel.writeInt(1)
            parcel.writeLong(sliceId)
        } else {
            parcel.writeInt(0)
        }
        if (pathNodeType != null) {
            parcel.writeInt(1)
            // The type is written by constant name rather than its int value, and Creator restores
            // it with valueOf, which throws on a name that is not a constant.
            parcel.writeString(pathNodeType.name)
        } else {
            parcel.writeInt(0)
        }
        // Unlike the other fields, name has no flag, because writeString and readString already
        // carry null.
        parcel.writeString(name)
        if (isLocked != null) {
            parcel.writeInt(1)
            // After the flag the boolean is stored as an int, so a present false writes 1 then 0.
            parcel.writeInt(if (isLocked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (slicePackageId != null) {
            parcel.writeInt(1)
            parcel.writeLong(slicePackageId)
        } else {
            parcel.writeInt(0)
        }
        if (videoNode != null) {
            parcel.writeInt(1)
            // The nested node writes its fields directly after the flag, with no length, so its
            // own write and read order must also match.
            videoNode.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (questionNode != null) {
            parcel.writeInt(1)
            questionNode.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Rebuilds a node from a parcel produced by writeToParcel, consuming exactly the ints, longs
     * and strings written there.
     */
    class Creator : Parcelable.Creator<LessonMapV2PathNode> {
        override fun createFromParcel(parcel: Parcel): LessonMapV2PathNode {
            // Each nullable field is preceded by a presence flag
            return LessonMapV2PathNode(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) LessonMapV2PathNodeType.valueOf(parcel.readString()!!) else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) LessonMapV2VideoNode.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) LessonMapV2QuestionNode.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<LessonMapV2PathNode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * With JvmField, CREATOR becomes a static field that Android can find by reflection when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LessonMapV2PathNode> = Creator()
    }
}
