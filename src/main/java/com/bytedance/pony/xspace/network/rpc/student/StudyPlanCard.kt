/*
 * Holds the study-plan card content from JSON and moves it through a Parcel as two optional flags
 * followed by four required strings. The Parcel constructor mirrors writeToParcel field for field,
 * so the two must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 学习规划卡片
 */
data class StudyPlanCard(
    /**
     * 是否有学习规划待办
     */
    @SerializedName("has_study_plan_todo")
    val hasStudyPlanTodo: Boolean?,
    /**
     * 是否有未完成的用户规划
     */
    @SerializedName("has_user_plan_not_finish")
    val hasUserPlanNotFinish: Boolean?,
    /**
     * 文案
     */
    @SerializedName("text")
    val text: String,
    /**
     * 按钮文案
     */
    @SerializedName("button_text")
    val buttonText: String,
    /**
     * 跳转链接
     */
    @SerializedName("url")
    val url: String,
    /**
     * 图片地址
     */
    @SerializedName("img")
    val img: String
) : Parcelable {

    /**
     * Each optional Boolean takes one or two ints: 0 for null, 1 then 1 for true, and 1 then 0 for
     * false. The four strings are asserted non-null with !!, so a parcel holding a null string
     * here fails with a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    )

    /**
     * Writes the layout the constructor reads. For example, hasStudyPlanTodo = false with
     * hasUserPlanNotFinish = null gives the ints 1, 0, 0 before the strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (hasStudyPlanTodo != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasStudyPlanTodo) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (hasUserPlanNotFinish != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasUserPlanNotFinish) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Strings are written without presence flags, in text, buttonText, url, img order.
        parcel.writeString(text)
        parcel.writeString(buttonText)
        parcel.writeString(url)
        parcel.writeString(img)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this factory to unparcel cards and to allocate typed arrays.
     */
    class Creator : Parcelable.Creator<StudyPlanCard> {
        override fun createFromParcel(parcel: Parcel): StudyPlanCard {
            return StudyPlanCard(parcel)
        }

        override fun newArray(size: Int): Array<StudyPlanCard?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android finds this static CREATOR field by name to rebuild cards from a parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudyPlanCard> = Creator()
    }
}
