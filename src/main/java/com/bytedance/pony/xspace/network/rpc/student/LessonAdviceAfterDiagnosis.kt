/*
 * Holds a lesson recommendation shown after a diagnosis. Gson decodes it from snake_case JSON
 * keys, and it is handed between Android components as a Parcelable. CREATOR rebuilds it through
 * the Parcel constructor, which reads fields in exactly the order writeToParcel writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class LessonAdviceAfterDiagnosis(
    @SerializedName("sku_id")
    val skuId: String?,
    @SerializedName("route_url")
    val routeUrl: String?,
    @SerializedName("teacher_bust")
    val teacherBust: Image?,
    @SerializedName("teacher_name")
    val teacherName: String?
) : Parcelable {
    /**
     * Reads skuId, routeUrl, an image presence flag, the optional Image, then teacherName;
     * reordering any read would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) Image.CREATOR.createFromParcel(parcel) else null },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skuId)
        parcel.writeString(routeUrl)
        // A 1/0 marker precedes the nested Image so the reader knows whether to call
        // Image.CREATOR; a null image writes only the 0.
        if (teacherBust != null) {
            parcel.writeInt(1)
            teacherBust.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(teacherName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonAdviceAfterDiagnosis> = object :
            Parcelable.Creator<LessonAdviceAfterDiagnosis> {
            override fun createFromParcel(parcel: Parcel): LessonAdviceAfterDiagnosis {
                return LessonAdviceAfterDiagnosis(parcel)
            }

            override fun newArray(size: Int): Array<LessonAdviceAfterDiagnosis?> {
                return arrayOfNulls(size)
            }
        }
    }
}
