/*
 * Carries the lesson group ID, sent as "lesson_group_id", and @Parcelize generates its Parcel
 * code.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetStudyTabLessonDetailRequest(
  @SerializedName("lesson_group_id") val lessonGroupId: Long
) : Parcelable
