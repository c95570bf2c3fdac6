/*
 * Carries a student's feedback on a QA task. Gson serializes it to JSON, with the feedback type
 * encoded through EnumIntSerializer, and Android can pass it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor must read them in
 * that same order: task id, a flag plus the feedback type's enum name, a flag plus a count and the
 * sub-type names, then the description.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateQaTaskFeedbackRequest(
 @SerializedName("task_id")
 val taskId:Long,
 @SerializedName("feedback_type")
 @JsonAdapter(EnumIntSerializer::class)
 val feedbackType:QaTaskFeedbackType?,
 @SerializedName("sub_feedback_types")
 val subFeedbackTypes:List<QaTaskSubFeedbackType>? = null,
 @SerializedName("feedback_description")
 val feedbackDescription:String? = null,
):Parcelable{
  constructor(parcel: Parcel) : this(
   parcel.readLong(),
   parcel.readInt().let {
    // The enum is stored by its constant name, and valueOf throws if the parcel holds a name that
    // matches no constant.
    if(it != 0) QaTaskFeedbackType.valueOf(parcel.readString()!!) else null
   },
   if(parcel.readInt() != 0) parcel.readInt().let{ size ->
    ArrayList<QaTaskSubFeedbackType>(size).apply {
     repeat(size){
      add(QaTaskSubFeedbackType.valueOf(parcel.readString()!!))
     }
    }
   }else null,
   parcel.readString()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
   parcel.writeLong(taskId)
   if(feedbackType != null) {
    parcel.writeInt(1)
    parcel.writeString(feedbackType.name)
   } else {
    parcel.writeInt(0)
   }
   // A list of two sub-types writes 1, 2, then two names.
   if(subFeedbackTypes != null){
    parcel.writeInt(1)
    parcel.writeInt(subFeedbackTypes.size)
    subFeedbackTypes.forEach {
     parcel.writeString(it.name)
    }
   }else{
    parcel.writeInt(0)
   }
   // writeString takes a null description, and the matching readString in the constructor returns
   // null.
   parcel.writeString(feedbackDescription)
  }

  override fun describeContents(): Int {
   return 0
  }

  companion object CREATOR : Parcelable.Creator<CreateQaTaskFeedbackRequest> {
   override fun createFromParcel(parcel: Parcel): CreateQaTaskFeedbackRequest {
    return CreateQaTaskFeedbackRequest(parcel)
   }

   override fun newArray(size: Int): Array<CreateQaTaskFeedbackRequest?> {
    return arrayOfNulls(size)
   }
  }
}
