/*
 * Holds the reply to question creation: an optional new question id plus the status info. Its
 * parcel stores a presence flag, then the id only when the flag is nonzero, then the StatusInfo
 * parcel, and the constructor reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateQaTaskQuestionResponse(
 @SerializedName("question_id")
 val questionId:Long?,
 @SerializedName("status_info")
 val statusInfo:StatusInfo,
):Parcelable{
  constructor(parcel: Parcel) : this(
   parcel.readInt().let{
    // A flag of 0 skips the long entirely, so the next read starts directly at StatusInfo.
    if(it != 0) parcel.readLong() else null
   },
   StatusInfo.CREATOR.createFromParcel(parcel)) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
   // The flag is needed because writeLong takes a plain long and cannot record a null id.
   if(questionId != null) {
    parcel.writeInt(1)
    parcel.writeLong(questionId)
   } else {
    parcel.writeInt(0)
   }
   statusInfo.writeToParcel(parcel, 0)
  }

  override fun describeContents(): Int {
   return 0
  }

  companion object CREATOR : Parcelable.Creator<CreateQaTaskQuestionResponse> {
   override fun createFromParcel(parcel: Parcel): CreateQaTaskQuestionResponse {
    return CreateQaTaskQuestionResponse(parcel)
   }

   override fun newArray(size: Int): Array<CreateQaTaskQuestionResponse?> {
    return arrayOfNulls(size)
   }
  }
}
