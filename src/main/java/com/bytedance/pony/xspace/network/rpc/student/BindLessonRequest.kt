/*
 * Carries a phone number and a lesson id for a bind request. Gson maps them to the JSON keys phone
 * and lesson_id, and in a Parcel they are stored as a string followed by a long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *  绑定讲解详情请求
 *
 */
data class BindLessonRequest(
        //手机号
        @SerializedName("phone")
        val phone: String,
        //讲单id
        @SerializedName("lesson_id")
        val lessonId: Long
        ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        // createFromParcel reads the same two values in this same order, so reordering either side
        // shifts every later read.
        out.writeString(phone)
        out.writeLong(lessonId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BindLessonRequest> = object :
                Parcelable.Creator<BindLessonRequest> {
            override fun createFromParcel(`in`: Parcel): BindLessonRequest {
                return BindLessonRequest(`in`.readString()!!, `in`.readLong())
            }

            override fun newArray(size: Int): Array<BindLessonRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
