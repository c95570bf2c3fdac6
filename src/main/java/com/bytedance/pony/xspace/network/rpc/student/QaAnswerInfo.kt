/*
 * Holds one answer that Gson builds from the JSON keys in the annotations, and lets it be passed
 * as a Parcelable. writeToParcel and createFromParcel must keep the same field order: id, content
 * count, each content message, officer, then creation time.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 答疑解答信息
 */
data class QaAnswerInfo(
    @SerializedName("answer_id")
    val answerId: Long,
    @SerializedName("content")
    val content: List<QaContentMessageInfo>,
    @SerializedName("officer_info")
    val officerInfo: QaOfficerInfo,
    @SerializedName("created_at")
    val createdAt: Long,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(answerId)
            // The count is written before the messages so createFromParcel knows how many
            // QaContentMessageInfo entries to read. An empty list writes 0 and reads back as an
            // empty list.
            writeInt(content.size)
            content.forEach {
                it.writeToParcel(this, 0)
            }
            // officerInfo is written without a presence flag, so the reader expects an officer
            // record at this point.
            officerInfo.writeToParcel(this, 0)
            writeLong(createdAt)
        }
    }

    companion object CREATOR : Parcelable.Creator<QaAnswerInfo> {
        override fun createFromParcel(source: Parcel): QaAnswerInfo {
            return with(source) {
                QaAnswerInfo(
                    readLong(),
                    (0 until readInt()).mapTo(arrayListOf()) {
                        QaContentMessageInfo.CREATOR.createFromParcel(source)
                    },
                    QaOfficerInfo.CREATOR.createFromParcel(source),
                    readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<QaAnswerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
