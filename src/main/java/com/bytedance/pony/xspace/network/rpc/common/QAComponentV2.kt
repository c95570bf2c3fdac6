/*
 * Carries the settings of a question component, decoded from JSON by Gson and passed between
 * Android components as a Parcelable. Gson fills the eleven fields through their SerializedName
 * keys. writeToParcel and Creator.createFromParcel must walk those fields in the same order,
 * because a Parcel stores no field names. Android finds the creator through CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * questionType, background, feedbackType, branchType and testType go through EnumIntSerializer in
 * JSON, while showTemplate has no adapter and so gets Gson's default enum handling.
 */
data class QAComponentV2(
    @SerializedName("question_id")
    val questionId: String?,
    @SerializedName("snapshot_id")
    val snapshotId: String?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("question_type")
    val questionType: QQuestionType?,
    @SerializedName("show_template")
    val showTemplate: SimpleQAShowType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("background")
    val background: ResourceType?,
    @SerializedName("video_background")
    val videoBackground: String?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("feedback_type")
    val feedbackType: QAComponentFeedbackType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("branch_type")
    val branchType: QAComponentBranchType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("test_type")
    val testType: QAComponentTestType?,
    @SerializedName("correct_show")
    val correctShow: String?,
    @SerializedName("wrong_show")
    val wrongShow: String?
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable enum is written as a presence flag followed by its constant name, so a null
     * questionType writes only 0 and a set one writes 1 and then its name. Strings are written
     * directly because Parcel.writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionId)
        parcel.writeString(snapshotId)
        if (questionType != null) {
            parcel.writeInt(1)
            parcel.writeString(questionType.name)
        } else {
            parcel.writeInt(0)
        }
        if (showTemplate != null) {
            parcel.writeInt(1)
            parcel.writeString(showTemplate.name)
        } else {
            parcel.writeInt(0)
        }
        if (background != null) {
            parcel.writeInt(1)
            parcel.writeString(background.name)
        } else {
            parcel.writeInt(0)
        }
        // videoBackground sits between background and feedbackType here, and must keep the same
        // position among the constructor arguments in createFromParcel.
        parcel.writeString(videoBackground)
        if (feedbackType != null) {
            parcel.writeInt(1)
            parcel.writeString(feedbackType.name)
        } else {
            parcel.writeInt(0)
        }
        if (branchType != null) {
            parcel.writeInt(1)
            parcel.writeString(branchType.name)
        } else {
            parcel.writeInt(0)
        }
        if (testType != null) {
            parcel.writeInt(1)
            parcel.writeString(testType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(correctShow)
        parcel.writeString(wrongShow)
    }

    class Creator : Parcelable.Creator<QAComponentV2> {
        /**
         * Reads in exactly the write order, and each flag decides whether the following name
         * string is read at all. Reordering any argument therefore shifts every later read.
         */
        override fun createFromParcel(source: Parcel): QAComponentV2 {
            // enumValueOf throws IllegalArgumentException if a written name no longer matches a
            // constant, for example when writer and reader disagree on an enum.
            return QAComponentV2(
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) enumValueOf<QQuestionType>(source.readString()!!) else null,
                if (source.readInt() != 0) enumValueOf<SimpleQAShowType>(source.readString()!!) else null,
                if (source.readInt() != 0) enumValueOf<ResourceType>(source.readString()!!) else null,
                source.readString(),
                if (source.readInt() != 0) enumValueOf<QAComponentFeedbackType>(source.readString()!!) else null,
                if (source.readInt() != 0) enumValueOf<QAComponentBranchType>(source.readString()!!) else null,
                if (source.readInt() != 0) enumValueOf<QAComponentTestType>(source.readString()!!) else null,
                source.readString(),
                source.readString(),
            )
        }

        /**
         * Gives the framework a typed array of nulls when it unparcels arrays of this class.
         */
        override fun newArray(size: Int): Array<out QAComponentV2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the Parcelable framework
         * locates the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QAComponentV2> = Creator()
    }
}
