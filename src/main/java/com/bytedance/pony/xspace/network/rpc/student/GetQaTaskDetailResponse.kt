/*
 * Holds the result of a QA task detail request, whose snake_case JSON keys Gson maps onto
 * properties, with EnumIntSerializer handling the feedback type, and lets it travel through an
 * Android Parcel. writeToParcel and Creator.createFromParcel must stay in step. Every field is
 * written and read in the same order, and each nullable field except the description is preceded
 * by an int flag: 1 when present and 0 when null. statusInfo is the only non-null property and is
 * written last with no flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetQaTaskDetailResponse(
    @SerializedName("head_image")
    val headImage: Image?,
    @SerializedName("task")
    val task: QaTaskInfo?,
    @SerializedName("question_answers")
    val questionAnswers: List<QaQuestionAnswerInfo>?,
    @SerializedName("solve_progress")
    val solveProgress: List<SolveProgress>?,
    @SerializedName("copywriting_description")
    val copywritingDescription: String?,
    @SerializedName("qa_task_feedback_type")
    @JsonAdapter(EnumIntSerializer::class)
    val qaTaskFeedbackType: QaTaskFeedbackType?,
    @SerializedName("user_avatar")
    val userAvatar: Image?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reader takes this int first and only calls Image's creator when it is non-zero, so
        // dropping it would shift every later read.
        parcel.writeInt(if (headImage != null) 1 else 0)
        headImage?.writeToParcel(parcel, 0)
        parcel.writeInt(if (task != null) 1 else 0)
        task?.writeToParcel(parcel, 0)
        parcel.writeInt(if (questionAnswers != null) 1 else 0)
        if (questionAnswers != null) {
            // A list is written as flag, then size, then each element. For example, two answers
            // give 1, 2, answer, answer, while a null list gives just 0.
            parcel.writeInt(questionAnswers.size)
            questionAnswers.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        parcel.writeInt(if (solveProgress != null) 1 else 0)
        if (solveProgress != null) {
            parcel.writeInt(solveProgress.size)
            solveProgress.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        // Parcel.writeString can store null itself, so this field has no separate flag, and the
        // reader matches it with readString.
        parcel.writeString(copywritingDescription)
        parcel.writeInt(if (qaTaskFeedbackType != null) 1 else 0)
        if (qaTaskFeedbackType != null) {
            // The enum is stored by constant name, not by the int Gson uses, so renaming a
            // constant makes enumValueOf on the reading side throw for data written under the old
            // name.
            parcel.writeString(qaTaskFeedbackType.name)
        }
        parcel.writeInt(if (userAvatar != null) 1 else 0)
        userAvatar?.writeToParcel(parcel, 0)
        // Written unconditionally and last, and the creator reads it last without checking a flag.
        statusInfo.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<GetQaTaskDetailResponse> {
        override fun createFromParcel(parcel: Parcel): GetQaTaskDetailResponse {
            return GetQaTaskDetailResponse(
                headImage = if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null,
                task = if (parcel.readInt() != 0) QaTaskInfo.CREATOR.createFromParcel(parcel) else null,
                questionAnswers = if (parcel.readInt() != 0) {
                    // Lists come back as ArrayLists filled with exactly the count written before
                    // the elements.
                    arrayListOf<QaQuestionAnswerInfo>().apply {
                        repeat(parcel.readInt()) {
                            add(QaQuestionAnswerInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,
                solveProgress = if (parcel.readInt() != 0) {
                    arrayListOf<SolveProgress>().apply {
                        repeat(parcel.readInt()) {
                            add(SolveProgress.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,
                copywritingDescription = parcel.readString(),
                qaTaskFeedbackType = if (parcel.readInt() != 0) {
                    // enumValueOf throws IllegalArgumentException if the stored name matches no
                    // QaTaskFeedbackType constant. The !! holds for data from writeToParcel, which
                    // only writes a name after flag 1.
                    enumValueOf<QaTaskFeedbackType>(
                        parcel.readString()!!
                    )
                } else null,
                userAvatar = if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetQaTaskDetailResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetQaTaskDetailResponse> = Creator()
    }
}
