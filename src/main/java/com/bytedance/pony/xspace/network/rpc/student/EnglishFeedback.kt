/*
 * Groups up to three optional feedback parts: explanation, answer and lesson. Each part is written
 * as a 1/0 presence flag, followed by that part's own parcel data when it is present. The
 * constructor reads the parts back in the same order, and each nested CREATOR must consume exactly
 * what its writeToParcel wrote.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EnglishFeedback(
        /**
         * 讲解反馈
         */
        @SerializedName("explain_feedback")
        val explainFeedback: ExplainFeedback?,
        /**
         * 答题反馈
         */
        @SerializedName("question_feedback")
        val questionFeedback: QuestionFeedback?,
        /**
         * 课程反馈
         */
        @SerializedName("lesson_feedback")
        val lessonFeedback: LessonFeedback?
) : Parcelable {
    /**
     * Example: with only lessonFeedback set, the parcel holds 0, 0, 1 and then the lesson feedback
     * data. A zero flag leaves its field null and consumes nothing further.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it != 0) ExplainFeedback.CREATOR.createFromParcel(parcel) else null },
            parcel.readInt().let { if (it != 0) QuestionFeedback.CREATOR.createFromParcel(parcel) else null },
            parcel.readInt().let { if (it != 0) LessonFeedback.CREATOR.createFromParcel(parcel) else null }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (explainFeedback != null) 1 else 0)
        if (explainFeedback != null) {
            // Nested parts are written with flags 0, whatever flags this call received.
            explainFeedback.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (questionFeedback != null) 1 else 0)
        if (questionFeedback != null) {
            questionFeedback.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (lessonFeedback != null) 1 else 0)
        if (lessonFeedback != null) {
            lessonFeedback.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnglishFeedback> {
        override fun createFromParcel(parcel: Parcel): EnglishFeedback {
            return EnglishFeedback(parcel)
        }

        override fun newArray(size: Int): Array<EnglishFeedback?> {
            return arrayOfNulls(size)
        }
    }
}
