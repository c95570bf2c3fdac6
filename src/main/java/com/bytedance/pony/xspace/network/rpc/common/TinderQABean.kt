/*
 * Holds a timed question-and-answer set, made of a count-down, answer options and questions, each
 * optional, and copies it through an Android Parcel. Each nullable field is written as an int
 * flag, 1 for present or 0 for absent, followed by its data only when present, and each list adds
 * its size before its elements. createFromParcel must read the fields in the same order, so adding
 * or reordering a field means changing both methods together.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TinderQABean(
    @SerializedName("count_down") val countDown: Long?,
    @SerializedName("options") val options: List<TinderQAOption>?,
    @SerializedName("questions") val questions: List<TinderQAQuestion>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (countDown != null) {
            parcel.writeInt(1)
            parcel.writeLong(countDown)
        } else {
            parcel.writeInt(0)
        }
        if (options != null) {
            parcel.writeInt(1)
            // The size lets the reader loop exactly that many times; an empty list writes flag 1
            // and size 0, so it reads back as an empty list, not as null.
            parcel.writeInt(options.size)
            for (option in options) {
                option.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (questions != null) {
            parcel.writeInt(1)
            parcel.writeInt(questions.size)
            for (question in questions) {
                question.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TinderQABean> {
            override fun createFromParcel(parcel: Parcel): TinderQABean {
                val countDown = if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                }
                val options = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // The capacity comes from the parcelled size, and each element is read inline,
                    // consuming exactly what TinderQAOption.writeToParcel wrote.
                    val list = ArrayList<TinderQAOption>(size)
                    for (i in 0 until size) {
                        list.add(TinderQAOption.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                }
                val questions = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<TinderQAQuestion>(size)
                    for (i in 0 until size) {
                        list.add(TinderQAQuestion.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                }
                return TinderQABean(countDown, options, questions)
            }

            override fun newArray(size: Int): Array<TinderQABean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
