/*
 * Pairs an optional Subject, which Gson maps through EnumIntSerializer, with an optional subject
 * name, and carries both across a Parcel. A flag int comes before the Subject, so a null one
 * writes no string. subjectName is written directly as a nullable string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SkuExtraInfo(
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("subject_name")
    val subjectName: String?
) : Parcelable {
    /**
     * Reads the flag first: nonzero means a constant name follows and is resolved with valueOf,
     * and zero yields null. subjectName is read last.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1/0 marks whether the subject name follows
        subject?.let {
            // A 1 means the Subject's constant name comes next. subjectName is written after this
            // block whether or not subject is null.
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        parcel.writeString(subjectName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SkuExtraInfo> {
            override fun createFromParcel(parcel: Parcel): SkuExtraInfo = SkuExtraInfo(parcel)

            override fun newArray(size: Int): Array<SkuExtraInfo?> = arrayOfNulls(size)
        }
    }
}
