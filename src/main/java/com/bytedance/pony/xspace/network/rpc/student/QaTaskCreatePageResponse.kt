/*
 * Carries the page data returned by the server, mapped by Gson from the SerializedName keys, and
 * moves it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * walk the seven fields in the same order, so adding or reordering a field means changing both
 * together. Nullable objects, lists and the Boolean get a leading 1 or 0 marker, while plain
 * strings rely on Parcel's own null handling. Nested Image, QaSubject and StatusInfo values are
 * handled by their own CREATOR and writeToParcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.SerializedName

/**
 * 答疑页面
 */
data class QaTaskCreatePageResponse(
    @SerializedName("head_image")
    val headImage: Image?,
    @SerializedName("service_time")
    val serviceTime: String?,
    @SerializedName("subjects")
    val subjects: List<Subject>?,
    @SerializedName("copywriting_description")
    val copywritingDescription: String?,
    @SerializedName("in_white_list")
    val inWhiteList: Boolean?,
    @SerializedName("qa_subjects")
    val qaSubjects: List<QaSubject>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            Image.CREATOR.createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            val subjectsSize = parcel.readInt()
            val subjects = mutableListOf<Subject>()
            for (i in 0 until subjectsSize) {
                subjects.add(Subject.valueOf(parcel.readString()!!))
            }
            subjects
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt() != 0
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            val qaSubjectsSize = parcel.readInt()
            val qaSubjects = mutableListOf<QaSubject>()
            for (i in 0 until qaSubjectsSize) {
                qaSubjects.add(QaSubject.CREATOR.createFromParcel(parcel))
            }
            qaSubjects
        },
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        headImage?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(serviceTime)
        subjects?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeString(it.name)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(copywritingDescription)
        inWhiteList?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        qaSubjects?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<QaTaskCreatePageResponse> {
        override fun createFromParcel(parcel: Parcel): QaTaskCreatePageResponse {
            return QaTaskCreatePageResponse(parcel)
        }

        override fun newArray(size: Int): Array<QaTaskCreatePageResponse?> {
            return arrayOfNulls(size)
        }
    }
}
