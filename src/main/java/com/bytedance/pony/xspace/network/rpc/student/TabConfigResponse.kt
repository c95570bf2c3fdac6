/*
 * Bundles the grade list, the grade tabs, the iOS settings and a status record from one response,
 * and flattens them into a parcel in fixed order. Nested objects are written by calling their
 * writeToParcel directly, so no class name is stored. The reader must therefore call each matching
 * CREATOR in the same sequence.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class TabConfigResponse(
    @SerializedName("grades")
    val grades: List<TGrade>,

    @SerializedName("grade_tabs")
    val gradeTabs: List<GradeTab>,

    @SerializedName("ios")
    val ios: IOSConfig,

    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each count goes before its items. For example, two grades write 2 and then two TGrade
        // records, and an empty list writes only 0.
        parcel.writeInt(grades.size)
        grades.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(gradeTabs.size)
        gradeTabs.forEach { it.writeToParcel(parcel, 0) }
        // ios and statusInfo are non-null, so they are written with no presence marker.
        ios.writeToParcel(parcel, 0)
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TabConfigResponse> {
        override fun createFromParcel(parcel: Parcel): TabConfigResponse {
            // Each list is a count followed by the items, without per-item markers
            val gradesSize = parcel.readInt()
            val grades = ArrayList<TGrade>(gradesSize)
            repeat(gradesSize) { grades.add(TGrade.CREATOR.createFromParcel(parcel)) }
            val gradeTabsSize = parcel.readInt()
            val gradeTabs = ArrayList<GradeTab>(gradeTabsSize)
            repeat(gradeTabsSize) { gradeTabs.add(GradeTab.CREATOR.createFromParcel(parcel)) }
            return TabConfigResponse(
                grades,
                gradeTabs,
                IOSConfig.CREATOR.createFromParcel(parcel),
                StatusInfo.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<TabConfigResponse?> {
            return arrayOfNulls(size)
        }
    }

}
