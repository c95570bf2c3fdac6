/*
 * Describes one lesson slice as parsed from JSON by Gson and passed between Android components as
 * a Parcelable. Each property is bound to a snake_case JSON key, and the two enum fields go
 * through EnumIntSerializer. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order, because a Parcel carries no field names. A nullable field is written as an
 * int flag and then its value only when the flag is 1. The four nullable scalar and enum fields
 * and the nested homework object all follow this pattern.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonSlice (
    @SerializedName("id")
    val id: Long,

    @SerializedName("lesson_id")
    val lessonId: Long,

    @SerializedName("display_code")
    val displayCode: String,

    @SerializedName("identity_tag")
    val identityTag: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("key_word")
    val keyWord: String,

    @SerializedName("verbatim_word")
    val verbatimWord: String,

    @SerializedName("mood_word")
    val moodWord: String,

    @SerializedName("speed_word")
    val speedWord: String,

    @SerializedName("component_type")
    @JsonAdapter(EnumIntSerializer::class)
    val componentType: ComponentDesignType?,

    @SerializedName("comment")
    val comment: String,

    @SerializedName("total_length")
    val totalLength: Int,

    @SerializedName("content")
    val content: String,

    @SerializedName("module_end_len")
    val moduleEndLen: Int?,

    @SerializedName("review_status")
    @JsonAdapter(EnumIntSerializer::class)
    val reviewStatus: ReviewResult?,

    @SerializedName("homework")
    val homework: SliceHomework?,

    @SerializedName("lesson_version")
    val lessonVersion: Int?,

    @SerializedName("created_at")
    val createdAt: Long,

    @SerializedName("updated_at")
    val updatedAt: Long
): Parcelable {
    /**
     * Reads values back in exactly the order writeToParcel wrote them. A nonzero flag means a
     * value follows. For example, the ints 1, 42 give moduleEndLen 42, while a single 0 gives
     * null. Adding or reordering a field in only one of the two methods shifts every later read.
     * The `!!` reads rely on the writer never storing a null string, which the non-null property
     * types ensure.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) ComponentDesignType.valueOf(parcel.readString()!!) else null,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) ReviewResult.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) SliceHomework.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    /**
     * Writes enums by constant name, and the reader restores them with valueOf, which throws for a
     * name the reading side does not have. Both sides must therefore share the same enum
     * constants.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(lessonId)
        parcel.writeString(displayCode)
        parcel.writeString(identityTag)
        parcel.writeString(name)
        parcel.writeString(keyWord)
        parcel.writeString(verbatimWord)
        parcel.writeString(moodWord)
        parcel.writeString(speedWord)
        if (componentType != null) {
            parcel.writeInt(1)
            parcel.writeString(componentType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(comment)
        parcel.writeInt(totalLength)
        parcel.writeString(content)
        if (moduleEndLen != null) {
            parcel.writeInt(1)
            parcel.writeInt(moduleEndLen)
        } else {
            parcel.writeInt(0)
        }
        if (reviewStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(reviewStatus.name)
        } else {
            parcel.writeInt(0)
        }
        // Homework is nested inline through its own writeToParcel with flags 0. The reader
        // consumes it with SliceHomework.CREATOR right after the flag, so its layout sits between
        // reviewStatus and lessonVersion.
        if (homework != null) {
            parcel.writeInt(1)
            homework.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (lessonVersion != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonVersion)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(createdAt)
        parcel.writeLong(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when unparcelling. newArray returns an
     * array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<LessonSlice> {
        override fun createFromParcel(parcel: Parcel): LessonSlice {
            return LessonSlice(parcel)
        }

        override fun newArray(size: Int): Array<LessonSlice?> {
            return arrayOfNulls(size)
        }
    }
}
