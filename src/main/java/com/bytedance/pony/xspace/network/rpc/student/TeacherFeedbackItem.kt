/*
 * Carries one teacher feedback entry that Gson reads from JSON, and lets it pass between Android
 * components as a Parcelable. The private Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, so the two must change together. CREATOR is the entry point Android
 * uses to rebuild the object.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.FeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TeacherFeedbackItem(
    @SerializedName("id")
    val id: Int,

    @SerializedName("kind")
    @JsonAdapter(EnumIntSerializer::class)
    val kind: FeedbackType?,

    @SerializedName("icon")
    val icon: String,

    @SerializedName("content")
    val content: String,
) : Parcelable {
    /**
     * The nullable kind is preceded by a presence flag: 1 means its enum name follows, and 0 means
     * null with nothing more written.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().let { if (it != 0) FeedbackType.valueOf(parcel.readString()!!) else null },
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (kind != null) {
            parcel.writeInt(1)
            // The constant's name is stored, not its int value, so valueOf on the read side needs
            // a constant with that same name.
            parcel.writeString(kind.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(icon)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeacherFeedbackItem> {
        override fun createFromParcel(parcel: Parcel): TeacherFeedbackItem {
            return TeacherFeedbackItem(parcel)
        }

        override fun newArray(size: Int): Array<TeacherFeedbackItem?> {
            return arrayOfNulls(size)
        }
    }

}
