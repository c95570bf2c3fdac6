/*
 * One question, parceled as id, index, content count, each content message and creation time. Both
 * writeToParcel and createFromParcel use this order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 答疑提出的问题
 */
data class QaQuestionInfo(
    @SerializedName("question_id")
    val questionId: Long,
    @SerializedName("index")
    val index: Int,
    @SerializedName("content")
    val content: List<QaContentMessageInfo>,
    @SerializedName("created_at")
    val createdAt: Long,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(questionId)
            writeInt(index)
            // The size comes before the messages so the reader knows how many to read. With two
            // messages it writes 2, then each message with its own flags.
            writeInt(content.size)
            content.forEach {
                it.writeToParcel(dest, 0)
            }
            writeLong(createdAt)
        }
    }

    companion object CREATOR : Parcelable.Creator<QaQuestionInfo> {
        override fun createFromParcel(source: Parcel): QaQuestionInfo {
            return with(source) {
                QaQuestionInfo(
                    readLong(),
                    readInt(),
                    (0 until readInt()).mapTo(arrayListOf()) {
                        // this@with is the same Parcel as source, so the messages are read from
                        // the shared position before the final createdAt is read.
                        QaContentMessageInfo.CREATOR.createFromParcel(this@with)
                    },
                    readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<QaQuestionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
