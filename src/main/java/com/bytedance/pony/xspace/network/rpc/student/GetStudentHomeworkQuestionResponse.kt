/*
 * Holds the data for one homework question page, filled by Gson from the JSON keys in the
 * annotations and passed between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order and CREATOR.createFromParcel reads them back in exactly that order, so
 * any field change must be made in both places at the same position. Each nullable non-string
 * value is preceded by an int flag, 1 for present and 0 for null. The nested question and
 * statusInfo write themselves inline through their own writeToParcel and CREATOR. In JSON
 * exeProficiency goes through EnumIntSerializer, but in the parcel it travels as its enum constant
 * name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 作业答题页面数据
 */
data class GetStudentHomeworkQuestionResponse(
    /**
     * 作业ID
     */
    @SerializedName("homework_id")
    val homeworkId: Long,

    /**
     * 最大题数
     */
    @SerializedName("max_question_num")
    val maxQuestionNum: Int,

    /**
     * 最小题数
     */
    @SerializedName("min_question_num")
    val minQuestionNum: Int,

    /**
     *
     * 问题
     */
    @SerializedName("question")
    val question: QuestionWithCorrectInfo,

    /**
     * 题目是否过期
     */
    @SerializedName("is_expired")
    val isExpired: Boolean,

    /**
     * 是否最后一题
     */
    @SerializedName("is_last_question")
    val isLastQuestion: Boolean,

    /**
     * 问题的答案信息（可为空）
     */
    @SerializedName("question_answer_info")
    val questionAnswerInfo: List<QuestionAnswerInfo>?,

    /**
     * 题目容器名称
     */
    @SerializedName("question_container_name")
    val questionContainerName: String?,

    /**
     * 熟练度文案
     */
    @SerializedName("exe_proficiency_text")
    val exeProficiencyText: String?,

    /**
     * 连对或连错次数
     */
    @SerializedName("combo_number")
    val comboNumber: Int?,

    @SerializedName("exe_proficiency")
    @JsonAdapter(EnumIntSerializer::class)
    val exeProficiency: ExeProficiency?,

    /**
     * 状态信息
     */
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {

    /**
     * Returns 0 because nothing written here is flagged as a special object such as a file
     * descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * The sequence of writes here is the parcel layout that CREATOR.createFromParcel reads back
     * field by field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(homeworkId)
            writeInt(maxQuestionNum)
            writeInt(minQuestionNum)
            // Written inline with no type tag, so the reader must call
            // QuestionWithCorrectInfo.CREATOR directly rather than readParcelable.
            question.writeToParcel(parcel, 0)
            // Booleans are stored as int 1 or 0, and the reader treats any non-zero value as true.
            writeInt(if (isExpired) 1 else 0)
            writeInt(if (isLastQuestion) 1 else 0)
            // The flag separates null from an empty list. Null writes only 0, an empty list writes
            // 1 then size 0, and two answers write 1, 2 and then two answer records.
            if (questionAnswerInfo != null) {
                writeInt(1)
                writeInt(questionAnswerInfo.size)
                questionAnswerInfo.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                writeInt(0)
            }
            // writeString accepts null, so the two strings need no presence flag.
            writeString(questionContainerName)
            writeString(exeProficiencyText)
            // writeInt cannot carry null, so a lone 0 stands for a missing combo count and 1 is
            // followed by the value.
            if (comboNumber != null) {
                writeInt(1)
                writeInt(comboNumber)
            } else {
                writeInt(0)
            }
            if (exeProficiency != null) {
                writeInt(1)
                // The reader rebuilds the value with valueOf, which throws
                // IllegalArgumentException if no constant has this name.
                writeString(exeProficiency.name)
            } else {
                writeInt(0)
            }
            statusInfo.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetStudentHomeworkQuestionResponse> {
            override fun createFromParcel(parcel: Parcel): GetStudentHomeworkQuestionResponse {
                with(parcel) {
                    val homeworkId = readLong()
                    val maxQuestionNum = readInt()
                    val minQuestionNum = readInt()
                    val question = QuestionWithCorrectInfo.CREATOR.createFromParcel(parcel)
                    // These local names differ from the properties, but the constructor call below
                    // is positional and follows the primary constructor order.
                    val isExpire = readInt() != 0
                    val isLast = readInt() != 0
                    val questionAnswers = if (readInt() != 0) {
                        val size = readInt()
                        // The list is presized to the count written by the writer, and exactly
                        // that many records are read so the parcel position stays aligned for the
                        // fields that follow.
                        ArrayList<QuestionAnswerInfo>(size).apply {
                            repeat(size) {
                                val answerInfo =
                                    QuestionAnswerInfo.CREATOR.createFromParcel(parcel)
                                add(answerInfo)
                            }
                        }
                    } else null
                    val questionName = readString()
                    val exeProficiencyText = readString()
                    val comboNumber = if (readInt() != 0) {
                        readInt()
                    } else null
                    val exeProficiency = if (readInt() != 0) {
                        // The `!!` relies on the writer always putting a non-null name after the 1
                        // flag.
                        ExeProficiency.valueOf(readString()!!)
                    } else null
                    // statusInfo is read last, matching its place at the end of writeToParcel.
                    val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
                    return GetStudentHomeworkQuestionResponse(
                        homeworkId,
                        maxQuestionNum,
                        minQuestionNum,
                        question,
                        isExpire,
                        isLast,
                        questionAnswers,
                        questionName,
                        exeProficiencyText,
                        comboNumber,
                        exeProficiency,
                        statusInfo
                    )
                }
            }

            override fun newArray(size: Int): Array<GetStudentHomeworkQuestionResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
