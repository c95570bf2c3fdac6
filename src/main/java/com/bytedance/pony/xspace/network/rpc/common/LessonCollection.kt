/*
 * Describes one saved collection item for a lesson node, which Gson decodes from JSON with its
 * three enum fields passed through EnumIntSerializer, and makes it Parcelable. writeToParcel puts
 * each nullable field behind a presence int (1 then the value, or just 0), and CREATOR reads the
 * same sequence back, so the field order in both must stay identical. The optional breakpoint is
 * nested by delegating to BreakpointForCreate's own parcel code.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonCollection(
    @SerializedName("id")
    val id: Long,
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("node_id")
    val nodeId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: MeshNodeType?,
    @SerializedName("collection_type")
    @JsonAdapter(EnumIntSerializer::class)
    val collectionType: CollectionType?,
    @SerializedName("collection_sub_type")
    @JsonAdapter(EnumIntSerializer::class)
    val collectionSubType: CollectionSubType?,
    @SerializedName("content")
    val content: String,
    @SerializedName("time")
    val time: Long?,
    @SerializedName("tag_ids")
    val tagIds: List<Long>?,
    @SerializedName("break_point")
    val breakPoint: BreakpointForCreate?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(courseId)
        dest.writeLong(lessonId)
        dest.writeLong(nodeId)
        // Enums are stored by constant name, so reading them back through valueOf depends on the
        // names, not on the integer codes used in JSON.
        if (nodeType != null) {
            dest.writeInt(1)
            dest.writeString(nodeType.name)
        } else {
            dest.writeInt(0)
        }
        if (collectionType != null) {
            dest.writeInt(1)
            dest.writeString(collectionType.name)
        } else {
            dest.writeInt(0)
        }
        if (collectionSubType != null) {
            dest.writeInt(1)
            dest.writeString(collectionSubType.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(content)
        if (time != null) {
            dest.writeInt(1)
            dest.writeLong(time)
        } else {
            dest.writeInt(0)
        }
        // The list is written as a flag, then the element count, then each id; an empty list
        // writes 1 then 0 and no elements, which keeps it distinct from null.
        if (tagIds != null) {
            dest.writeInt(1)
            dest.writeInt(tagIds.size)
            tagIds.forEach {
                dest.writeLong(it)
            }
        } else {
            dest.writeInt(0)
        }
        if (breakPoint != null) {
            dest.writeInt(1)
            // The nested breakpoint's bytes must be consumed by BreakpointForCreate.CREATOR at the
            // matching read position, or every later read would shift.
            breakPoint.writeToParcel(dest,0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LessonCollection> {
            override fun createFromParcel(source: Parcel): LessonCollection {
                // For tagIds, the range 1..n drives n readLong calls, so a stored count of 3
                // yields three ids, and a count of 0 gives an empty range and an empty list. The
                // !! calls expect content and the enum names to have been written non-null.
                return LessonCollection(
                    source.readLong(), source.readLong(), source.readLong(), source.readLong(),
                    if (source.readInt() != 0) MeshNodeType.valueOf(source.readString()!!) else null,
                    if (source.readInt() != 0) CollectionType.valueOf(source.readString()!!) else null,
                    if (source.readInt() != 0) CollectionSubType.valueOf(source.readString()!!) else null,
                    source.readString()!!,
                    if (source.readInt() != 0) source.readLong() else null,
                    if (source.readInt() != 0) (1..source.readInt()).map {source.readLong() } else null,
                    if (source.readInt() != 0) BreakpointForCreate.CREATOR.createFromParcel(source) else null,
                )
            }

            override fun newArray(size: Int): Array<LessonCollection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
