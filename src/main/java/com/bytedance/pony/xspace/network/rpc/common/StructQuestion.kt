/*
 * Holds one question, with its answers, options, answer groups and nested sub-questions, as Gson
 * reads it from JSON, and lets it pass between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order and CREATOR reads them back in that same order, so the two
 * must always change together. Each nullable list is written as a flag (1 present, 0 null), then
 * its size and elements, so null and empty lists stay distinct.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StructQuestion(
  @SerializedName("content") // 题目名称
  val content: String?,
  @SerializedName("answers") // 答案
  val answers: List<Answer>?,
  @SerializedName("hint") // 题目提示
  val hint: String?,
  @SerializedName("remark") // 题目备注
  val remark: String?,
  @SerializedName("options") // 题目选项
  val options: List<Option>?,
  @SerializedName("questions") // 子题目
  val questions: List<StructQuestion>?,
  @SerializedName("answer_groups") // 答案组
  val answerGroups: List<AnswerGroup>?,
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StructQuestion> = object : Parcelable.Creator<StructQuestion> {
      override fun createFromParcel(parcel: Parcel): StructQuestion {
        // Reads follow the write order exactly: content, answers, hint, remark, options,
        // questions, answerGroups. Reading one out of turn shifts every later value.
        return StructQuestion(
            parcel.readString(),
            if (parcel.readInt() != 0) {
              val size = parcel.readInt()
              ArrayList<Answer>(size).apply {
                repeat(size) {
                  add(Answer.CREATOR.createFromParcel(parcel))
                }
              }
            } else {
              null
            },
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
              val size = parcel.readInt()
              ArrayList<Option>(size).apply {
                repeat(size) {
                  add(Option.CREATOR.createFromParcel(parcel))
                }
              }
            } else {
              null
            },
            if (parcel.readInt() != 0) {
              val size = parcel.readInt()
              ArrayList<StructQuestion>(size).apply {
                repeat(size) {
                  // Sub-questions are rebuilt by calling this same creator, so nesting is as deep
                  // as what was written.
                  add(StructQuestion.CREATOR.createFromParcel(parcel))
                }
              }
            } else {
              null
            },
            if (parcel.readInt() != 0) {
              val size = parcel.readInt()
              ArrayList<AnswerGroup>(size).apply {
                repeat(size) {
                  add(AnswerGroup.CREATOR.createFromParcel(parcel))
                }
              }
            } else {
              null
            },
        )
      }

      override fun newArray(size: Int): Array<StructQuestion?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(content)
    // Flag 1 marks a present list so the reader knows a size follows.
    if (answers != null) {
      parcel.writeInt(1)
      parcel.writeInt(answers.size)
      answers.forEach {
        // Each element is written with flags 0, whatever flags this call received.
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(hint)
    parcel.writeString(remark)
    if (options != null) {
      parcel.writeInt(1)
      parcel.writeInt(options.size)
      options.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    if (questions != null) {
      parcel.writeInt(1)
      parcel.writeInt(questions.size)
      questions.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
    if (answerGroups != null) {
      parcel.writeInt(1)
      parcel.writeInt(answerGroups.size)
      answerGroups.forEach {
        it.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
  }
}
