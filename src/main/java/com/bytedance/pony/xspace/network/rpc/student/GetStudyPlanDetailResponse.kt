/*
 * Holds the study plan detail reply that Gson decodes from snake_case JSON keys, and copies it
 * across Android Parcels. The Parcel constructor must read fields in the same order and format
 * that writeToParcel writes them. Nullable ints, booleans, enums and the chapter list are each
 * written as a 0/1 presence int followed by the value, while strings are written directly because
 * writeString accepts null. Enums are written by name and restored with valueOf, and CREATOR hands
 * unparceling to the constructor.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudyPlanDetailResponse(
    @SerializedName("study_plan_name") val studyPlanName: String?,
    @SerializedName("completed_num") val completedNum: Int?,
    @SerializedName("unlocked_num") val unlockedNum: Int?,
    @SerializedName("chapter_list") val chapterList: List<ChapterInfo>?,
    @SerializedName("subject_id")
    @JsonAdapter(EnumIntSerializer::class)
    val subjectId: Subject?,
    @SerializedName("plan_status") val planStatus: Int?,
    @SerializedName("period_type")
    @JsonAdapter(EnumIntSerializer::class)
    val periodType: UserPlanVersion?,
    @SerializedName("study_message") val studyMessage: String?,
    @SerializedName("can_rejust") val canRejust: Boolean?,
    @SerializedName("plan_schema") val planSchema: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("status_info") val statusInfo: StatusInfo,
) : Parcelable {
  /**
   * Reads fields in exactly the order writeToParcel writes them, so any change on one side must be
   * made on the other or every later field reads shifted data.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readInt().let { if (it != 0) parcel.readInt() else null },
      parcel.readInt().let { if (it != 0) parcel.readInt() else null },
      parcel.readInt().let {
        if (it != 0) {
          // A presence flag is followed by the element count
          val size = parcel.readInt()
          // For example, a list of 3 chapters is written as 1, 3 and then three ChapterInfo
          // records, and reading it back preallocates capacity 3.
          ArrayList<ChapterInfo>(size).apply {
            repeat(size) {
              add(ChapterInfo.CREATOR.createFromParcel(parcel))
            }
          }
        } else {
          null
        }
      },
      parcel.readInt().let { if (it != 0) Subject.valueOf(parcel.readString()!!) else null },
      parcel.readInt().let { if (it != 0) parcel.readInt() else null },
      parcel.readInt().let { if (it != 0) UserPlanVersion.valueOf(parcel.readString()!!) else null },
      parcel.readString(),
      parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
      parcel.readString(),
      parcel.readString(),
      StatusInfo.CREATOR.createFromParcel(parcel),
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(studyPlanName)
    if (completedNum != null) {
      parcel.writeInt(1)
      parcel.writeInt(completedNum)
    } else {
      parcel.writeInt(0)
    }
    if (unlockedNum != null) {
      parcel.writeInt(1)
      parcel.writeInt(unlockedNum)
    } else {
      parcel.writeInt(0)
    }
    if (chapterList != null) {
      parcel.writeInt(1)
      parcel.writeInt(chapterList.size)
      // Each element is written with flags 0, whatever flags the caller passed.
      chapterList.forEach { it.writeToParcel(parcel, 0) }
    } else {
      parcel.writeInt(0)
    }
    if (subjectId != null) {
      parcel.writeInt(1)
      // The name is stored instead of the ordinal, so the constructor restores the value with
      // valueOf.
      parcel.writeString(subjectId.name)
    } else {
      parcel.writeInt(0)
    }
    if (planStatus != null) {
      parcel.writeInt(1)
      parcel.writeInt(planStatus)
    } else {
      parcel.writeInt(0)
    }
    if (periodType != null) {
      parcel.writeInt(1)
      parcel.writeString(periodType.name)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(studyMessage)
    if (canRejust != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (canRejust) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(planSchema)
    parcel.writeString(message)
    // This field has no presence flag because it is non-null, and it must stay last to match the
    // constructor.
    statusInfo.writeToParcel(parcel, 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GetStudyPlanDetailResponse> {
      override fun createFromParcel(parcel: Parcel): GetStudyPlanDetailResponse {
        return GetStudyPlanDetailResponse(parcel)
      }

      override fun newArray(size: Int): Array<GetStudyPlanDetailResponse?> {
        return arrayOfNulls(size)
      }
    }
  }
}
