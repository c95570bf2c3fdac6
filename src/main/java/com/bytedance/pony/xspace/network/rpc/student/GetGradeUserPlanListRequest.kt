/*
 * Carries an optional grade as a request. Gson writes it through EnumIntSerializer, while the
 * Parcel stores a presence flag followed by the enum constant's name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

// 获取当前用户对应年级的课程信息
data class GetGradeUserPlanListRequest(
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("grade")
        val grade: Grade?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        grade.let {
            if (it != null) {
                parcel.writeInt(1)
                // Storing the name rather than the ordinal ties the parcel to Grade's constant
                // names, not to their order.
                parcel.writeString(it.name)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GetGradeUserPlanListRequest> {
        override fun createFromParcel(parcel: Parcel): GetGradeUserPlanListRequest {
            val grade: Grade? = if (parcel.readInt() != 0) {
                // valueOf throws IllegalArgumentException when the stored name matches no Grade
                // constant.
                Grade.valueOf(parcel.readString()!!)
            } else {
                null
            }
            return GetGradeUserPlanListRequest(grade)
        }

        override fun newArray(size: Int): Array<GetGradeUserPlanListRequest?> {
            return arrayOfNulls(size)
        }
    }
}
