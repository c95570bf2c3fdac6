/*
 * Builds the request for one more lesson in a given chapter and section of a user plan, with an
 * optional subject that Gson writes through EnumIntSerializer. Parcelling writes the plan id, a
 * presence marker with the subject name, then the chapter and section ids, and createFromParcel
 * reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetOneMoreLessonRequest(
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject? = null,
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("section_id")
    val sectionId: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(userPlanId)
            // A null subject writes only 0; a set subject writes 1 followed by its enum name, so
            // the reader knows whether a string follows and rebuilds the value with
            // Subject.valueOf.
            if (subject != null) {
                writeInt(1)
                writeString(subject.name)
            } else {
                writeInt(0)
            }
            writeLong(chapterId)
            writeLong(sectionId)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GetOneMoreLessonRequest> {
        override fun createFromParcel(parcel: Parcel): GetOneMoreLessonRequest =
            GetOneMoreLessonRequest(
                parcel.readLong(),
                parcel.readInt().takeIf { it != 0 }?.let { Subject.valueOf(parcel.readString()!!) },
                parcel.readLong(),
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<GetOneMoreLessonRequest?> =
            arrayOfNulls(size)
    }
}
