/*
 * Holds one simple quiz question that Gson parses from JSON and that can be passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel share one fixed binary
 * layout and must read and write the fields in the same order. Each nullable field is preceded by
 * a 1/0 presence flag and each list by its size, so a skipped or reordered read shifts every later
 * value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SimpleQABean(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("qtype")
    val qtype: SimpleQAType?,
    @SerializedName("question")
    val question: String?,
    @SerializedName("options")
    val options: List<SimpleQAOption>,
    @SerializedName("judge")
    val judge: Boolean,
    @SerializedName("answer")
    val answer: Int?,
    @SerializedName("multi_answer")
    val multiAnswer: List<Int>,
    @SerializedName("show_template")
    val showTemplate: SimpleQAShowType,
    @SerializedName("background")
    val background: SimpleQABackground?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleQABean> {
        override fun createFromParcel(parcel: Parcel): SimpleQABean {
            // A nonzero flag means a constant name follows, and valueOf throws if that name is not
            // a SimpleQAType constant.
            val qType = if (parcel.readInt() != 0) SimpleQAType.valueOf(parcel.readString()!!) else null
            val question = parcel.readString()
            val optionSize = parcel.readInt()
            val options = mutableListOf<SimpleQAOption>()
            repeat(optionSize) {
                options.add(SimpleQAOption.CREATOR.createFromParcel(parcel))
            }
            // judge travels as an int, with any nonzero value read as true.
            val judge = parcel.readInt() != 0

            // The presence flag comes first, so a null answer and an answer of 0 stay distinct
            // after the round trip.
            val answer = if (parcel.readInt() != 0) parcel.readInt() else null
            val multiAnswerSize = parcel.readInt()
            val multiAnswer = mutableListOf<Int>()
            repeat(multiAnswerSize) {
                multiAnswer.add(parcel.readInt())
            }
            // showTemplate is non-null and is written without a flag, so its name string is always
            // present at this point.
            val showTemplate = SimpleQAShowType.valueOf(parcel.readString()!!)
            // background's nested body is read only when its flag is nonzero, matching the flag
            // that writeToParcel writes before it.
            val background = if (parcel.readInt() != 0) SimpleQABackground.CREATOR.createFromParcel(parcel) else null
            return SimpleQABean(
                qType,
                question,
                options,
                judge,
                answer,
                multiAnswer,
                showTemplate,
                background
            )
        }

        override fun newArray(size: Int): Array<out SimpleQABean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The order is: qtype flag and name, question, option count and options, judge as 1/0, answer
     * flag and int, multi-answer count and ints, showTemplate name, then background flag and body.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (qtype != null) {
            parcel.writeInt(1)
            parcel.writeString(qtype.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(question)
        parcel.writeInt(options.size)
        options.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (judge) 1 else 0)
        if (answer != null) {
            parcel.writeInt(1)
            parcel.writeInt(answer)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(multiAnswer.size)
        multiAnswer.forEach {
            parcel.writeInt(it)
        }
        parcel.writeString(showTemplate.name)
        if (background != null) {
            parcel.writeInt(1)
            background.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
