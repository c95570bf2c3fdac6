/*
 * Describes a confirm-or-cancel pop-up with a title, body text, two optional buttons, a lesson
 * group id and a data format version. Gson fills it from JSON, and it can be passed in an Android
 * Parcel. Every property is nullable. Strings pass straight through writeString and readString.
 * Each button and the id is preceded by an int flag, 1 when present and 0 when absent. Each button
 * is written and read by PopWindowButton's own writeToParcel and CREATOR, and the reader must take
 * fields in the writer's order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 确认取消弹窗
 */
data class ConfirmCancelPopWindow(
    @SerializedName("title")
    val title: String?,
    @SerializedName("content_text")
    val contentText: String?,
    @SerializedName("confirm_button")
    val confirmButton: PopWindowButton?,
    @SerializedName("cancel_button")
    val cancelButton: PopWindowButton?,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long?,
    @SerializedName("data_format_version")
    val dataFormatVersion: String?
) : Parcelable {

    /**
     * With a confirm button, no cancel button and lessonGroupId 42, the parcel holds title,
     * contentText, 1, the confirm fields, 0, 1, 42, then dataFormatVersion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { PopWindowButton.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { PopWindowButton.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(contentText)
        confirmButton?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        cancelButton?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        lessonGroupId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(dataFormatVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmCancelPopWindow> {
        override fun createFromParcel(parcel: Parcel): ConfirmCancelPopWindow {
            return ConfirmCancelPopWindow(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmCancelPopWindow?> {
            return arrayOfNulls(size)
        }
    }

}
