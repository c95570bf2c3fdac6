/*
 * Wraps the status returned after QA task feedback is created. Its parcel form is exactly the
 * StatusInfo's own parcel, which StatusInfo writes and StatusInfo.CREATOR reads back.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateQaTaskFeedbackResponse(
 @SerializedName("status_info")
 val statusInfo:StatusInfo
):Parcelable{
  constructor(parcel: Parcel) : this(
   StatusInfo.CREATOR.createFromParcel(parcel)) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
   // Flags are passed as 0, so any flags the caller gave do not reach the nested write.
   statusInfo.writeToParcel(parcel, 0)
  }

  override fun describeContents(): Int {
   return 0
  }

  companion object CREATOR : Parcelable.Creator<CreateQaTaskFeedbackResponse> {
   override fun createFromParcel(parcel: Parcel): CreateQaTaskFeedbackResponse {
    return CreateQaTaskFeedbackResponse(parcel)
   }

   override fun newArray(size: Int): Array<CreateQaTaskFeedbackResponse?> {
    return arrayOfNulls(size)
   }
  }
}
