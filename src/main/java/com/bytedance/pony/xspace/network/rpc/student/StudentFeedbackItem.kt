/*
 * Carries one student feedback entry, read from JSON by Gson's field names and sent between
 * Android components as a Parcel. The Parcel constructor must read fields in the same order
 * writeToParcel writes them: id, a presence flag plus name for kind, icon, content, then a count
 * and each teacher item. Android rebuilds instances through the CREATOR companion.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.FeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentFeedbackItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("kind")
    @JsonAdapter(EnumIntSerializer::class)
    val kind: FeedbackType?,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("teacher_items")
    val teacherItems: List<TeacherFeedbackItem>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().let { rawValue ->
            when(rawValue) {
                // A zero flag means kind was null when written, so no name string follows. Any
                // other flag reads the enum name, and valueOf throws if that name is not a
                // FeedbackType constant.
                0 -> null
                else -> FeedbackType.valueOf(parcel.readString()!!)
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { size ->
            mutableListOf<TeacherFeedbackItem>().apply {
                // Reads exactly the count written first. Each nested item consumes its own fields
                // from the shared parcel position, so the next item starts where the last ended.
                repeat(size) {
                    add(TeacherFeedbackItem.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (kind == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The kind is parceled by enum name, not by the integer form used for JSON.
            parcel.writeString(kind.name)
        }
        parcel.writeString(icon)
        parcel.writeString(content)
        parcel.writeInt(teacherItems.size)
        teacherItems.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentFeedbackItem> {
        override fun createFromParcel(parcel: Parcel): StudentFeedbackItem {
            return StudentFeedbackItem(parcel)
        }

        override fun newArray(size: Int): Array<StudentFeedbackItem?> {
            return arrayOfNulls(size)
        }
    }
}
