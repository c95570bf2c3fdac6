/*
 * Holds the two lists of screenshot strings from a diagnosis reply, named by their JSON keys, and
 * carries them through a Parcel. The reader creates the lists in the same order they were written.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FocalQuestionAfterDiagnosis(
  @SerializedName("wrong_question_screenshots") val wrongQuestionScreenshots: List<String>?,
  @SerializedName("rec_questions_screenshots") val recQuestionsScreenshots: List<String>?,
) : Parcelable {
  override fun describeContents() = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // writeStringList stores a null list as length -1, and createStringArrayList turns that back
    // into null, so a null list stays null after the round trip.
    dest.writeStringList(wrongQuestionScreenshots)
    dest.writeStringList(recQuestionsScreenshots)
  }

  class Creator : Parcelable.Creator<FocalQuestionAfterDiagnosis> {
    override fun createFromParcel(source: Parcel) = FocalQuestionAfterDiagnosis(
      source.createStringArrayList(),
      source.createStringArrayList(),
    )

    override fun newArray(size: Int) = arrayOfNulls<FocalQuestionAfterDiagnosis?>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FocalQuestionAfterDiagnosis> = Creator()
  }
}
