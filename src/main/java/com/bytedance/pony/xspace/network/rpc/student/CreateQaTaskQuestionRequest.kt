/*
 * Carries a question posted to a QA task: a list of content messages and an optional source type.
 * Gson serializes it, with the source type encoded through EnumIntSerializer, and it is parcelable
 * for Android. The parcel holds the task id, then the message count followed by each
 * QaContentMessageInfo in order, then a flag and the source type's enum name. The constructor must
 * read the fields back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateQaTaskQuestionRequest(
 @SerializedName("task_id")
 val taskId:Long,
 @SerializedName("question_content")
 val questionContent:List<QaContentMessageInfo>,
 @SerializedName("source_type")
 @JsonAdapter(EnumIntSerializer::class)
 val sourceType:QaSourceType?,
):Parcelable{
  constructor(parcel: Parcel) : this(
   parcel.readLong(),
   mutableListOf(*(Array(parcel.readInt()){
    QaContentMessageInfo.CREATOR.createFromParcel(parcel)
   })),
   parcel.readInt().let {
    // valueOf throws if the stored name matches no QaSourceType constant.
    if(it != 0) QaSourceType.valueOf(parcel.readString()!!) else null
   }) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
   parcel.writeLong(taskId)
   parcel.writeInt(questionContent.size)
   questionContent.forEach {
    it.writeToParcel(parcel, 0)
   }
   if(sourceType != null) {
    parcel.writeInt(1)
    parcel.writeString(sourceType.name)
   } else {
    parcel.writeInt(0)
   }
  }

  override fun describeContents(): Int {
   return 0
  }

  companion object CREATOR : Parcelable.Creator<CreateQaTaskQuestionRequest> {
   override fun createFromParcel(parcel: Parcel): CreateQaTaskQuestionRequest {
    return CreateQaTaskQuestionRequest(parcel)
   }

   override fun newArray(size: Int): Array<CreateQaTaskQuestionRequest?> {
    return arrayOfNulls(size)
   }
  }
}
