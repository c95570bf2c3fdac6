/*
 * Carries the optional cursor range and subject filter for a past-lesson query. Gson serializes it
 * to JSON, sending the subject through EnumIntSerializer, and it moves between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must stay in step. Each field is
 * written as an int presence flag, 0 for null and 1 otherwise, followed by its value only when the
 * flag is 1. The order is always cursorStart, cursorEnd, subject.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

// 获取过去的课
data class GetPastLessonRequest(
    @SerializedName("cursor_start")
    val cursorStart: Long? = null,
    @SerializedName("cursor_end")
    val cursorEnd: Long? = null,
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject? = null
) : Parcelable {
    /**
     * Reads each flag and value in the order writeToParcel wrote them; reading out of order would
     * shift every later field onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readLong()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readLong()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            // valueOf throws IllegalArgumentException when the stored name matches no Subject
            // constant, and the !! throws if readString returns null.
            Subject.valueOf(parcel.readString()!!)
        }

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (cursorStart == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cursorStart)
        }
        if (cursorEnd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cursorEnd)
        }
        if (subject == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find the static field it uses to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<GetPastLessonRequest> {
        override fun createFromParcel(parcel: Parcel): GetPastLessonRequest {
            return GetPastLessonRequest(parcel)
        }

        override fun newArray(size: Int): Array<GetPastLessonRequest?> {
            return arrayOfNulls(size)
        }
    }
}
