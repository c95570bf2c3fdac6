/*
 * Describes one student's report on a lesson component, mapped to JSON keys by Gson and parcelable
 * for passing between Android components. writeToParcel emits the fields in declaration order and
 * createFromParcel reads them back in that same order, so the two must change together. Nullable
 * Int and enum fields are preceded by an Int presence flag, while nullable Strings rely on
 * Parcel's own null handling.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ComponentReportV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("component_type")
    @JsonAdapter(EnumIntSerializer::class)
    val componentType: ComponentType?,
    @SerializedName("stu_answer")
    val stuAnswer: String? = null,
    @SerializedName("stu_result")
    @JsonAdapter(EnumIntSerializer::class)
    val stuResult: ComponentResult? = null,
    @SerializedName("used_tips")
    val usedTips: Int? = null,
    @SerializedName("used_time")
    val usedTime: Int? = null,
    @SerializedName("snapshot_url")
    val snapshotUrl: String? = null,
    @SerializedName("add_time_cnt")
    val addTimeCnt: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
        parcel.writeString(componentId)
        // Enums travel by name: 1 then the name when set, a lone 0 when null. Reading a name that
        // ComponentType lacks makes valueOf throw IllegalArgumentException.
        if (componentType != null) {
            parcel.writeInt(1)
            parcel.writeString(componentType.name)
        } else {
            parcel.writeInt(0)
        }
        // No flag is needed here because writeString records null itself and readString returns
        // null for it.
        parcel.writeString(stuAnswer)
        if (stuResult != null) {
            parcel.writeInt(1)
            parcel.writeString(stuResult.name)
        } else {
            parcel.writeInt(0)
        }
        // Boxed Ints need the flag because writeInt cannot hold null. For example, usedTips = 3
        // writes 1 then 3, while null writes only 0, and on 0 the reader skips the second read.
        if (usedTips != null) {
            parcel.writeInt(1)
            parcel.writeInt(usedTips)
        } else {
            parcel.writeInt(0)
        }
        if (usedTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(usedTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(snapshotUrl)
        if (addTimeCnt != null) {
            parcel.writeInt(1)
            parcel.writeInt(addTimeCnt)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ComponentReportV2Request> {
        override fun createFromParcel(parcel: Parcel): ComponentReportV2Request {
            // Named arguments are evaluated in the order written, which matches the write order.
            // The !! on componentId holds for parcels written by this class, since the constructor
            // does not allow a null componentId.
            return ComponentReportV2Request(
                lessonId = parcel.readLong(),
                sliceId = parcel.readLong(),
                componentId = parcel.readString()!!,
                componentType = if (parcel.readInt() != 0) ComponentType.valueOf(parcel.readString()!!) else null,
                stuAnswer = parcel.readString(),
                stuResult = if (parcel.readInt() != 0) ComponentResult.valueOf(parcel.readString()!!) else null,
                usedTips = if (parcel.readInt() != 0) parcel.readInt() else null,
                usedTime = if (parcel.readInt() != 0) parcel.readInt() else null,
                snapshotUrl = parcel.readString(),
                addTimeCnt = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<ComponentReportV2Request?> = arrayOfNulls(size)
    }
}
