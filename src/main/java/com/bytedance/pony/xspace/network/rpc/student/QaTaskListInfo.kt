/*
 * Pairs a task's info with its first question and a display string. It parcels them by nesting:
 * the task's fields, then the question's fields, then the string, with no presence flags because
 * none of the three is nullable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QaTaskListInfo(
    @SerializedName("task_info")
    val taskInfo: QaTaskInfo,
    @SerializedName("first_question_info")
    val firstQuestionInfo: QaQuestionInfo,
    @SerializedName("show_desc")
    val showDesc: String
) : Parcelable {

    /**
     * Calls QaTaskInfo's Parcel constructor directly instead of its CREATOR; both read the same
     * fields, and the order here must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        QaTaskInfo(parcel),
        QaQuestionInfo.CREATOR.createFromParcel(parcel),
        parcel.readString() as String
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        taskInfo.writeToParcel(parcel, 0)
        firstQuestionInfo.writeToParcel(parcel, 0)
        parcel.writeString(showDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QaTaskListInfo> {
            override fun createFromParcel(parcel: Parcel): QaTaskListInfo {
                return QaTaskListInfo(parcel)
            }

            override fun newArray(size: Int): Array<QaTaskListInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
