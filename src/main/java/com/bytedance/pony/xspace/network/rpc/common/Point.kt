/*
 * Point models a point record that Gson parses from snake_case JSON keys, with every field
 * nullable, and that Android can pass through a Parcel. The Parcel constructor and writeToParcel
 * must handle the fields in the same order. Nullable numbers, lists and enums are each preceded by
 * an int flag, 1 for present and 0 for null. The two strings rely on writeString and readString to
 * carry null. Nested Tag and ParentPoint lists use those types' own parcel code, and the two enums
 * use EnumIntSerializer for JSON but travel through a Parcel by constant name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Point(
    @SerializedName("point_id")
    val pointId: Long?,
    @SerializedName("tree_id")
    val treeId: Long?,
    @SerializedName("subject")
    val subject: Int?,
    @SerializedName("department")
    val department: Int?,
    @SerializedName("class")
    val clazz: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("level")
    val level: Int?,
    @SerializedName("pid")
    val pid: Long?,
    @SerializedName("is_leaf")
    val isLeaf: Int?,
    @SerializedName("base_point_ids")
    val basePointIds: List<Long>?,
    @SerializedName("tags")
    val tags: List<Tag>?,
    @SerializedName("parent_points")
    val parentPoints: List<ParentPoint>?,
    @SerializedName("tree_name")
    val treeName: String?,
    @SerializedName("ai_frequency")
    @JsonAdapter(EnumIntSerializer::class)
    val aiFrequency: Frequency?,
    @SerializedName("ai_difficulty")
    @JsonAdapter(EnumIntSerializer::class)
    val aiDifficulty: Difficulty?
) : Parcelable {
    /**
     * Each value's flag is read before the value itself, so pointId = 42 appears in the stream as
     * 1 followed by 42L, while null appears as a lone 0 and the readLong is skipped. Reordering
     * fields on one side only would shift every later read.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // A list is stored as a flag, then a count, then the elements, so a present but empty
            // list is written as 1 then 0 and comes back empty rather than null.
            val size = parcel.readInt()
            val list = ArrayList<Long>(size)
            repeat(size) {
                list.add(parcel.readLong())
            }
            list
        } else null,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val list = ArrayList<Tag>(size)
            repeat(size) {
                // Tags are packed back to back with no length per element, so Tag's creator must
                // consume exactly what Tag.writeToParcel produced.
                list.add(Tag.CREATOR.createFromParcel(parcel))
            }
            list
        } else null,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val list = ArrayList<ParentPoint>(size)
            repeat(size) {
                list.add(ParentPoint.CREATOR.createFromParcel(parcel))
            }
            list
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) Frequency.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) Difficulty.valueOf(parcel.readString()!!) else null
    )

    /**
     * Writes fields in the same order the Parcel constructor reads them, one by one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pointId != null) { parcel.writeInt(1); parcel.writeLong(pointId) } else parcel.writeInt(0)
        if (treeId != null) { parcel.writeInt(1); parcel.writeLong(treeId) } else parcel.writeInt(0)
        if (subject != null) { parcel.writeInt(1); parcel.writeInt(subject) } else parcel.writeInt(0)
        if (department != null) { parcel.writeInt(1); parcel.writeInt(department) } else parcel.writeInt(0)
        if (clazz != null) { parcel.writeInt(1); parcel.writeInt(clazz) } else parcel.writeInt(0)
        // name carries no presence flag because writeString writes null itself and readString
        // returns it.
        parcel.writeString(name)
        if (level != null) { parcel.writeInt(1); parcel.writeInt(level) } else parcel.writeInt(0)
        if (pid != null) { parcel.writeInt(1); parcel.writeLong(pid) } else parcel.writeInt(0)
        if (isLeaf != null) { parcel.writeInt(1); parcel.writeInt(isLeaf) } else parcel.writeInt(0)
        
        if (basePointIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(basePointIds.size)
            basePointIds.forEach { parcel.writeLong(it) }
        } else parcel.writeInt(0)
        
        if (tags != null) {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            // Each Tag writes itself inline after the count, which makes Tag's own parcel layout
            // part of this one.
            tags.forEach { it.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
        
        if (parentPoints != null) {
            parcel.writeInt(1)
            parcel.writeInt(parentPoints.size)
            parentPoints.forEach { it.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
        
        parcel.writeString(treeName)
        // Writes the constant's name, not its ordinal or the int that EnumIntSerializer uses for
        // JSON.
        if (aiFrequency != null) { parcel.writeInt(1); parcel.writeString(aiFrequency.name) } else parcel.writeInt(0)
        if (aiDifficulty != null) { parcel.writeInt(1); parcel.writeString(aiDifficulty.name) } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery looks for this object under the name CREATOR to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<Point> {
        override fun createFromParcel(parcel: Parcel): Point {
            return Point(parcel)
        }

        /**
         * Returns an array filled with nulls at the requested size, which the caller fills in.
         */
        override fun newArray(size: Int): Array<Point?> {
            return arrayOfNulls(size)
        }
    }
}
