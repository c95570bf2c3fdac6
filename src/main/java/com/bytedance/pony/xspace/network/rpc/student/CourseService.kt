/*
 * Holds one service point of a course as three JSON strings. It parcels them as three strings in
 * the order icon, title, intro, and createFromParcel reads them back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Course的服务价值点
 */
data class CourseService(
        @SerializedName("icon") val icon: String,
        @SerializedName("title") val title: String,
        @SerializedName("intro") val intro: String): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(icon)
        dest.writeString(title)
        dest.writeString(intro)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseService> = object : Parcelable.Creator<CourseService> {
            override fun createFromParcel(src: Parcel): CourseService {
                // Each !! throws NullPointerException if a null string was parcelled, because all
                // three fields are non-null.
                return CourseService(
                        icon = src.readString()!!,
                        title = src.readString()!!,
                        intro = src.readString()!!)
            }

            override fun newArray(size: Int): Array<CourseService?> {
                return arrayOfNulls(size)
            }
        }
    }
}
