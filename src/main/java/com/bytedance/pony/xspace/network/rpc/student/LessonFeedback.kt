/*
 * Carries lesson feedback data that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The satisfactionKind field is read and written through
 * EnumIntSerializer. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR is the entry point Android uses to rebuild the
 * object. Each list element is written and read through its own type's writeToParcel and CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 课程反馈数据
 */
data class LessonFeedback constructor(
        @SerializedName("satisfaction_kind")
        @JsonAdapter(EnumIntSerializer::class) val satisfactionKind: SatisfactionKind?,
        @SerializedName("source") val source: List<LessonSource>,
        @SerializedName("label_name") val labelName: List<LabelName>,
        @SerializedName("label") val label: List<Label>,
        @SerializedName("float_layer_content") val floatLayerContent: String
) : Parcelable {
    /**
     * The reads must mirror writeToParcel exactly: a presence flag and the enum name, then a count
     * and its elements for each list, then the string. Changing the order on one side only
     * corrupts every field read after it.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) SatisfactionKind.valueOf(parcel.readString()!!) else null,
            List(parcel.readInt()) {
                LessonSource.CREATOR.createFromParcel(parcel)
            },
            List(parcel.readInt()) {
                LabelName.CREATOR.createFromParcel(parcel)
            },
            List(parcel.readInt()) {
                Label.CREATOR.createFromParcel(parcel)
            },
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null kind writes only the int 0 and no string, so the reader skips the name.
        if (satisfactionKind != null) {
            parcel.writeInt(1)
            parcel.writeString(satisfactionKind.name)
        } else {
            parcel.writeInt(0)
        }
        // The count goes first so that List(size) in the constructor knows how many elements to
        // read; an empty list writes just 0.
        parcel.writeInt(source.size)
        source.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(labelName.size)
        labelName.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(label.size)
        label.forEach {
            it.writeToParcel(parcel, 0)
        }
        // floatLayerContent is a non-null String, so a value is always written and the
        // constructor's !! holds for data from this method.
        parcel.writeString(floatLayerContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LessonFeedback> {
            override fun createFromParcel(parcel: Parcel): LessonFeedback {
                return LessonFeedback(parcel)
            }

            override fun newArray(size: Int): Array<LessonFeedback?> {
                return arrayOfNulls(size)
            }
        }
    }
}
