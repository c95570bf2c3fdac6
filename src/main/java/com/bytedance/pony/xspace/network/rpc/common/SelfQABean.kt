/*
 * Bundles a question, its options, an optional answer and a duration, and writes them into a
 * parcel in declaration order for CREATOR to read back.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor that Gson uses; options the
 * JSON omits stay an empty list.
 */
data class SelfQABean(
    @SerializedName(value = "question")
    val question: String? = null,
    @SerializedName("options")
    val options: List<SelfQuestioningOption> = emptyList(),
    @SerializedName("answer")
    val answer: Int? = null,
    @SerializedName("duration")
    val duration: Double? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SelfQABean> {
        override fun createFromParcel(parcel: Parcel): SelfQABean = SelfQABean(
            parcel.readString(),
            mutableListOf<SelfQuestioningOption>().apply {
                // Options come first as a count followed by that many option records, each read by
                // SelfQuestioningOption's own creator.
                repeat(parcel.readInt()) {
                    add(SelfQuestioningOption.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
        )

        override fun newArray(size: Int): Array<SelfQABean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // writeString accepts null and readString returns it as null, so question needs no
            // flag.
            writeString(question)
            writeInt(options.size)
            options.forEach { it.writeToParcel(parcel, 0) }
            if (answer != null) {
                writeInt(1)
                writeInt(answer)
            } else writeInt(0)
            if (duration != null) {
                writeInt(1)
                writeDouble(duration)
            } else writeInt(0)
        }
    }
}
