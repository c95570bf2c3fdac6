/*
 * Holds the result of a finished homework, filled by Gson from the annotated JSON keys and passed
 * between Android components as a Parcelable. writeToParcel lays out the fields in a fixed order
 * that CREATOR.createFromParcel reads back in the same order. The question list is written as a
 * count followed by each question's own parcel form. The nullable correction time carries a 1/0
 * presence flag, and statusInfo comes last.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetStudentHomeworkResultResponse(
    /**
     * 作业ID
     */
    @SerializedName("homework_id")
    val homeworkId: Long,

    /**
     * 题目列表
     */
    @SerializedName("questions")
    val questions: List<QuestionWithCorrectInfo>,

    /**
     * 总作答耗时
     */
    @SerializedName("cost_time")
    val costTime: Int,

    /**
     * 胜率百分比
     */
    @SerializedName("win_percent")
    val winPercent: Int,

    /**
     * 预计批改时间
     */
    @SerializedName("expected_correction_time")
    val expectedCorrectionTime: Long?,

    /**
     * 状态信息
     */
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(homeworkId)
            // questions is non-null, so the size is written without a presence flag. An empty list
            // writes just 0, and three questions write 3 and then three records.
            writeInt(questions.size)
            questions.forEach {
                it.writeToParcel(parcel, 0)
            }
            writeInt(costTime)
            writeInt(winPercent)
            // A Long? cannot go through writeLong as null, so 0 alone marks it absent and 1 is
            // followed by the value.
            if (expectedCorrectionTime != null) {
                writeInt(1)
                writeLong(expectedCorrectionTime)
            } else {
                writeInt(0)
            }
            statusInfo.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetStudentHomeworkResultResponse> {
            override fun createFromParcel(parcel: Parcel): GetStudentHomeworkResultResponse {
                with(parcel) {
                    val homeworkId = readLong()
                    // `let` on the parcel only scopes the block. Its result is the filled
                    // ArrayList, which is read as a count and then that many records.
                    val questions = let {
                        val size = readInt()
                        ArrayList<QuestionWithCorrectInfo>(size).apply {
                            repeat(size) {
                                QuestionWithCorrectInfo.CREATOR.createFromParcel(parcel).let {
                                    add(it)
                                }
                            }
                        }
                    }
                    val costTime = readInt()
                    val winPercent = readInt()
                    // This mirrors the flag written for expectedCorrectionTime. A non-zero flag
                    // means a long follows, otherwise the value stays null.
                    val expectedCorrections = if (readInt() != 0) {
                        readLong()
                    } else null
                    // statusInfo is read last because writeToParcel writes it after every other
                    // field.
                    val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
                    return GetStudentHomeworkResultResponse(
                        homeworkId,
                        questions,
                        costTime,
                        winPercent,
                        expectedCorrections,
                        statusInfo
                    )
                }
            }

            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int): Array<GetStudentHomeworkResultResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
